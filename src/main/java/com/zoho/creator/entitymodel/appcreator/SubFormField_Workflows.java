/*
 * Holds one SubFormField_Workflows table row, made of four nullable columns keyed by WORKFLOW_ID,
 * and moves it to and from persistence Rows, EntityRows and an Externalizable byte stream. A row
 * is loaded through either update method. After that, updateRelations looks up the App_Workflows
 * and Form_Component entities that its id columns point to, inside the same parent EntityDataSet,
 * and records the links there. Equality and hashing depend only on workflowId, which matches the
 * nested key class used for dataset lookups. Static helpers build primary-key Criteria,
 * BeanPredicates that evaluate checks in memory, and Joins from this table to the two tables it
 * references.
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
 * Implements Externalizable, so deserialization needs the public no-argument constructor below.
 * State is rebuilt by readExternal, and the parent dataset must then be set separately through
 * setParentDataSet.
 */
public class SubFormField_Workflows implements Entity,Externalizable{
      static final long serialVersionUID = 1618010175L;
      /**
       * A value of -1 means no hash has been cached yet. hashCode() fills it in lazily, and every
       * constructor resets it to -1.
       */
      private int hashCode=-1;
      /**
       * The dataset that updateRelations searches for referenced entities and whose relation index
       * it updates. It is not serialized and is null after the no-argument constructor.
       */
      private EntityDataSet parentDataSet;
      public SubFormField_Workflows(){
        hashCode=-1;
      }
      public SubFormField_Workflows(EntityDataSet parentDataSet){
        this.parentDataSet=parentDataSet;
        hashCode=-1;
      }
      /**
       * Copies only the four column values from source. The resolved bean references are not
       * copied, so the copy needs its own updateRelations call against the new parent dataset.
       */
      public SubFormField_Workflows(EntityDataSet parentDataSet,SubFormField_Workflows source){
        SubFormField_Workflows subFormField_Workflows=source;
        this.parentDataSet=parentDataSet;
        hashCode=-1;
        this.workflowId=subFormField_Workflows.getWorkflowId();
        this.eventType=subFormField_Workflows.getEventType();
        this.formComponentId=subFormField_Workflows.getFormComponentId();
        this.subFormComponentId=subFormField_Workflows.getSubFormComponentId();
      }
/**
 * Lookup key for a dataset, holding a primitive workflow id with its hash computed once in the
 * constructor. Two keys are equal exactly when they are the same class and carry the same id.
 */
public static class SubFormFieldWorkflowsEntityKey implements Entity.EntityKey{
      private final long workflowId;
      private final int hashCode; 
public SubFormFieldWorkflowsEntityKey(long workflowId){
      this.workflowId=workflowId;
      this.hashCode= Long.hashCode(workflowId);
}
public  boolean equals(Object object){
        if(this == object){
            return true;
         }
        // Uses getClass() rather than instanceof, so a subclass instance never equals a plain key
        // even when it has the same id.
        if((object == null) || (getClass() !=   object.getClass())){
            return false;
        }
        SubFormFieldWorkflowsEntityKey passedEntityKey = (SubFormFieldWorkflowsEntityKey)object;
        if(this.workflowId != passedEntityKey.workflowId){
            return false;
        }
        return true;
}
public int hashCode(){
        return this.hashCode;
}
/**
 * Renders the id in brackets, for example an id of 42 prints as "[42]".
 */
public String toString(){
 return "["+this.workflowId+"]";
}
}
/**
 * Produces an independent entity bound to a different dataset, using the copy constructor, so the
 * relation beans start empty.
 */
public Entity getCopy(EntityDataSet parentDataSet){
 return new SubFormField_Workflows(parentDataSet,this);
}

public String getTableNameInDataBase(){
     return "SubFormField_Workflows";
}
public EntityDataSet getParentDataSet(){
return parentDataSet;
}
public void setParentDataSet(EntityDataSet parentDataSet){
this.parentDataSet=parentDataSet;
}
/**
 * The Long field is unboxed to build the key, so calling this while workflowId is null throws a
 * NullPointerException.
 */
public Entity.EntityKey getPrimaryKey(){
return new SubFormFieldWorkflowsEntityKey(this.workflowId);
}
/**
 * The returned Row carries only the primary-key column and leaves the other three unset.
 */
public Row getRowWithPK(){
Row row = new Row("SubFormField_Workflows");
row.set("WORKFLOW_ID",this.workflowId);
return row;
}
/**
 * Builds a single-column condition matching WORKFLOW_ID against this row's current id. The id is
 * read at call time, so later setWorkflowId calls don't change a Criteria that was already built.
 */
public Criteria getPrimaryKeyCriteria(){
Criteria pkCriteria = null;
Column WORKFLOW_IDColumn=new Column("SubFormField_Workflows","WORKFLOW_ID");
pkCriteria=new Criteria(WORKFLOW_IDColumn,this.workflowId,0);
return pkCriteria;
}
    /**
     * WORKFLOW_ID is the sole key column. getPKColumnDetails returns this array itself, so a
     * caller that writes into it changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns ={"WORKFLOW_ID"};
    private Long workflowId;
    private Integer eventType;
    private Long formComponentId;
    private Long subFormComponentId;
    /**
     * The three bean fields are filled only by updateRelations. They are not read by equals,
     * hashCode, toString or serialization.
     */
    private App_Workflows workflowIdBean;
    private Form_Component formComponentIdBean;
    private Form_Component subFormComponentIdBean;
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }
    /**
     * Returns true only if every given name appears in pkColumns. For example, ("WORKFLOW_ID")
     * gives true and ("WORKFLOW_ID","EVENT_TYPE") gives false. With no arguments the loop never
     * runs and the result is true.
     */
    public static boolean isPrimaryKey(String... columnNames){
        for(int i=0;i < columnNames.length;i++){
          if(!ArrayUtils.contains(pkColumns,columnNames[i])){
            return false;
          }
        }
        return true;
    }

    /**
     * Maps a column name to its getter. An unknown name returns null, which cannot be told apart
     * from a known column whose value is null.
     */
    public Object get(String columnName){
        if("WORKFLOW_ID".equals(columnName)){
            return getWorkflowId();
        }else if("EVENT_TYPE".equals(columnName)){
            return getEventType();
        }else if("FORM_COMPONENT_ID".equals(columnName)){
            return getFormComponentId();
        }else if("SUB_FORM_COMPONENT_ID".equals(columnName)){
            return getSubFormComponentId();
        }
        return null;
    }
    public void setWorkflowId(Long workflowId){
        this.workflowId=workflowId;
    }
    public Long getWorkflowId(){
        return this.workflowId;
   }

    public void setEventType(Integer eventType){
        this.eventType=eventType;
    }
    public Integer getEventType(){
        return this.eventType;
   }

    public void setFormComponentId(Long formComponentId){
        this.formComponentId=formComponentId;
    }
    public Long getFormComponentId(){
        return this.formComponentId;
   }

    public void setSubFormComponentId(Long subFormComponentId){
        this.subFormComponentId=subFormComponentId;
    }
    public Long getSubFormComponentId(){
        return this.subFormComponentId;
   }

    /**
     * The bean setters only store the reference. They don't touch the id field or the dataset's
     * relation index, which updateRelations handles.
     */
    public void setWorkflowIdBean(App_Workflows workflowId){
        this.workflowIdBean=workflowId;
    }
    public App_Workflows getWorkflowIdBean(){
        return this.workflowIdBean;
   }

    public void setFormComponentIdBean(Form_Component formComponentId){
        this.formComponentIdBean=formComponentId;
    }
    public Form_Component getFormComponentIdBean(){
        return this.formComponentIdBean;
   }

    public void setSubFormComponentIdBean(Form_Component subFormComponentId){
        this.subFormComponentIdBean=subFormComponentId;
    }
    public Form_Component getSubFormComponentIdBean(){
        return this.subFormComponentIdBean;
   }


