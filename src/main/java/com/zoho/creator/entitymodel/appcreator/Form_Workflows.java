/*
 * Holds one row of the Form_Workflows table in memory, keyed by WORKFLOW_ID, with EVENT_TYPE and
 * FORM_ID as its other columns. Values arrive through update, either from a persistence Row by
 * column name or from an EntityRow by position. After that, updateRelations uses the parent
 * EntityDataSet to find the App_Workflows and Form entities those ids point to and links them as
 * beans. Identity (equals, hashCode, the nested key, getPrimaryKey and the key criterion) depends
 * on WORKFLOW_ID alone. Static factories build BeanPredicate filters with the same comparator
 * codes that evaluate applies, and Join builders that link this table to App_Workflows and Form on
 * the shared column.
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
 * Only the three column values go to a stream through Externalizable; the parent data set and the
 * linked beans are never written.
 */
public class Form_Workflows implements Entity, Externalizable
{
    static final long serialVersionUID = 1831829325L;
    /**
     * Cache for hashCode(); -1 means not yet computed, and it stays -1 while workflowId is null.
     */
    private int hashCode = -1;
  /**
   * Data set this entity belongs to; updateRelations looks up referenced entities in it, so it
   * must be set before that call whenever either id is non-null.
   */
  private EntityDataSet parentDataSet;
  public Form_Workflows()
  {
    hashCode = -1;
  }
  public Form_Workflows(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  /**
   * Copies only the three column values from source into a new entity attached to parentDataSet.
   * Linked beans stay null and the hash cache starts at -1, so call updateRelations on the copy to
   * relink it. A null source throws NullPointerException.
   */
  public Form_Workflows(EntityDataSet parentDataSet, Form_Workflows source)
  {
    super();
    Form_Workflows sourceEntity = source;
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.workflowId = sourceEntity.getWorkflowId();
    this.eventType = sourceEntity.getEventType();
    this.formId = sourceEntity.getFormId();
  }
  /**
   * Value key made of workflowId alone; its hash is computed once in the constructor because the
   * field is final. Keys for 42 and 42 are equal, while keys for 42 and 43 are not.
   */
  public static class FormWorkflowsEntityKey implements Entity.EntityKey
  {
    private final long workflowId;
    private final int hashCode;
    public FormWorkflowsEntityKey(long workflowId)
    {
      super();
      this.workflowId = workflowId;
      this.hashCode = Long.hashCode( workflowId);
    }

    @Override
    public boolean equals(Object object)
    {
      if (this == object) {
        return true;
      }

      // The getClass comparison, not instanceof, means a subclass key holding the same id is not
      // equal.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }

      FormWorkflowsEntityKey passedEntityKey = (FormWorkflowsEntityKey) object;
      if(this.workflowId != passedEntityKey.workflowId) return false;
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
      // Prints the id in brackets, e.g. [42].
      return "[" + this.workflowId + "]";
    }

  }

  /**
   * Delegates to the copy constructor, so the result shares no bean links with this instance.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
   return new Form_Workflows(parentDataSet, this);
  }
  public String getTableNameInDataBase()
  {
    return "Form_Workflows";
  }

  public EntityDataSet getParentDataSet()
  {
   return this.parentDataSet;
  }
  public void setParentDataSet (EntityDataSet parentDataSet)
  {
   this.parentDataSet = parentDataSet;
  }
    /**
     * Builds a new key on each call; the Long field is unboxed into the key's long parameter, so a
     * null workflowId throws NullPointerException here.
     */
    public Entity.EntityKey getPrimaryKey()
    {
      return new Form_Workflows.FormWorkflowsEntityKey( workflowId);
    }
    /**
     * Row for table Form_Workflows with only WORKFLOW_ID set; the other two columns are not filled
     * in.
     */
    public com.adventnet.persistence.Row getRowWithPK()
    {
      com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Form_Workflows");
      row.set("WORKFLOW_ID", this.workflowId);
      return row;
    }


    /**
     * Single-column criterion on WORKFLOW_ID with code 0, the same code the factories below use
     * for equality.
     */
    public Criteria getPrimaryKeyCriteria()
    {
      Criteria criteria = null;
      Column column;
      column = new Column("Form_Workflows","WORKFLOW_ID");
      criteria=new Criteria(column,this.workflowId, 0);
      return criteria;
    };

  /**
   * Names of the key columns; isPrimaryKey checks every name it receives against this array.
   */
  private static String[] pkColumns = {"WORKFLOW_ID"
  };
  /**
   * Returns the shared array itself, not a copy, so writing into it changes what isPrimaryKey
   * accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True only if every given name is a key column. isPrimaryKey("WORKFLOW_ID") is true and
   * isPrimaryKey("WORKFLOW_ID", "FORM_ID") is false. A call with no names is true because the loop
   * never runs.
   */
  public static boolean isPrimaryKey(String... keyName)
  {
    for (int idx = 0; idx < keyName.length; idx++)
    {
      if (!ArrayUtils.contains(pkColumns, keyName[idx]))
      {
        return false;
      }
    }

    return true;
  }
  /**
   * Maps a column name to its getter by exact, case-sensitive match. An unknown name and an unset
   * column both give null, so callers cannot tell them apart.
   */
  public Object get(String columnName)
  {

    if ("WORKFLOW_ID".equals(columnName))
    {
      return getWorkflowId();
    }
    else if ("EVENT_TYPE".equals(columnName))
    {
      return getEventType();
    }
    else if ("FORM_ID".equals(columnName))
    {
      return getFormId();
    }
    return null;
  }

  /**
   * Key column; equals, hashCode, the entity key and the key criterion all depend only on this
   * field.
   */
  private Long workflowId ;

  private Integer eventType ;

  private Long formId ;

public void setWorkflowId ( Long workflowId )

{
 this.workflowId = workflowId;
}
public Long getWorkflowId ()
{
return this.workflowId;
}

public void setEventType ( Integer eventType )

{
 this.eventType = eventType;
}
public Integer getEventType ()
{
return this.eventType;
}

public void setFormId ( Long formId )

{
 this.formId = formId;
}
public Long getFormId ()
{
return this.formId;
}



  /**
   * Referenced entities set by updateRelations or the setters. They are not copied by getCopy, not
   * serialized and not part of equals.
   */
  private App_Workflows workflowIdBean;

  private Form formIdBean;


public void setWorkflowIdBean( App_Workflows workflowIdBean )
{
  this.workflowIdBean = workflowIdBean;
}

public App_Workflows getWorkflowIdBean()
{
  return this.workflowIdBean;
}



public void setFormIdBean( Form formIdBean )
{
  this.formIdBean = formIdBean;
}

public Form getFormIdBean()
{
  return this.formIdBean;
}
  /**
   * Wraps the single key-equality predicate in an all-of predicate, so it matches exactly the
   * beans that workflowIdEqual matches.
   */
  public static Predicate getPKPredicate(Long workflowId)
  {
    return(
	  PredicateUtils.allPredicate(
                            new Predicate[]
                            {
                              workflowIdEqual(workflowId)
                             }));
  }

  /**
   * Overwrites all three columns from a persistence Row. A null row is ignored, and a row from
   * another table throws before any field changes. Each value is cast, so a column holding another
   * type throws ClassCastException after the earlier columns were already set. Links are not
   * refreshed here, so call updateRelations afterwards.
   */
  public void update(Row row)            throws DataAccessException, java.lang.IllegalArgumentException
  {
    if (row == null) return;
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new java.lang.IllegalArgumentException("Tablenames do not match");
    } 
setWorkflowId((Long)row.get("WORKFLOW_ID"));
setEventType((Integer)row.get("EVENT_TYPE"));
setFormId((Long)row.get("FORM_ID"));
}

/**
 * Reads columns by position: 0 is WORKFLOW_ID, 1 is EVENT_TYPE and 2 is FORM_ID. When the row
 * holds every value, all three are set. Otherwise only the present positions are copied and the
 * rest keep their old values. For example, a row with only position 2 present changes formId and
 * leaves workflowId and eventType as they were.
 */
public void update(EntityRow row)  throws SQLException  {
if (row == null) return;
if(!row.getTableName().equals(this.getTableNameInDataBase()))
{
	throw new java.lang.IllegalArgumentException("Table names do not match");
}
if(row.allColumnValuesPresent()) {
setWorkflowId((Long)row.get(0));
setEventType((Integer)row.get(1));
setFormId((Long)row.get(2));
}
else{
if(row.isColumnValuePresent(0)) {
setWorkflowId((Long)row.get(0));
}
if(row.isColumnValuePresent(1)) {
setEventType((Integer)row.get(1));
}
if(row.isColumnValuePresent(2)) {
setFormId((Long)row.get(2));
}
}
}

/**
 * Links this entity to its referenced App_Workflows and Form in parentDataSet, so run it after the
 * ids are set. A null id skips its lookup. When an entity is found, its bean is set and the data
 * set's relation index records the link under the column name. When none is found, the previous
 * bean stays unchanged rather than being cleared.
 */
public void updateRelations()
{
App_Workflows formWorkflowsFkEntity=null;
    if(workflowId!=null)
    {
      // A key lookup is used only when WORKFLOW_ID is the whole key of App_Workflows; otherwise
      // the entity is found by a predicate on that column.
      if (App_Workflows.isPrimaryKey("WORKFLOW_ID"))
      {
        App_Workflows.AppWorkflowsEntityKey key = new App_Workflows.AppWorkflowsEntityKey(workflowId);
        formWorkflowsFkEntity = (App_Workflows)parentDataSet.getEntity("App_Workflows",key);
        }
      else
      {
        BeanPredicate formWorkflowsFkPredicate = App_Workflows.workflowIdEqual(workflowId);
        formWorkflowsFkEntity = (App_Workflows)parentDataSet.getEntity(formWorkflowsFkPredicate);
      }
    }
    if(formWorkflowsFkEntity!=null)
    {
      this.setWorkflowIdBean(formWorkflowsFkEntity);
      parentDataSet.updateRelationIndex(formWorkflowsFkEntity, this, "WORKFLOW_ID");
    }
Form formWorkflowsFk1Entity=null;
    if(formId!=null)
    {
      // The same choice is made for Form: a key lookup when FORM_ID is its key, a predicate search
      // otherwise.
      if (Form.isPrimaryKey("FORM_ID"))
      {
        Form.FormEntityKey key = new Form.FormEntityKey(formId);
        formWorkflowsFk1Entity = (Form)parentDataSet.getEntity("Form",key);
        }
      else
      {
        BeanPredicate formWorkflowsFk1Predicate = Form.formIdEqual(formId);
        formWorkflowsFk1Entity = (Form)parentDataSet.getEntity(formWorkflowsFk1Predicate);
      }
    }
    if(formWorkflowsFk1Entity!=null)
    {
      this.setFormIdBean(formWorkflowsFk1Entity);
      parentDataSet.updateRelationIndex(formWorkflowsFk1Entity, this, "FORM_ID");
    }
}

