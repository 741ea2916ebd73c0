/*
 * Maps one row of the Zia_Input_Field table, keyed by FORM_COMPONENT_ID, to an entity holding two
 * Long columns, each of which refers to a Form_Component row. Column values come in through update
 * from a Row or an EntityRow, and updateRelations then looks both ids up in the parent data set to
 * attach the matching Form_Component beans. Equality, hashing and the primary key object all
 * depend on formComponentId alone. Static helpers build predicates, criteria and joins for
 * queries, and writeExternal/readExternal carry the two ids with a marker byte for null.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Zia_Input_Field implements Entity, Externalizable
{
   static final long serialVersionUID = 1898771524L;
   /**
    * Cache for hashCode(); -1 means "not computed yet", so every constructor resets it to -1.
    */
   private int hashCode = -1;
   /**
    * Data set this entity belongs to; updateRelations looks up Form_Component entities through it,
    * so it must be set before that call.
    */
   private EntityDataSet parentDataSet;
   
   /**
    * Public no-arg constructor, which Externalizable needs so readExternal can fill in a fresh
    * instance; parentDataSet stays null until setParentDataSet.
    */
   public Zia_Input_Field()
   {
      this.hashCode = -1;
   }

   public Zia_Input_Field(EntityDataSet parentDataSet) 
   {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
   }

   /**
    * Copies only the two id columns from e; the resolved Form_Component beans are not carried over
    * and come back only after updateRelations runs against the new parentDataSet.
    */
   public Zia_Input_Field(EntityDataSet parentDataSet, Zia_Input_Field e) 
   { 
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
      this.formComponentId = e.getFormComponentId();
      this.inputFieldId = e.getInputFieldId();
   }

   /**
    * Primary key value object for lookups in an EntityDataSet; two keys are equal exactly when
    * their formComponentId values match.
    */
   public static class ZiaInputFieldEntityKey implements EntityKey 
   {
      private final int hashCode;
      private final long formComponentId;

      public ZiaInputFieldEntityKey(long formComponentId) 
      {
         this.formComponentId = formComponentId;
         // Hash is computed once, since the key field is final; Long.hashCode folds the high and
         // low 32 bits, so an id of 5 hashes to 5.
         this.hashCode = Long.hashCode(formComponentId);
      }
      
      @Override    public boolean equals(Object object) 
      {
         if (this == object) 
         {
            return true;
         }
         // getClass() comparison rather than instanceof, so a subclass key never equals a key of
         // this class.
         if (object == null || (getClass() != object.getClass())) 
         {
            return false;
         }
         ZiaInputFieldEntityKey passedEntityKey = (ZiaInputFieldEntityKey)object;
         if(this.formComponentId != passedEntityKey.formComponentId)
         {
            return false;
         }
         return true;
      }
      
      @Override    public int hashCode() 
      {
         return this.hashCode;
      }
      
      @Override    public String toString() 
      {
         return("[" + this.formComponentId + "]");
      }
   }

   /**
    * Used by the data set to clone entities; the copy gets the new parentDataSet and the two ids,
    * and its hash cache starts over at -1.
    */
   @Override    public Entity getCopy(EntityDataSet parentDataSet)
   {
      return new Zia_Input_Field( parentDataSet, this);
   }
   
   @Override    public String getTableNameInDataBase()
   {
      return "Zia_Input_Field";
   }
   
   @Override    public EntityDataSet getParentDataSet()
   {
      return parentDataSet;
   }
   
   @Override    public void setParentDataSet(EntityDataSet parentDataSet)
   {
      this.parentDataSet = parentDataSet;
   }
   
   /**
    * formComponentId is unboxed into the key's long parameter, so calling this while
    * formComponentId is null throws NullPointerException.
    */
   @Override    public EntityKey getPrimaryKey()
   {
      return (new Zia_Input_Field.ZiaInputFieldEntityKey(this.formComponentId));
   }

   /**
    * Row carrying only the primary key column, for persistence calls that identify this row by
    * key.
    */
   @Override    public Row getRowWithPK()
   {
      Row row = new Row("Zia_Input_Field");
      row.set("FORM_COMPONENT_ID", this.formComponentId);
      return row;
   }
   
   @Override    public Criteria getPrimaryKeyCriteria()
   {
      Criteria pkCriteria =  null;
      Column FORM_COMPONENT_IDColumn = new Column("Zia_Input_Field", "FORM_COMPONENT_ID");
      // Operator 0 is the code that evaluate also treats as equality; the Long is passed as an
      // object, so a null id is not unboxed here.
      pkCriteria = new Criteria( FORM_COMPONENT_IDColumn ,this.formComponentId, 0 );
      return pkCriteria;
   }
   
   /**
    * Only FORM_COMPONENT_ID is in the key, which is why equals, hashCode and getPrimaryKey ignore
    * inputFieldId.
    */
   private static String []pkColumns = {"FORM_COMPONENT_ID",};
   
   private Long formComponentId;
   private Long inputFieldId;
   
   /**
    * Form_Component entity resolved from formComponentId by updateRelations; null until a match is
    * found.
    */
   private Form_Component formComponentIdBean;
   /**
    * Form_Component entity resolved from inputFieldId; both references point to the same table,
    * Form_Component.
    */
   private Form_Component inputFieldIdBean;
   
   /**
    * Returns the shared static array itself, so a caller writing into it changes what isPrimaryKey
    * accepts.
    */
   public static String[] getPKColumnDetails() 
   {
      return(pkColumns);
   }
   
   /**
    * True only if every name passed is a key column; with no arguments the loop never runs and the
    * result is true.
    */
   public static boolean isPrimaryKey(String...keys)
   {
      for(int i=0; i<keys.length; i++)
      {
         if(!(ArrayUtils.contains(pkColumns, keys[i])))
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Unknown column names return null, which callers cannot tell apart from a known column whose
    * value is null.
    */
   @Override    public Object get(String columnName)
   {
      if("FORM_COMPONENT_ID".equals(columnName))
      {
         return getFormComponentId();
      }
      else if("INPUT_FIELD_ID".equals(columnName))
      {
         return getInputFieldId();
      }
      return null;
   }
   
   public void setFormComponentId(Long formComponentId)
   {
      this.formComponentId = formComponentId;
   }
   
   public Long getFormComponentId()
   {
      return formComponentId;
   }
   public void setInputFieldId(Long inputFieldId)
   {
      this.inputFieldId = inputFieldId;
   }
   
   public Long getInputFieldId()
   {
      return inputFieldId;
   }
   public void setFormComponentIdBean(Form_Component formComponentIdBean)
   {
      this.formComponentIdBean = formComponentIdBean;
   }
   
   public Form_Component getFormComponentIdBean()
   {
      return formComponentIdBean;
   }
   public void setInputFieldIdBean(Form_Component inputFieldIdBean)
   {
      this.inputFieldIdBean = inputFieldIdBean;
   }
   
   public Form_Component getInputFieldIdBean()
   {
      return inputFieldIdBean;
   }
   
   /**
    * Builds a predicate that matches the entity with the given primary key.
    * @param formComponentId
    * @return Predicate
    */
   public static Predicate getPKPredicate(Long formComponentId)
   {
      // Wraps the single key predicate in an all-of predicate, so it matches exactly those
      // entities whose FORM_COMPONENT_ID equals the argument.
      return PredicateUtils.allPredicate( 
         new Predicate[]
         {
            Zia_Input_Field.formComponentIdEqual(formComponentId),
         }
      );
   }
   
   /**
    * A null row is ignored, leaving both fields unchanged; a row from another table throws. Both
    * columns are overwritten, null included, and a value that is not a Long fails the cast with
    * ClassCastException.
    */
   @Override    public void update(Row row) throws DataAccessException, IllegalArgumentException
   {
      if( row==null )
      {
         return;
      }
      if ( !(row.getOriginalTableName().equals(getTableNameInDataBase())) )
      {
         throw new IllegalArgumentException( "Tablenames do not match" );
      }
      this.setFormComponentId( (Long)row.get( "FORM_COMPONENT_ID" ) );
      this.setInputFieldId( (Long)row.get( "INPUT_FIELD_ID" ) );
   }
   
   /**
    * Reads by column position: index 0 is FORM_COMPONENT_ID and index 1 is INPUT_FIELD_ID, in the
    * same order as the declared fields.
    */
   @Override    public void update(EntityRow row) throws SQLException
   {
      if(row == null)
      {
         return;
      }
      if(!row.getTableName().equals(getTableNameInDataBase())) 
      {
         throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent())
      {
         this.setFormComponentId((Long)row.get(0));
         this.setInputFieldId((Long)row.get(1));
      }
      else
      {
         if(row.isColumnValuePresent(0))
         {
            this.setFormComponentId((Long)row.get(0));
         }
         if(row.isColumnValuePresent(1))
         {
            this.setInputFieldId((Long)row.get(1));
         }
      }
   }
   
   /**
    * Attaches the Form_Component entities named by both foreign key columns and records each link
    * in the data set's relation index. A null id or an id that is not found leaves that bean as it
    * was rather than clearing it.
    */
   @Override    public void updateRelations()
   {
      Form_Component ziaInputFieldFk1Entity = null;
      if(this.formComponentId!=null)
      {
         // Checks whether FORM_COMPONENT_ID is Form_Component's primary key; if so a direct key
         // lookup is used, otherwise the data set is searched with an equality predicate.
         if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
         {
            Form_Component.FormComponentEntityKey  key = new Form_Component.FormComponentEntityKey(this.formComponentId);
            ziaInputFieldFk1Entity = (Form_Component)this.parentDataSet.getEntity("Form_Component", key);
         }
         else
         {
            BeanPredicate ziaInputFieldFk1Predicate = Form_Component.formComponentIdEqual(this.formComponentId);
            ziaInputFieldFk1Entity = (Form_Component)this.parentDataSet.getEntity(ziaInputFieldFk1Predicate);
         }
      }
      if(ziaInputFieldFk1Entity != null)
      {
         this.setFormComponentIdBean(ziaInputFieldFk1Entity);
         // The index entry is labelled with the column name, so the data set can tell this link
         // apart from the INPUT_FIELD_ID link to the same table.
         this.parentDataSet.updateRelationIndex(ziaInputFieldFk1Entity, this, "FORM_COMPONENT_ID");
      }
      Form_Component ziaInputFieldFk2Entity = null;
      if(this.inputFieldId!=null)
      {
         if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
         {
            // inputFieldId is matched against Form_Component's FORM_COMPONENT_ID column, the same
            // target column used for the first foreign key.
            Form_Component.FormComponentEntityKey  key = new Form_Component.FormComponentEntityKey(this.inputFieldId);
            ziaInputFieldFk2Entity = (Form_Component)this.parentDataSet.getEntity("Form_Component", key);
         }
         else
         {
            BeanPredicate ziaInputFieldFk2Predicate = Form_Component.formComponentIdEqual(this.inputFieldId);
            ziaInputFieldFk2Entity = (Form_Component)this.parentDataSet.getEntity(ziaInputFieldFk2Predicate);
         }
      }
      if(ziaInputFieldFk2Entity != null)
      {
         this.setInputFieldIdBean(ziaInputFieldFk2Entity);
         this.parentDataSet.updateRelationIndex(ziaInputFieldFk2Entity, this, "INPUT_FIELD_ID");
      }
   }
   
   /**
    * In-memory test of one column against a value. Operator codes match those the static factories
    * pass to BeanPredicate: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
    * 7 less, 8 in, 9 not in. The range operators cast value to Long and the in operators cast it
    * to Collection, so a value of another type throws ClassCastException.
    */
   @Override    public boolean evaluate(String columnName, Object value, int operator)
   {
      if("FORM_COMPONENT_ID".equals(columnName))
      {
         switch(operator)
         {
            case 0:   
               return (BeanPredicateUtil.equal(this.getFormComponentId(), value));
            case 1:   
               return (BeanPredicateUtil.notEqual(this.getFormComponentId(), value));
            case 4:   
               return (BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long)value));
            case 5:   
               return (BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long)value));
            case 6:   
               return (BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long)value));
            case 7:   
               return (BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long)value));
            case 8:
               return (BeanPredicateUtil.in(this.getFormComponentId(), (Collection)value));
            case 9:
               return (BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection)value));
         }
      }
      else if("INPUT_FIELD_ID".equals(columnName))
      {
         switch(operator)
         {
            case 0:   
               return (BeanPredicateUtil.equal(this.getInputFieldId(), value));
            case 1:   
               return (BeanPredicateUtil.notEqual(this.getInputFieldId(), value));
            case 4:   
               return (BeanPredicateUtil.greaterThanOrEqual(this.getInputFieldId(), (Long)value));
            case 5:   
               return (BeanPredicateUtil.greaterThan(this.getInputFieldId(), (Long)value));
            case 6:   
               return (BeanPredicateUtil.lessThanOrEqual(this.getInputFieldId(), (Long)value));
            case 7:   
               return (BeanPredicateUtil.lessThan(this.getInputFieldId(), (Long)value));
            case 8:
               return (BeanPredicateUtil.in(this.getInputFieldId(), (Collection)value));
            case 9:
               return (BeanPredicateUtil.notIn(this.getInputFieldId(), (Collection)value));
         }
      }
      // Reached for an unknown column or an operator with no case, such as 2 or 3, which therefore
      // never match.
      return false;
   }
   
   /**
    * Two entities are equal when their formComponentId values are equal or both null; inputFieldId
    * and the beans are not compared.
    */
   @Override    public boolean equals(Object object)
   {
      if(object == null) 
      {
         return false;
      }
      if (this == object) 
      {
         return true;
      }
      if (!(object instanceof Zia_Input_Field)) 
      {
         return false;
      }
      Zia_Input_Field passedZia_Input_Field = (Zia_Input_Field) object;
      boolean isPassedFormComponentIdNull = (passedZia_Input_Field.getFormComponentId() == null);
      boolean isThisFormComponentIdNull = (this.formComponentId == null);
      if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull)
      {
         if(!(passedZia_Input_Field.getFormComponentId().equals(this.formComponentId))) 
         {
            return false;
         }
      }
      else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
      {
         return false;
      }
      return true;
   }
   
   /**
    * Sum of the -1 seed and the id's hash, cached after the first call; an id of 5 gives -1 + 5 =
    * 4. A null id leaves -1, which is recomputed on every call and still agrees with equals, where
    * two null ids are equal.
    */
   @Override    public int hashCode() 
   {
      if(this.hashCode != -1)
      {
         return this.hashCode;
      }
      if(this.formComponentId != null)
      {
         // The cache is not cleared by setFormComponentId, so a key change after the first call to
         // hashCode does not show up in the value returned.
         this.hashCode += this.formComponentId.hashCode();
      }
      return this.hashCode;
   }
   
   /**
    * Produces text such as Zia_Input_Field={FORM_COMPONENT_ID=5,INPUT_FIELD_ID=7}, with null
    * printed for an unset id.
    */
   @Override    public String toString()
   {
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(getTableNameInDataBase());
      sb.append(equal).append("{");
      sb.append("FORM_COMPONENT_ID").append(equal).append(this.getFormComponentId());
      sb.append(comma).append("INPUT_FIELD_ID").append(equal).append(this.getInputFieldId());
      sb.append("}");
      return(sb.toString());
   }
   
   /**
    * Each id is written as a marker byte, 'p' when null and 's' followed by an 8-byte long
    * otherwise. The parent data set, the beans and the hash cache are not written.
    */
   @Override    public void writeExternal(ObjectOutput out) throws IOException
   {
      if(this.formComponentId == null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         out.writeLong(this.formComponentId);
      }
      if(this.inputFieldId == null)
      {
         out.writeByte('p');
      }
      else
      {
         out.writeByte('s');
         out.writeLong(this.inputFieldId);
      }
   }
   
   /**
    * Must read in the same order writeExternal wrote. Any marker other than 'p' is taken to mean a
    * long follows, and a null marker leaves the field at its current value.
    */
   @Override    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
      byte ch;
      ch = in.readByte();
      if(ch != 'p')
      {
         this.formComponentId = in.readLong();
      }
      ch = in.readByte();
      if(ch != 'p')
      {
         this.inputFieldId = in.readLong();
      }
   }
   
   /**
    * Factories for BeanPredicate filters on one column; the last argument is the operator code
    * that evaluate switches on. The In and NotIn variants take a List, which evaluate casts to
    * Collection.
    */
   public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdEqual(Long formComponentId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "FORM_COMPONENT_ID", formComponentId, 0);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "FORM_COMPONENT_ID", formComponentId, 4);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdGreaterThan(Long formComponentId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "FORM_COMPONENT_ID", formComponentId, 5);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdIn(List<Long> formComponentId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "FORM_COMPONENT_ID", formComponentId, 8);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "FORM_COMPONENT_ID", formComponentId, 6);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdLessThan(Long formComponentId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "FORM_COMPONENT_ID", formComponentId, 7);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdNotEqual(Long formComponentId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "FORM_COMPONENT_ID", formComponentId, 1);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "FORM_COMPONENT_ID", formComponentId, 9);
   }
   /**
    * Same operator codes as the FORM_COMPONENT_ID factories above, applied to INPUT_FIELD_ID.
    */
   public static com.zoho.creator.entitymodel.BeanPredicate inputFieldIdEqual(Long inputFieldId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "INPUT_FIELD_ID", inputFieldId, 0);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate inputFieldIdGreaterThanOrEqual(Long inputFieldId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "INPUT_FIELD_ID", inputFieldId, 4);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate inputFieldIdGreaterThan(Long inputFieldId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "INPUT_FIELD_ID", inputFieldId, 5);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate inputFieldIdIn(List<Long> inputFieldId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "INPUT_FIELD_ID", inputFieldId, 8);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate inputFieldIdLessThanOrEqual(Long inputFieldId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "INPUT_FIELD_ID", inputFieldId, 6);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate inputFieldIdLessThan(Long inputFieldId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "INPUT_FIELD_ID", inputFieldId, 7);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate inputFieldIdNotEqual(Long inputFieldId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "INPUT_FIELD_ID", inputFieldId, 1);
   }
   public static com.zoho.creator.entitymodel.BeanPredicate inputFieldIdNotIn(List<Long> inputFieldId)
   {
      return new com.zoho.creator.entitymodel.BeanPredicate("Zia_Input_Field", "INPUT_FIELD_ID", inputFieldId, 9);
   }

   /**
    * Join with Form_Component as the base table and Zia_Input_Field as the referencing table,
    * matching FORM_COMPONENT_ID on both sides; joinType is handed to Join unchanged.
    */
   public static com.adventnet.ds.query.Join getFormComponentIdJoin(int joinType)
   {
      String []baseColumns = new String[1];
      baseColumns[0] = "FORM_COMPONENT_ID";
      String []refColumns = new String[1];
      refColumns[0] = "FORM_COMPONENT_ID";
      return new com.adventnet.ds.query.Join("Form_Component", "Zia_Input_Field", baseColumns, refColumns, joinType );
   }
   
   /**
    * Same column pair with the tables swapped, for queries that start from Zia_Input_Field.
    */
   public static com.adventnet.ds.query.Join getReversedFormComponentIdJoin(int joinType)
   {
      String []refColumns = new String[1];
      refColumns[0] = "FORM_COMPONENT_ID";
      String []baseColumns = new String[1];
      baseColumns[0] = "FORM_COMPONENT_ID";
      return new com.adventnet.ds.query.Join("Zia_Input_Field", "Form_Component", baseColumns, refColumns, joinType );
   }
   
   /**
    * Same join as the one-argument form, but a non-empty alias wraps the table in an aliased
    * Table; a null or empty alias uses the plain table name.
    */
   public static com.adventnet.ds.query.Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String []baseColumns = new String[1];
      baseColumns[0] = "FORM_COMPONENT_ID";
      String []refColumns = new String[1];
      refColumns[0] = "FORM_COMPONENT_ID";
      com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Form_Component", baseTableAlias) : new com.adventnet.ds.query.Table("Form_Component");
      com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Zia_Input_Field", refTableAlias) : new com.adventnet.ds.query.Table("Zia_Input_Field");
      return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType );
   }
   
   /**
    * Here baseTableAlias applies to Zia_Input_Field and refTableAlias to Form_Component, the
    * reverse of the non-reversed overload.
    */
   public static com.adventnet.ds.query.Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String []refColumns = new String[1];
      refColumns[0] = "FORM_COMPONENT_ID";
      String []baseColumns = new String[1];
      baseColumns[0] = "FORM_COMPONENT_ID";
      com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Form_Component", refTableAlias) : new com.adventnet.ds.query.Table("Form_Component");
      com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Zia_Input_Field", baseTableAlias) : new com.adventnet.ds.query.Table("Zia_Input_Field");
      return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType );
   }
   /**
    * Joins Form_Component.FORM_COMPONENT_ID to Zia_Input_Field.INPUT_FIELD_ID, the second foreign
    * key, which points at the same Form_Component column as the first.
    */
   public static com.adventnet.ds.query.Join getInputFieldIdJoin(int joinType)
   {
      String []baseColumns = new String[1];
      baseColumns[0] = "FORM_COMPONENT_ID";
      String []refColumns = new String[1];
      refColumns[0] = "INPUT_FIELD_ID";
      return new com.adventnet.ds.query.Join("Form_Component", "Zia_Input_Field", baseColumns, refColumns, joinType );
   }
   
   /**
    * Reversed form that starts from Zia_Input_Field, whose INPUT_FIELD_ID becomes the base column
    * matched against Form_Component.FORM_COMPONENT_ID.
    */
   public static com.adventnet.ds.query.Join getReversedInputFieldIdJoin(int joinType)
   {
      String []refColumns = new String[1];
      refColumns[0] = "FORM_COMPONENT_ID";
      String []baseColumns = new String[1];
      baseColumns[0] = "INPUT_FIELD_ID";
      return new com.adventnet.ds.query.Join("Zia_Input_Field", "Form_Component", baseColumns, refColumns, joinType );
   }
   
   /**
    * Aliased form of getInputFieldIdJoin; as in the other overloads, a null or empty alias falls
    * back to the unaliased table.
    */
   public static com.adventnet.ds.query.Join getInputFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String []baseColumns = new String[1];
      baseColumns[0] = "FORM_COMPONENT_ID";
      String []refColumns = new String[1];
      refColumns[0] = "INPUT_FIELD_ID";
      com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Form_Component", baseTableAlias) : new com.adventnet.ds.query.Table("Form_Component");
      com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Zia_Input_Field", refTableAlias) : new com.adventnet.ds.query.Table("Zia_Input_Field");
      return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType );
   }
   
   /**
    * baseTableAlias names the Zia_Input_Field side and refTableAlias the Form_Component side,
    * matching INPUT_FIELD_ID to FORM_COMPONENT_ID.
    */
   public static com.adventnet.ds.query.Join getReversedInputFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
      String []refColumns = new String[1];
      refColumns[0] = "FORM_COMPONENT_ID";
      String []baseColumns = new String[1];
      baseColumns[0] = "INPUT_FIELD_ID";
      com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Form_Component", refTableAlias) : new com.adventnet.ds.query.Table("Form_Component");
      com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Zia_Input_Field", baseTableAlias) : new com.adventnet.ds.query.Table("Zia_Input_Field");
      return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType );
   }
}