/**
 * Wraps the single workflowIdEqual predicate in an all-of predicate, so it holds exactly when that
 * one equality holds.
 */
public static Predicate getPKPredicate(Long workflowId){
return PredicateUtils.allPredicate(new Predicate[]{workflowIdEqual(workflowId)});
}
/**
 * A null row is ignored. Otherwise all four columns are overwritten, including with nulls, so a
 * Row missing a column clears that field.
 */
public void update(Row row)throws DataAccessException ,IllegalArgumentException{
    if(row==null){
        return ;
    }
    // Compares against the row's original table name, so a Row from any other table is rejected
    // before any field changes.
    if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase()))){
      throw new IllegalArgumentException("Tablenames do not match");
   }
    // The casts assume WORKFLOW_ID and the two component ids come back as Long and EVENT_TYPE as
    // Integer. Any other type fails with ClassCastException.
    setWorkflowId((Long)row.get("WORKFLOW_ID"));
    setEventType((Integer)row.get("EVENT_TYPE"));
    setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
    setSubFormComponentId((Long)row.get("SUB_FORM_COMPONENT_ID"));
}
/**
 * Positions 0 to 3 follow the column order WORKFLOW_ID, EVENT_TYPE, FORM_COMPONENT_ID,
 * SUB_FORM_COMPONENT_ID. The table name check throws IllegalArgumentException before any field is
 * assigned.
 */