    /**
     * Tests one column of this entity against value. The codes are 0 equal, 1 not equal, 4 greater
     * or equal, 5 greater, 6 less or equal, 7 less, 8 in a collection and 9 not in. Any other
     * code, including 2 and 3, and any unknown field name gives false. Range codes cast value to
     * the column's type, so comparing WORKFLOW_ID with an Integer throws ClassCastException, while
     * codes 0 and 1 accept any object.
     */
    public boolean evaluate(String fieldName, Object value, int comparator)
    {
      if("WORKFLOW_ID".equals(fieldName))
      {
        switch(comparator)
        {
            case 0:
                return BeanPredicateUtil.equal(this.getWorkflowId(),value);
            case 1:
                return BeanPredicateUtil.notEqual(this.getWorkflowId(),value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(), (Long) value);
            case 5:
		return BeanPredicateUtil.greaterThan(this.getWorkflowId(), (Long) value);
            case 6:
		return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(), (Long) value);
            case 7:
		return BeanPredicateUtil.lessThan(this.getWorkflowId(), (Long) value);
            case 8:
		return BeanPredicateUtil.in(this.getWorkflowId(), (Collection) value);
            case 9:
		return BeanPredicateUtil.notIn(this.getWorkflowId(), (Collection) value);
         }
      }
      else if("EVENT_TYPE".equals(fieldName))
      {
        switch(comparator)
        {
            case 0:
                return BeanPredicateUtil.equal(this.getEventType(),value);
            case 1:
                return BeanPredicateUtil.notEqual(this.getEventType(),value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getEventType(), (Integer) value);
            case 5:
		return BeanPredicateUtil.greaterThan(this.getEventType(), (Integer) value);
            case 6:
		return BeanPredicateUtil.lessThanOrEqual(this.getEventType(), (Integer) value);
            case 7:
		return BeanPredicateUtil.lessThan(this.getEventType(), (Integer) value);
            case 8:
		return BeanPredicateUtil.in(this.getEventType(), (Collection) value);
            case 9:
		return BeanPredicateUtil.notIn(this.getEventType(), (Collection) value);
         }
      }
      else if("FORM_ID".equals(fieldName))
      {
        switch(comparator)
        {
            case 0:
                return BeanPredicateUtil.equal(this.getFormId(),value);
            case 1:
                return BeanPredicateUtil.notEqual(this.getFormId(),value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (Long) value);
            case 5:
		return BeanPredicateUtil.greaterThan(this.getFormId(), (Long) value);
            case 6:
		return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (Long) value);
            case 7:
		return BeanPredicateUtil.lessThan(this.getFormId(), (Long) value);
            case 8:
		return BeanPredicateUtil.in(this.getFormId(), (Collection) value);
            case 9:
		return BeanPredicateUtil.notIn(this.getFormId(), (Collection) value);
         }
      }
      return false;
    }

    /**
     * Equality rests on workflowId alone, matching hashCode. Two instances with workflowId 7 are
     * equal even when eventType or formId differ, and two with a null workflowId are equal too.
     */
    @Override
  public boolean equals( Object object )
  {
    if( object == null)
    {
      return false;
    }
    if( this == object )
    {
      return true;
    }

    if( !(object instanceof Form_Workflows))
    {
      return false;
    }

    Form_Workflows passedForm_Workflows = (Form_Workflows)object;

    boolean isPassedWorkflowIdNull = passedForm_Workflows.getWorkflowId() == null;
    boolean isThisWorkflowIdNull = this.workflowId == null;
    // At least one id is null here, so the two are equal only if both are null.
    if(isPassedWorkflowIdNull || isThisWorkflowIdNull)
    {
      if(isPassedWorkflowIdNull != isThisWorkflowIdNull)
      {
        return false;
      }
    }
    else
    {
      if(!passedForm_Workflows.getWorkflowId().equals(this.workflowId))
      {
        return false;
      }
    }

    return true;
  }

  /**
   * Adds the id's hash to the -1 start value once and keeps the sum in the field. For workflowId
   * 10 the Long hash is 10, giving 9. A null id gives -1, and an id whose hash is 0 also yields
   * -1, which is simply recomputed with the same result. Setters do not reset the field, so the
   * value reflects the id present at the first call that had a non-null id.
   */
  @Override
  public int hashCode()
  {
    if(hashCode == -1 && this.workflowId != null)
    {
      hashCode += this.workflowId.hashCode();
    }
    return hashCode;
  }


    /**
     * Output looks like Form_Workflows={WORKFLOW_ID=10,EVENT_TYPE=2,FORM_ID=20}, and unset values
     * print as null.
     */
    @Override
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal);
    sb.append("{");
    sb.append("WORKFLOW_ID").append(equal).append(getWorkflowId()).append(comma);
    sb.append("EVENT_TYPE").append(equal).append(getEventType()).append(comma);
    sb.append("FORM_ID").append(equal).append(getFormId());
    sb.append("}");
    return sb.toString();
  }


  // Each value is preceded by a marker byte: 'p' for null, 's' for a present value
  public void writeExternal(ObjectOutput out) throws IOException
  {


    // Fields go out in the order workflowId, eventType, formId, and readExternal must follow that
    // order. A present Long takes 9 bytes, a present Integer 5 and a null 1, so a fully set entity
    // writes 23 bytes and an empty one writes 3.
    if(this.workflowId==null) out.writeByte('p'); else { out.writeByte('s'); out.writeLong(this.workflowId);}

    if(this.eventType==null) out.writeByte('p'); else { out.writeByte('s'); out.writeInt(this.eventType);}

    if(this.formId==null) out.writeByte('p'); else { out.writeByte('s'); out.writeLong(this.formId);}

  }

  /**
   * Reads the markers in the same order as writeExternal, and any byte other than 'p' counts as a
   * present value. A null marker leaves the field untouched rather than clearing it, so the field
   * reads as null only on a fresh instance. parentDataSet and the beans are not restored.
   */
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {


    if(in.readByte()!='p') this.workflowId=Long.valueOf(in.readLong());

    if(in.readByte()!='p') this.eventType=Integer.valueOf(in.readInt());

    if(in.readByte()!='p') this.formId=Long.valueOf(in.readLong());

  }
  /**
   * Each factory records the table, the column, the value and one of the comparator codes listed
   * at evaluate; the In and NotIn forms take a list.
   */
  public static BeanPredicate workflowIdEqual(Long workflowId)
  {
    return (BeanPredicate)new BeanPredicate("Form_Workflows","WORKFLOW_ID",workflowId, 0);
  }

  public static BeanPredicate workflowIdGreaterThanOrEqual( Long workflowId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "WORKFLOW_ID", workflowId, 4);
  }

  public static BeanPredicate workflowIdGreaterThan( Long workflowId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "WORKFLOW_ID", workflowId, 5);
  }

  public static BeanPredicate workflowIdIn( List<Long> workflowId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "WORKFLOW_ID", workflowId, 8);
  }

  public static BeanPredicate workflowIdLessThanOrEqual( Long workflowId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "WORKFLOW_ID", workflowId, 6);
  }

  public static BeanPredicate workflowIdLessThan( Long workflowId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "WORKFLOW_ID", workflowId, 7);
  }

  public static BeanPredicate workflowIdNotEqual( Long workflowId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "WORKFLOW_ID", workflowId, 1);
  }

  public static BeanPredicate workflowIdNotIn( List<Long> workflowId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "WORKFLOW_ID", workflowId, 9);
  }

  /**
   * EVENT_TYPE filters take Integer values, matching the casts evaluate applies to that column.
   */
  public static BeanPredicate eventTypeEqual(Integer eventType)
  {
    return (BeanPredicate)new BeanPredicate("Form_Workflows","EVENT_TYPE",eventType, 0);
  }

  public static BeanPredicate eventTypeGreaterThanOrEqual( Integer eventType )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "EVENT_TYPE", eventType, 4);
  }

  public static BeanPredicate eventTypeGreaterThan( Integer eventType )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "EVENT_TYPE", eventType, 5);
  }

  public static BeanPredicate eventTypeIn( List<Integer> eventType )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "EVENT_TYPE", eventType, 8);
  }

  public static BeanPredicate eventTypeLessThanOrEqual( Integer eventType )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "EVENT_TYPE", eventType, 6);
  }

  public static BeanPredicate eventTypeLessThan( Integer eventType )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "EVENT_TYPE", eventType, 7);
  }

  public static BeanPredicate eventTypeNotEqual( Integer eventType )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "EVENT_TYPE", eventType, 1);
  }

  public static BeanPredicate eventTypeNotIn( List<Integer> eventType )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "EVENT_TYPE", eventType, 9);
  }

  /**
   * FORM_ID filters take Long values, the same type as the key filters.
   */
  public static BeanPredicate formIdEqual(Long formId)
  {
    return (BeanPredicate)new BeanPredicate("Form_Workflows","FORM_ID",formId, 0);
  }

  public static BeanPredicate formIdGreaterThanOrEqual( Long formId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "FORM_ID", formId, 4);
  }

  public static BeanPredicate formIdGreaterThan( Long formId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "FORM_ID", formId, 5);
  }

  public static BeanPredicate formIdIn( List<Long> formId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "FORM_ID", formId, 8);
  }

  public static BeanPredicate formIdLessThanOrEqual( Long formId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "FORM_ID", formId, 6);
  }

  public static BeanPredicate formIdLessThan( Long formId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "FORM_ID", formId, 7);
  }

  public static BeanPredicate formIdNotEqual( Long formId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "FORM_ID", formId, 1);
  }

  public static BeanPredicate formIdNotIn( List<Long> formId )
  {
    return (BeanPredicate)new BeanPredicate( "Form_Workflows", "FORM_ID", formId, 9);
  }

  /**
   * Join with App_Workflows as the base table and Form_Workflows as the referred table, matching
   * WORKFLOW_ID on both sides; joinType is passed through unchanged.
   */
  public static Join getWorkflowIdJoin(int joinType)
  {
    String[] sourceColumns = {"WORKFLOW_ID"};
    String[] referredColumns = {"WORKFLOW_ID"};
    Join join=new Join("App_Workflows","Form_Workflows",sourceColumns,referredColumns,joinType);
    return join;
  }

  /**
   * Same column pairing with the tables swapped, so Form_Workflows comes first.
   */
  public static Join getReversedWorkflowIdJoin(int joinType)
  {
    String[] sourceColumns = {"WORKFLOW_ID"};
    String[] referredColumns = {"WORKFLOW_ID"};
    Join join=new Join("Form_Workflows","App_Workflows",referredColumns,sourceColumns,joinType);
    return join;
  }
  /**
   * A null or empty alias gives the plain table, and any other alias is applied to it. For
   * example, baseTableAlias "aw" aliases App_Workflows as aw.
   */
  public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
  {
    String[] sourceColumns = {"WORKFLOW_ID"};
    String[] referredColumns = {"WORKFLOW_ID"};
    Table baseTable = ((baseTableAlias == null || baseTableAlias.isEmpty()) ? (new Table("App_Workflows")) : (new Table("App_Workflows",baseTableAlias)));
    Table referredTable = ((referredTableAlias == null || referredTableAlias.isEmpty()) ? (new Table("Form_Workflows")) : (new Table("Form_Workflows",referredTableAlias)));
    Join join=new Join(baseTable,referredTable,sourceColumns,referredColumns,joinType);
    return join;
  }

  /**
   * The aliases cross over: referredTableAlias goes to App_Workflows and baseTableAlias to
   * Form_Workflows. baseTableAlias therefore always names the table placed first in the join,
   * which here is Form_Workflows.
   */
  public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
  {
    String[] sourceColumns = {"WORKFLOW_ID"};
    String[] referredColumns = {"WORKFLOW_ID"};
    Table baseTable = ((referredTableAlias == null || referredTableAlias.isEmpty()) ? (new Table("App_Workflows")) : (new Table("App_Workflows",referredTableAlias)));
    Table referredTable = ((baseTableAlias == null || baseTableAlias.isEmpty()) ? (new Table("Form_Workflows")) : (new Table("Form_Workflows",baseTableAlias)));
    Join join=new Join(referredTable,baseTable,referredColumns,sourceColumns,joinType);
    return join;
  }

  /**
   * Form is the base table and Form_Workflows the referred table, joined on FORM_ID.
   */
  public static Join getFormIdJoin(int joinType)
  {
    String[] sourceColumns = {"FORM_ID"};
    String[] referredColumns = {"FORM_ID"};
    Join join=new Join("Form","Form_Workflows",sourceColumns,referredColumns,joinType);
    return join;
  }

  /**
   * Reverse of getFormIdJoin, with Form_Workflows placed first.
   */
  public static Join getReversedFormIdJoin(int joinType)
  {
    String[] sourceColumns = {"FORM_ID"};
    String[] referredColumns = {"FORM_ID"};
    Join join=new Join("Form_Workflows","Form",referredColumns,sourceColumns,joinType);
    return join;
  }
  /**
   * Alias handling matches getWorkflowIdJoin: null or empty means no alias.
   */
  public static Join getFormIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
  {
    String[] sourceColumns = {"FORM_ID"};
    String[] referredColumns = {"FORM_ID"};
    Table baseTable = ((baseTableAlias == null || baseTableAlias.isEmpty()) ? (new Table("Form")) : (new Table("Form",baseTableAlias)));
    Table referredTable = ((referredTableAlias == null || referredTableAlias.isEmpty()) ? (new Table("Form_Workflows")) : (new Table("Form_Workflows",referredTableAlias)));
    Join join=new Join(baseTable,referredTable,sourceColumns,referredColumns,joinType);
    return join;
  }

  /**
   * Aliases cross over as in getReversedWorkflowIdJoin: baseTableAlias goes to Form_Workflows, the
   * first table, and referredTableAlias goes to Form.
   */
  public static Join getReversedFormIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
  {
    String[] sourceColumns = {"FORM_ID"};
    String[] referredColumns = {"FORM_ID"};
    Table baseTable = ((referredTableAlias == null || referredTableAlias.isEmpty()) ? (new Table("Form")) : (new Table("Form",referredTableAlias)));
    Table referredTable = ((baseTableAlias == null || baseTableAlias.isEmpty()) ? (new Table("Form_Workflows")) : (new Table("Form_Workflows",baseTableAlias)));
    Join join=new Join(referredTable,baseTable,referredColumns,sourceColumns,joinType);
    return join;
  }
}
