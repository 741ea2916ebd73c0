/*
 * Represents one row of the Form_To_SuperDO table, which pairs a FORM_ID (the primary key) with an
 * NVIEW_ID, and links that row to its Form and NviewConfiguration entities in the same data set.
 * Rows are filled from a Row or an EntityRow by the update methods, and updateRelations then
 * resolves the two ids against the parent data set and records the links there. The static
 * predicate factories and evaluate share one set of operator codes, so a BeanPredicate built here
 * can be tested against an instance. Joins, primary-key criteria and a compact Externalizable form
 * support querying and transport.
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
import com.zoho.creator.entitymodel.workengine.NviewConfiguration;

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

public class Form_To_SuperDO implements Entity, Externalizable
{
  /**
   * Fixed stream version for this class; Externalizable still needs a public no-argument
   * constructor, which the first constructor provides.
   */
  static final long serialVersionUID = -899375159L;

  
  /**
   * Cached result of hashCode; -1 means not yet computed.
   */
  private int hashCode = -1;
  /**
   * Data set whose entities updateRelations searches and whose relation index it updates; it is
   * not serialized.
   */
  private EntityDataSet parentDataSet;

  public Form_To_SuperDO()
  {
    this.hashCode = -1;
  }
  
  public Form_To_SuperDO(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  } 

  /**
   * Copies only the two column values; the linked beans and the cached hash are not carried over,
   * so updateRelations must run again against the new data set.
   */
  public Form_To_SuperDO(EntityDataSet parentDataSet, Form_To_SuperDO form_To_SuperDO)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.formId = form_To_SuperDO.getFormId();
    this.nviewId = form_To_SuperDO.getNviewId();
  } 

  /**
   * Key made only from FORM_ID, matching the single primary-key column, so two keys are equal
   * exactly when their form ids are equal.
   */
  public static class FormToSuperDOEntityKey implements Entity.EntityKey 
  {
    private final long formId;
    private final int hashCode;

    public FormToSuperDOEntityKey(long formId)
    {
      this.formId = formId;
      // Computed once, since formId is final; for formId 42 this gives 42.
      this.hashCode = Long.hashCode(formId);
    }

    
    public boolean equals(Object object)
    {

      if (this == object)
      {
        return true;
      }  
      else if (object == null || getClass() != object.getClass()) 
      {
        return false;
      }  
      else 
      {
        FormToSuperDOEntityKey passedEntityKey = (FormToSuperDOEntityKey) object;
        if (this.formId != passedEntityKey.formId) 
        {
          return false;
        }  
        return true;
      }
    }  

    public int hashCode()
    {
      return hashCode;
    }

    public String toString()
    {
      // Prints the key as, for example, [42].
      return "["+this.formId+"]";
    }
  } 


  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Form_To_SuperDO(parentDataSet, this);
  }   


  public String getTableNameInDataBase()
  {
    return "Form_To_SuperDO";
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
   * formId must be set before this call, because it is unboxed into the key's primitive long.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    return new FormToSuperDOEntityKey(this.formId);
  }
  

  public Row getRowWithPK()
  {
    Row row = new Row("Form_To_SuperDO");
    row.set("FORM_ID", formId);
    return row;
  }  
  

  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column FORM_IDColumn = new Column("Form_To_SuperDO", "FORM_ID");
    // Operator 0 is the same equality code used by formIdEqual and evaluate.
    pkCriteria = new Criteria(FORM_IDColumn, formId, 0);
    return pkCriteria;
  }
  

  /**
   * The single primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String[] pkColumns = {"FORM_ID"};
  private Long formId;
  private Long nviewId;

  /**
   * Linked Form, set by updateRelations when a Form with this FORM_ID is found.
   */
  private Form formIdBean;
  /**
   * Linked NviewConfiguration, set by updateRelations when a view whose VIEWID equals NVIEW_ID is
   * found.
   */
  private NviewConfiguration nviewIdBean;

  /**
   * Returns the shared static array itself, so a caller that changes it also changes what
   * isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }  

  /**
   * True only if every given name is a primary-key column; with no arguments the loop never runs
   * and the result is true.
   */
  public static boolean isPrimaryKey(String ... keys)
  {
    for (int i = 0; i < keys.length; i++)
    {
      if (! ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }  

  /**
   * An unknown column name gives null, which a caller cannot tell apart from a column whose value
   * is null.
   */
  public Object get(String columnName)
  {
    if ("FORM_ID".equals(columnName))
    {
      return getFormId();
    } 
    else if ("NVIEW_ID".equals(columnName))
    {
      return getNviewId();
    }
    return null;
  }

  public void setFormId(Long formId)
  {
    this.formId = formId;
  }
  public Long getFormId()
  {
    return this.formId;
  }

  public void setNviewId(Long nviewId)
  {
    this.nviewId = nviewId;
  }
  public Long getNviewId()
  {
    return this.nviewId;
  }

  public void setFormIdBean(Form formIdBean)
  {
    this.formIdBean = formIdBean;
  }
  public Form getFormIdBean()
  {
    return this.formIdBean;
  }

  public void setNviewIdBean(NviewConfiguration nviewIdBean)
  {
    this.nviewIdBean = nviewIdBean;
  }
  public NviewConfiguration getNviewIdBean()
  {
    return this.nviewIdBean;
  }


  /**
   * Wraps the one FORM_ID equality test in an all-predicate, so it matches when that test matches.
   */
  public static Predicate getPKPredicate(Long formId)
  {
    return PredicateUtils.allPredicate(new Predicate[] {
      formIdEqual(formId)});
  } 

  
  /**
   * A null row leaves this entity unchanged; a row from another table raises
   * IllegalArgumentException before any field is set.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }
    
    if (! row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Both values are read by column name and cast to Long, so the row must hold Long values or
    // null here.
    this.setFormId((Long)row.get("FORM_ID"));
    this.setNviewId((Long)row.get("NVIEW_ID"));
  }

  
  

  /**
   * Reads by position: index 0 is FORM_ID and index 1 is NVIEW_ID, the same order as toString and
   * the stream form.
   */
  public void update(EntityRow row) throws SQLException
  {
    if (row == null)
    {
      return;
    }
    
    if (! row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }

    if (row.allColumnValuesPresent())
    {
      this.setFormId((Long)row.get(0));
      this.setNviewId((Long)row.get(1));
    }
    else
    {
      if (row.isColumnValuePresent(0))
      {
        this.setFormId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1))
      {
        this.setNviewId((Long)row.get(1));
      }
    }
  }
  

  /**
   * parentDataSet must be set whenever either id is non-null. A lookup that finds nothing leaves
   * the matching bean as it was rather than clearing it.
   */
  public void updateRelations()
  {
    Form formToSuperdoFk1Entity = null;
    if(formId != null)
    {
      // Uses a direct key lookup when FORM_ID is Form's primary key; otherwise it falls back to a
      // predicate search over the data set.
      if(Form.isPrimaryKey("FORM_ID"))
      {
        Form.FormEntityKey key = new Form.FormEntityKey(formId);
        formToSuperdoFk1Entity = (Form) this.parentDataSet.getEntity("Form", key);
      }
      else
      {
        BeanPredicate formToSuperdoFk1Predicate = Form.formIdEqual(formId);
        formToSuperdoFk1Entity = (Form) this.parentDataSet.getEntity(formToSuperdoFk1Predicate);
      }
    }  

    if(formToSuperdoFk1Entity != null)
    {
      setFormIdBean(formToSuperdoFk1Entity);
      // Records the link under this entity's column name, so the data set can find dependants of
      // the Form.
      this.parentDataSet.updateRelationIndex(formToSuperdoFk1Entity, this, "FORM_ID");
    }

    NviewConfiguration formToSuperdoFk2Entity = null;
    if(nviewId != null)
    {
      // NVIEW_ID refers to the VIEWID column of NviewConfiguration, so that column decides between
      // a key lookup and a predicate search.
      if(NviewConfiguration.isPrimaryKey("VIEWID"))
      {
        NviewConfiguration.NviewConfigurationEntityKey key = new NviewConfiguration.NviewConfigurationEntityKey(nviewId);
        formToSuperdoFk2Entity = (NviewConfiguration) this.parentDataSet.getEntity("NviewConfiguration", key);
      }
      else
      {
        BeanPredicate formToSuperdoFk2Predicate = NviewConfiguration.viewidEqual(nviewId);
        formToSuperdoFk2Entity = (NviewConfiguration) this.parentDataSet.getEntity(formToSuperdoFk2Predicate);
      }
    }  

    if(formToSuperdoFk2Entity != null)
    {
      setNviewIdBean(formToSuperdoFk2Entity);
      this.parentDataSet.updateRelationIndex(formToSuperdoFk2Entity, this, "NVIEW_ID");
    }
  }


  /**
   * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 at least, 5
   * greater, 6 at most, 7 less, 8 in, 9 not in. Ordered comparisons cast value to Long and set
   * tests cast it to Collection, so another type raises ClassCastException; an unknown column or
   * code gives false.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("FORM_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getFormId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getFormId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getFormId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getFormId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getFormId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getFormId(), (Collection) value);
        default:
          break;
      }
    }
    else if ("NVIEW_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getNviewId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getNviewId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getNviewId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getNviewId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getNviewId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getNviewId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getNviewId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getNviewId(), (Collection) value);
        default:
          break;
      }
    }
    return false;
  }
  

  /**
   * Equality uses only FORM_ID, matching the primary key; two rows whose form ids are both null
   * are equal whatever their NVIEW_ID.
   */
  public boolean equals(Object object)
  {
    if (object == null)
    {
      return false;
    }
    else if (this == object)
    {
      return true;
    }

    if (! (object instanceof Form_To_SuperDO))
    {
    	return false;
    }
    
    Form_To_SuperDO passedForm_To_SuperDO = (Form_To_SuperDO) object;
    
    {
      boolean isPassedFormIdNull = passedForm_To_SuperDO.getFormId() == null;
      boolean isThisFormIdNull = (this.formId == null);
    
      if(isPassedFormIdNull || isThisFormIdNull)
      {
        if(isPassedFormIdNull != isThisFormIdNull)
        {
          return false;
        }
      }
      else
      {
        if(! passedForm_To_SuperDO.getFormId().equals(this.formId))
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * The result is formId.hashCode() plus the starting -1, so formId 42 gives 41. Once computed it
   * is kept, so formId should be set before the first call; with a null formId it stays -1.
   */
  public int hashCode()
  {
    if(this.hashCode == -1)
    {
    
      if(this.formId != null)
      {
        this.hashCode += this.formId.hashCode();
	    }
    }
    return this.hashCode;
  }

  /**
   * Produces, for example, Form_To_SuperDO={FORM_ID=5,NVIEW_ID=null}.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("FORM_ID");
    sb.append(equal);
    sb.append(getFormId());
    sb.append(comma);
    sb.append("NVIEW_ID");
    sb.append(equal);
    sb.append(getNviewId());
    sb.append("}");
    return sb.toString();
  }


  /**
   * Each field is written as a marker byte, 'p' for null or 's' followed by the eight-byte long.
   * formId 7 with a null nviewId gives 's', the long 7, then 'p', ten bytes in all.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
		if (this.formId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.formId);
		}

		if (this.nviewId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.nviewId);
		}
  

  }

  /**
   * Must read the fields in the same order writeExternal writes them. Any marker other than 'p' is
   * taken to mean a long follows; after a 'p' the field is left unchanged.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    if(in.readByte() != 'p')
    {
      this.formId = in.readLong();
    }

    if(in.readByte() != 'p')
    {
      this.nviewId = in.readLong();
    }

  }
  
  /**
   * Each factory pairs a column with one of the operator codes that evaluate understands, so the
   * resulting predicate can be tested against instances of this class.
   */
  public static BeanPredicate formIdEqual(Long formId)
  {
    return new BeanPredicate("Form_To_SuperDO","FORM_ID",formId, 0);
  } 
  
  public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
  {
    return new BeanPredicate("Form_To_SuperDO","FORM_ID",formId, 4);
  }
  
  public static BeanPredicate formIdGreaterThan(Long formId)
  {
    return new BeanPredicate("Form_To_SuperDO","FORM_ID",formId, 5);
  }
  
  /**
   * The list becomes the predicate value, which evaluate casts to Collection for code 8.
   */
  public static BeanPredicate formIdIn(List<Long> formId)
  {
    return new BeanPredicate("Form_To_SuperDO", "FORM_ID", formId, 8);
  }
  
  public static BeanPredicate formIdLessThanOrEqual(Long formId)
  {
    return new BeanPredicate("Form_To_SuperDO","FORM_ID",formId, 6);
  }
  
  public static BeanPredicate formIdLessThan(Long formId)
  {
    return new BeanPredicate("Form_To_SuperDO","FORM_ID",formId, 7);
  }
  
  public static BeanPredicate formIdNotEqual(Long formId)
  {
    return new BeanPredicate("Form_To_SuperDO","FORM_ID",formId, 1);
  }
  
  public static BeanPredicate formIdNotIn(List<Long> formId)
  {
    return new BeanPredicate("Form_To_SuperDO", "FORM_ID", formId, 9);
  }
  
  public static BeanPredicate nviewIdEqual(Long nviewId)
  {
    return new BeanPredicate("Form_To_SuperDO","NVIEW_ID",nviewId, 0);
  } 
  
  public static BeanPredicate nviewIdGreaterThanOrEqual(Long nviewId)
  {
    return new BeanPredicate("Form_To_SuperDO","NVIEW_ID",nviewId, 4);
  }
  
  public static BeanPredicate nviewIdGreaterThan(Long nviewId)
  {
    return new BeanPredicate("Form_To_SuperDO","NVIEW_ID",nviewId, 5);
  }
  
  public static BeanPredicate nviewIdIn(List<Long> nviewId)
  {
    return new BeanPredicate("Form_To_SuperDO", "NVIEW_ID", nviewId, 8);
  }
  
  public static BeanPredicate nviewIdLessThanOrEqual(Long nviewId)
  {
    return new BeanPredicate("Form_To_SuperDO","NVIEW_ID",nviewId, 6);
  }
  
  public static BeanPredicate nviewIdLessThan(Long nviewId)
  {
    return new BeanPredicate("Form_To_SuperDO","NVIEW_ID",nviewId, 7);
  }
  
  public static BeanPredicate nviewIdNotEqual(Long nviewId)
  {
    return new BeanPredicate("Form_To_SuperDO","NVIEW_ID",nviewId, 1);
  }
  
  public static BeanPredicate nviewIdNotIn(List<Long> nviewId)
  {
    return new BeanPredicate("Form_To_SuperDO", "NVIEW_ID", nviewId, 9);
  }
  
  /**
   * Form is the base table and this table the referencing one, matched on FORM_ID in both.
   */
  public static Join getFormIdJoin(int joinType)
  {
    String[] baseColumns = {"FORM_ID"};
    String[] refColumns = {"FORM_ID"};
    return new Join("Form", "Form_To_SuperDO", baseColumns, refColumns, joinType);
  }
  
  /**
   * Same column pairing with the tables swapped, so this table becomes the base of the join.
   */
  public static Join getReversedFormIdJoin(int joinType)
  {
    String[] refColumns = {"FORM_ID"};
    String[] baseColumns = {"FORM_ID"};
    return new Join("Form_To_SuperDO", "Form", baseColumns, refColumns, joinType);
  }

  
  /**
   * A null or empty alias gives the plain table name, so passing null for both builds the same
   * join as the overload without aliases.
   */
  public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"FORM_ID"};
    String[] refColumns = {"FORM_ID"};
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form") : new Table("Form", baseTableAlias);
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form_To_SuperDO") : new Table("Form_To_SuperDO", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"FORM_ID"};
    String[] baseColumns = {"FORM_ID"};
    // Here the base alias applies to this table and the ref alias to Form, following the swapped
    // direction.
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form") : new Table("Form", refTableAlias);
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form_To_SuperDO") : new Table("Form_To_SuperDO", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  
  /**
   * Columns differ by name: VIEWID on NviewConfiguration is matched to NVIEW_ID on this table.
   */
  public static Join getNviewIdJoin(int joinType)
  {
    String[] baseColumns = {"VIEWID"};
    String[] refColumns = {"NVIEW_ID"};
    return new Join("NviewConfiguration", "Form_To_SuperDO", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedNviewIdJoin(int joinType)
  {
    String[] refColumns = {"VIEWID"};
    String[] baseColumns = {"NVIEW_ID"};
    return new Join("Form_To_SuperDO", "NviewConfiguration", baseColumns, refColumns, joinType);
  }

  
  /**
   * A null or empty alias gives the unaliased table, as in the FORM_ID overload.
   */
  public static Join getNviewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"VIEWID"};
    String[] refColumns = {"NVIEW_ID"};
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("NviewConfiguration") : new Table("NviewConfiguration", baseTableAlias);
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form_To_SuperDO") : new Table("Form_To_SuperDO", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed form of the aliased view join: this table is the base, matched on NVIEW_ID against
   * VIEWID.
   */
  public static Join getReversedNviewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"VIEWID"};
    String[] baseColumns = {"NVIEW_ID"};
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("NviewConfiguration") : new Table("NviewConfiguration", refTableAlias);
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form_To_SuperDO") : new Table("Form_To_SuperDO", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  
}