public void update(EntityRow row)throws SQLException {
    if(row == null){
       return;
    }
    if(!(row.getTableName().equals(this.getTableNameInDataBase()))){
      throw new IllegalArgumentException("Table names do not match");
    }
// When every column is present, all four are copied in one pass. Otherwise each index is checked,
// and fields whose column is absent keep their current values.
if(row.allColumnValuesPresent()){
    setWorkflowId((Long)row.get(0));
    setEventType((Integer)row.get(1));
    setFormComponentId((Long)row.get(2));
    setSubFormComponentId((Long)row.get(3));
}else {
  // For example, a row with only index 1 present updates eventType and leaves workflowId and both
  // component ids as they were.
  if(row.isColumnValuePresent(0)){
    setWorkflowId((Long)row.get(0));}
  if(row.isColumnValuePresent(1)){
    setEventType((Integer)row.get(1));}
  if(row.isColumnValuePresent(2)){
    setFormComponentId((Long)row.get(2));}
  if(row.isColumnValuePresent(3)){
    setSubFormComponentId((Long)row.get(3));}
}
}
/**
 * Resolves each of the three id columns to its entity in the parent dataset, stores it in the
 * matching bean field and registers the link under this table's column name. A null id or an
 * entity that is not found leaves that bean unchanged, not cleared. parentDataSet must be set
 * whenever any id is non-null.
 */
public void updateRelations(){
    App_Workflows subformfieldWorkflowsFkEntity=null;
if(this.workflowId!=null){
 // If WORKFLOW_ID is the key column of App_Workflows, a direct key lookup is used. Otherwise the
 // dataset is searched with an equality predicate on that column.
 if(App_Workflows.isPrimaryKey("WORKFLOW_ID")){
        App_Workflows.AppWorkflowsEntityKey key=new App_Workflows.AppWorkflowsEntityKey(this.workflowId);
         subformfieldWorkflowsFkEntity=(App_Workflows)parentDataSet.getEntity("App_Workflows",key);
  }else{
       BeanPredicate subformfieldWorkflowsFkPredicate=App_Workflows.workflowIdEqual(this.workflowId);
       subformfieldWorkflowsFkEntity=(App_Workflows)parentDataSet.getEntity(subformfieldWorkflowsFkPredicate);
    }
}
  // The relation index entry is keyed by this table's column name, so each of the three links is
  // recorded separately even when two point at the same Form_Component.
  if(subformfieldWorkflowsFkEntity!= null){
        this.setWorkflowIdBean(subformfieldWorkflowsFkEntity);
        parentDataSet.updateRelationIndex(subformfieldWorkflowsFkEntity,this,"WORKFLOW_ID");
    }
    // Resolved the same way as above against Form_Component's FORM_COMPONENT_ID column.
    Form_Component subformfieldWorkflowsFk1Entity=null;
if(this.formComponentId!=null){
 if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
        Form_Component.FormComponentEntityKey key=new Form_Component.FormComponentEntityKey(this.formComponentId);
         subformfieldWorkflowsFk1Entity=(Form_Component)parentDataSet.getEntity("Form_Component",key);
  }else{
       BeanPredicate subformfieldWorkflowsFk1Predicate=Form_Component.formComponentIdEqual(this.formComponentId);
       subformfieldWorkflowsFk1Entity=(Form_Component)parentDataSet.getEntity(subformfieldWorkflowsFk1Predicate);
    }
}
  if(subformfieldWorkflowsFk1Entity!= null){
        this.setFormComponentIdBean(subformfieldWorkflowsFk1Entity);
        parentDataSet.updateRelationIndex(subformfieldWorkflowsFk1Entity,this,"FORM_COMPONENT_ID");
    }
    // Also targets Form_Component's FORM_COMPONENT_ID column, but uses the subFormComponentId
    // value and records the link as SUB_FORM_COMPONENT_ID.
    Form_Component subformfieldWorkflowsFk2Entity=null;
if(this.subFormComponentId!=null){
 if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
        Form_Component.FormComponentEntityKey key=new Form_Component.FormComponentEntityKey(this.subFormComponentId);
         subformfieldWorkflowsFk2Entity=(Form_Component)parentDataSet.getEntity("Form_Component",key);
  }else{
       BeanPredicate subformfieldWorkflowsFk2Predicate=Form_Component.formComponentIdEqual(this.subFormComponentId);
       subformfieldWorkflowsFk2Entity=(Form_Component)parentDataSet.getEntity(subformfieldWorkflowsFk2Predicate);
    }
}
  if(subformfieldWorkflowsFk2Entity!= null){
        this.setSubFormComponentIdBean(subformfieldWorkflowsFk2Entity);
        parentDataSet.updateRelationIndex(subformfieldWorkflowsFk2Entity,this,"SUB_FORM_COMPONENT_ID");
    }
}
/**
 * Applies an in-memory comparison of one column against object. Operator codes are 0 equal, 1 not
 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Codes 4 to 7
 * cast object to the column's type, and codes 8 and 9 cast it to a Collection.
 */
public boolean evaluate(String columnName, Object object,int operator){
      if("WORKFLOW_ID".equals(columnName)){
           switch(operator){
            case 0:
                   return BeanPredicateUtil.equal(this.getWorkflowId(),object);
            case 1:
                    return BeanPredicateUtil.notEqual(this.getWorkflowId(),object);
            case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(),(Long)object);
            case 5:
                     return BeanPredicateUtil.greaterThan(this.getWorkflowId(),(Long)object);
            case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(),(Long)object);
            case 7:
                    return BeanPredicateUtil.lessThan(this.getWorkflowId(),(Long)object);
            case 8:
                    return BeanPredicateUtil.in(this.getWorkflowId(),(Collection)object);
            case 9:
                    return BeanPredicateUtil.notIn(this.getWorkflowId(),(Collection)object);
            // Codes outside the handled set fall through to the final return, as does an unknown
            // column name.
            default:
                    break;
          }
      }else if("EVENT_TYPE".equals(columnName)){
           switch(operator){
            case 0:
                   return BeanPredicateUtil.equal(this.getEventType(),object);
            case 1:
                    return BeanPredicateUtil.notEqual(this.getEventType(),object);
            case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(this.getEventType(),(Integer)object);
            case 5:
                     return BeanPredicateUtil.greaterThan(this.getEventType(),(Integer)object);
            case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getEventType(),(Integer)object);
            case 7:
                    return BeanPredicateUtil.lessThan(this.getEventType(),(Integer)object);
            case 8:
                    return BeanPredicateUtil.in(this.getEventType(),(Collection)object);
            case 9:
                    return BeanPredicateUtil.notIn(this.getEventType(),(Collection)object);
            default:
                    break;
          }
      }else if("FORM_COMPONENT_ID".equals(columnName)){
           switch(operator){
            case 0:
                   return BeanPredicateUtil.equal(this.getFormComponentId(),object);
            case 1:
                    return BeanPredicateUtil.notEqual(this.getFormComponentId(),object);
            case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long)object);
            case 5:
                     return BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long)object);
            case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long)object);
            case 7:
                    return BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long)object);
            case 8:
                    return BeanPredicateUtil.in(this.getFormComponentId(),(Collection)object);
            case 9:
                    return BeanPredicateUtil.notIn(this.getFormComponentId(),(Collection)object);
            default:
                    break;
          }
      }else if("SUB_FORM_COMPONENT_ID".equals(columnName)){
           switch(operator){
            case 0:
                   return BeanPredicateUtil.equal(this.getSubFormComponentId(),object);
            case 1:
                    return BeanPredicateUtil.notEqual(this.getSubFormComponentId(),object);
            case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(this.getSubFormComponentId(),(Long)object);
            case 5:
                     return BeanPredicateUtil.greaterThan(this.getSubFormComponentId(),(Long)object);
            case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getSubFormComponentId(),(Long)object);
            case 7:
                    return BeanPredicateUtil.lessThan(this.getSubFormComponentId(),(Long)object);
            case 8:
                    return BeanPredicateUtil.in(this.getSubFormComponentId(),(Collection)object);
            case 9:
                    return BeanPredicateUtil.notIn(this.getSubFormComponentId(),(Collection)object);
            default:
                    break;
          }
      }
   // Reached for an unknown column or an unhandled operator code, so neither case raises an error;
   // both report no match.
   return false;
}

/**
 * Only workflowId is compared, so two entities with the same id but different event types or
 * component ids are equal.
 */
public boolean equals(Object object){
 if(object==null){
    return false;
 }
 if (this == object) {
            return true;
 }
 if(!(object instanceof SubFormField_Workflows)){
            return false;
 }
 SubFormField_Workflows passedSubFormField_Workflows = (SubFormField_Workflows)object;
    // The null flags make two null ids count as equal, while a null id against a non-null id is
    // unequal.
    boolean isPassedWorkflowIdNull = passedSubFormField_Workflows.getWorkflowId() == null;
    boolean isThisWorkflowIdNull = this.workflowId == null;
    if((!isPassedWorkflowIdNull&&!isThisWorkflowIdNull)){
         if(!passedSubFormField_Workflows.getWorkflowId().equals(this.workflowId)){
            return false;
         }
    }
    else{
         if(isPassedWorkflowIdNull!=isThisWorkflowIdNull){
            return false;
         }
   }
    return true;
}
/**
 * Starts from -1 and adds the Long hash once. For example, a workflowId of 10 gives -1 + 10 = 9,
 * which is then cached because it is no longer -1.
 */
public int hashCode(){
       if(this.hashCode==-1){
           if(this.workflowId!=null){
            // With a null id nothing is added and -1 is returned. A later call after an id has
            // been set can still compute and cache a value.
            this.hashCode+=workflowId.hashCode();
           }
       }
   return this.hashCode;
}
/**
 * Builds a fixed-order text form, for example
 * SubFormField_Workflows={WORKFLOW_ID=5,EVENT_TYPE=null,FORM_COMPONENT_ID=7,SUB_FORM_COMPONENT_ID=8}.
 * Null values print as "null".
 */
public String toString(){
    String equal="=";
    String comma=",";
    StringBuilder sb=new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("WORKFLOW_ID");
    sb.append(equal);
    sb.append(this.getWorkflowId());
    sb.append(comma);
    sb.append("EVENT_TYPE");
    sb.append(equal);
    sb.append(this.getEventType());
    sb.append(comma);
    sb.append("FORM_COMPONENT_ID");
    sb.append(equal);
    sb.append(this.getFormComponentId());
    sb.append(comma);
    sb.append("SUB_FORM_COMPONENT_ID");
    sb.append(equal);
    sb.append(this.getSubFormComponentId());
    sb.append("}");
 return sb.toString();
}
// Each field is prefixed with a marker byte: 112 for null, 115 for a value that follows.
public void writeExternal(ObjectOutput out)throws IOException{
  // Writes the fields in the order workflowId, eventType, formComponentId, subFormComponentId.
  // readExternal must consume them in exactly this order, and the dataset, beans and cached hash
  // are not written.
  if(this.workflowId==null){
      out.writeByte(112);
  }
  else{
      out.writeByte(115);
       out.writeLong(workflowId);
  }
  if(this.eventType==null){
      out.writeByte(112);
  }
  else{
      out.writeByte(115);
       out.writeInt(eventType);
  }
  if(this.formComponentId==null){
      out.writeByte(112);
  }
  else{
      out.writeByte(115);
       out.writeLong(formComponentId);
  }
  if(this.subFormComponentId==null){
      out.writeByte(112);
  }
  else{
      out.writeByte(115);
       out.writeLong(subFormComponentId);
  }
}
/**
 * Reads the markers in the same field order as writeExternal. Any marker other than 112 is taken
 * to mean a value follows.
 */
public void  readExternal(ObjectInput in)throws IOException,ClassNotFoundException {
// On a null marker the field is not assigned, so a freshly constructed instance keeps null, while
// a reused instance keeps whatever it held before.
if(in.readByte()!=112){
      this.workflowId =in.readLong();
}
if(in.readByte()!=112){
      this.eventType =in.readInt();
}
if(in.readByte()!=112){
      this.formComponentId =in.readLong();
}
if(in.readByte()!=112){
      this.subFormComponentId =in.readLong();
}
}
/**
 * Each factory pairs this table, one column and one operator code. The codes match the ones
 * evaluate dispatches on, for example 0 for equality.
 */
public static BeanPredicate workflowIdEqual(Long workflowId){
return new BeanPredicate("SubFormField_Workflows","WORKFLOW_ID",workflowId,0);
}
public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId){
return new BeanPredicate("SubFormField_Workflows","WORKFLOW_ID",workflowId,4);
}
public static BeanPredicate workflowIdGreaterThan(Long workflowId){
return new BeanPredicate("SubFormField_Workflows","WORKFLOW_ID",workflowId,5);
}
/**
 * The In and NotIn factories take a List, which evaluate later casts to a Collection for codes 8
 * and 9.
 */
public static BeanPredicate workflowIdIn(List<Long> workflowId){
return new BeanPredicate("SubFormField_Workflows","WORKFLOW_ID",workflowId,8);
}
public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId){
return new BeanPredicate("SubFormField_Workflows","WORKFLOW_ID",workflowId,6);
}
public static BeanPredicate workflowIdLessThan(Long workflowId){
return new BeanPredicate("SubFormField_Workflows","WORKFLOW_ID",workflowId,7);
}
public static BeanPredicate workflowIdNotEqual(Long workflowId){
return new BeanPredicate("SubFormField_Workflows","WORKFLOW_ID",workflowId,1);
}
public static BeanPredicate workflowIdNotIn(List<Long> workflowId){
return new BeanPredicate("SubFormField_Workflows","WORKFLOW_ID",workflowId,9);
}
/**
 * EVENT_TYPE factories take Integer values to match the Integer casts evaluate performs for that
 * column.
 */
public static BeanPredicate eventTypeEqual(Integer eventType){
return new BeanPredicate("SubFormField_Workflows","EVENT_TYPE",eventType,0);
}
public static BeanPredicate eventTypeGreaterThanOrEqual(Integer eventType){
return new BeanPredicate("SubFormField_Workflows","EVENT_TYPE",eventType,4);
}
public static BeanPredicate eventTypeGreaterThan(Integer eventType){
return new BeanPredicate("SubFormField_Workflows","EVENT_TYPE",eventType,5);
}
public static BeanPredicate eventTypeIn(List<Integer> eventType){
return new BeanPredicate("SubFormField_Workflows","EVENT_TYPE",eventType,8);
}
public static BeanPredicate eventTypeLessThanOrEqual(Integer eventType){
return new BeanPredicate("SubFormField_Workflows","EVENT_TYPE",eventType,6);
}
public static BeanPredicate eventTypeLessThan(Integer eventType){
return new BeanPredicate("SubFormField_Workflows","EVENT_TYPE",eventType,7);
}
public static BeanPredicate eventTypeNotEqual(Integer eventType){
return new BeanPredicate("SubFormField_Workflows","EVENT_TYPE",eventType,1);
}
public static BeanPredicate eventTypeNotIn(List<Integer> eventType){
return new BeanPredicate("SubFormField_Workflows","EVENT_TYPE",eventType,9);
}
public static BeanPredicate formComponentIdEqual(Long formComponentId){
return new BeanPredicate("SubFormField_Workflows","FORM_COMPONENT_ID",formComponentId,0);
}
public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){
return new BeanPredicate("SubFormField_Workflows","FORM_COMPONENT_ID",formComponentId,4);
}
public static BeanPredicate formComponentIdGreaterThan(Long formComponentId){
return new BeanPredicate("SubFormField_Workflows","FORM_COMPONENT_ID",formComponentId,5);
}
public static BeanPredicate formComponentIdIn(List<Long> formComponentId){
return new BeanPredicate("SubFormField_Workflows","FORM_COMPONENT_ID",formComponentId,8);
}
public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){
return new BeanPredicate("SubFormField_Workflows","FORM_COMPONENT_ID",formComponentId,6);
}
public static BeanPredicate formComponentIdLessThan(Long formComponentId){
return new BeanPredicate("SubFormField_Workflows","FORM_COMPONENT_ID",formComponentId,7);
}
public static BeanPredicate formComponentIdNotEqual(Long formComponentId){
return new BeanPredicate("SubFormField_Workflows","FORM_COMPONENT_ID",formComponentId,1);
}
public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId){
return new BeanPredicate("SubFormField_Workflows","FORM_COMPONENT_ID",formComponentId,9);
}
/**
 * SUB_FORM_COMPONENT_ID predicates compare this table's own column. They do not filter
 * Form_Component rows.
 */
public static BeanPredicate subFormComponentIdEqual(Long subFormComponentId){
return new BeanPredicate("SubFormField_Workflows","SUB_FORM_COMPONENT_ID",subFormComponentId,0);
}
public static BeanPredicate subFormComponentIdGreaterThanOrEqual(Long subFormComponentId){
return new BeanPredicate("SubFormField_Workflows","SUB_FORM_COMPONENT_ID",subFormComponentId,4);
}
public static BeanPredicate subFormComponentIdGreaterThan(Long subFormComponentId){
return new BeanPredicate("SubFormField_Workflows","SUB_FORM_COMPONENT_ID",subFormComponentId,5);
}
public static BeanPredicate subFormComponentIdIn(List<Long> subFormComponentId){
return new BeanPredicate("SubFormField_Workflows","SUB_FORM_COMPONENT_ID",subFormComponentId,8);
}
public static BeanPredicate subFormComponentIdLessThanOrEqual(Long subFormComponentId){
return new BeanPredicate("SubFormField_Workflows","SUB_FORM_COMPONENT_ID",subFormComponentId,6);
}
public static BeanPredicate subFormComponentIdLessThan(Long subFormComponentId){
return new BeanPredicate("SubFormField_Workflows","SUB_FORM_COMPONENT_ID",subFormComponentId,7);
}
public static BeanPredicate subFormComponentIdNotEqual(Long subFormComponentId){
return new BeanPredicate("SubFormField_Workflows","SUB_FORM_COMPONENT_ID",subFormComponentId,1);
}
public static BeanPredicate subFormComponentIdNotIn(List<Long> subFormComponentId){
return new BeanPredicate("SubFormField_Workflows","SUB_FORM_COMPONENT_ID",subFormComponentId,9);
}
/**
 * Puts the referenced App_Workflows table on the base side and this table on the referencing side,
 * joined on WORKFLOW_ID in both.
 */
public static Join getWorkflowIdJoin(int joinType){
    String[] baseColumns={"WORKFLOW_ID"};
    String[] refColumns={"WORKFLOW_ID"};
    return new Join("App_Workflows","SubFormField_Workflows",baseColumns,refColumns,joinType);
}

/**
 * Swaps the sides, so this table is the base and App_Workflows is the joined table, on the same
 * column pair.
 */
public static Join getReversedWorkflowIdJoin(int joinType){
    String[] refColumns={"WORKFLOW_ID"};
    String[] baseColumns={"WORKFLOW_ID"};
    return new Join("SubFormField_Workflows","App_Workflows",baseColumns,refColumns,joinType);
}

/**
 * A null or empty alias yields an unaliased Table. For example, passing "w" and null aliases only
 * App_Workflows.
 */
public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns={"WORKFLOW_ID"};
    String[] refColumns={"WORKFLOW_ID"};
Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("App_Workflows",baseTableAlias):new Table("App_Workflows");
    Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("SubFormField_Workflows",refTableAlias):new Table("SubFormField_Workflows");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * Here baseTableAlias applies to this table and refTableAlias applies to App_Workflows, matching
 * the reversed sides.
 */
public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"WORKFLOW_ID"};
    String[] baseColumns={"WORKFLOW_ID"};
Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("App_Workflows",refTableAlias):new Table("App_Workflows");
    Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("SubFormField_Workflows",baseTableAlias):new Table("SubFormField_Workflows");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * Joins Form_Component to this table where both FORM_COMPONENT_ID columns are equal.
 */
public static Join getFormComponentIdJoin(int joinType){
    String[] baseColumns={"FORM_COMPONENT_ID"};
    String[] refColumns={"FORM_COMPONENT_ID"};
    return new Join("Form_Component","SubFormField_Workflows",baseColumns,refColumns,joinType);
}

public static Join getReversedFormComponentIdJoin(int joinType){
    String[] refColumns={"FORM_COMPONENT_ID"};
    String[] baseColumns={"FORM_COMPONENT_ID"};
    return new Join("SubFormField_Workflows","Form_Component",baseColumns,refColumns,joinType);
}

public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns={"FORM_COMPONENT_ID"};
    String[] refColumns={"FORM_COMPONENT_ID"};
Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Form_Component",baseTableAlias):new Table("Form_Component");
    Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("SubFormField_Workflows",refTableAlias):new Table("SubFormField_Workflows");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * In the reversed form baseTableAlias names this table and refTableAlias names Form_Component.
 */
public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"FORM_COMPONENT_ID"};
    String[] baseColumns={"FORM_COMPONENT_ID"};
Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Form_Component",refTableAlias):new Table("Form_Component");
    Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("SubFormField_Workflows",baseTableAlias):new Table("SubFormField_Workflows");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * Matches Form_Component's FORM_COMPONENT_ID against this table's SUB_FORM_COMPONENT_ID. This
 * makes it a second, separate route into Form_Component from the same row.
 */
public static Join getSubFormComponentIdJoin(int joinType){
    String[] baseColumns={"FORM_COMPONENT_ID"};
    String[] refColumns={"SUB_FORM_COMPONENT_ID"};
    return new Join("Form_Component","SubFormField_Workflows",baseColumns,refColumns,joinType);
}

/**
 * The base column is SUB_FORM_COMPONENT_ID on this table and the reference column is
 * FORM_COMPONENT_ID on Form_Component.
 */
public static Join getReversedSubFormComponentIdJoin(int joinType){
    String[] refColumns={"FORM_COMPONENT_ID"};
    String[] baseColumns={"SUB_FORM_COMPONENT_ID"};
    return new Join("SubFormField_Workflows","Form_Component",baseColumns,refColumns,joinType);
}

/**
 * Aliases follow the non-reversed sides. baseTableAlias names Form_Component and refTableAlias
 * names this table, and both fall back to no alias when null or empty.
 */
public static Join getSubFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns={"FORM_COMPONENT_ID"};
    String[] refColumns={"SUB_FORM_COMPONENT_ID"};
Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Form_Component",baseTableAlias):new Table("Form_Component");
    Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("SubFormField_Workflows",refTableAlias):new Table("SubFormField_Workflows");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * Reversed aliasing: baseTableAlias names this table and refTableAlias names Form_Component. This
 * lets one query join Form_Component twice under different aliases.
 */
public static Join getReversedSubFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"FORM_COMPONENT_ID"};
    String[] baseColumns={"SUB_FORM_COMPONENT_ID"};
Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Form_Component",refTableAlias):new Table("Form_Component");
    Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("SubFormField_Workflows",baseTableAlias):new Table("SubFormField_Workflows");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

}
