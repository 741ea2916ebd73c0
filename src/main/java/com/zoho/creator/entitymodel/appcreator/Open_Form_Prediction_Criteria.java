/*
 * Maps one row of the Open_Form_Prediction_Criteria table to an in-memory entity with two Long
 * columns: FORM_PREDICTION_MODEL_ID, which is the sole primary key, and CRITERIA_ID. Column values
 * come in through one of the update overloads, and updateRelations then uses the owning
 * EntityDataSet to attach the referenced Open_Form_Prediction and Workflow_Files entities and
 * register those links. The static factories build BeanPredicate and Join objects with the same
 * integer comparator codes that evaluate interprets in memory, so a predicate and an in-memory
 * check on the same column follow one code table. Identity (equals, hashCode and the nested key)
 * rests on the primary key alone, and externalization writes only the two ids.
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

public class Open_Form_Prediction_Criteria implements Entity, Externalizable {

  /**
   * Java serialization still checks this for Externalizable classes, so changing it makes streams
   * written with the old value unreadable.
   */
  static final long serialVersionUID = -925976971L;

  /**
   * Cache for hashCode(); -1 means "not computed yet", and every constructor resets it.
   */
  private int hashCode = -1;

  /**
   * Owning data set that updateRelations searches for referenced entities; it is not externalized,
   * so an object read back from a stream has none until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  public Open_Form_Prediction_Criteria() {
    hashCode = -1;
  }

  public Open_Form_Prediction_Criteria(EntityDataSet dataSet) {
    parentDataSet = dataSet;
    hashCode = -1;
  }

  /**
   * Copies only the two column values; the resolved bean references and the cached hash are not
   * carried over, so the copy needs its own updateRelations call.
   */
  public Open_Form_Prediction_Criteria(
      EntityDataSet dataSet, Open_Form_Prediction_Criteria obj) {
    parentDataSet = dataSet;
    hashCode = -1;
    this.formPredictionModelId = obj.getFormPredictionModelId();
    this.criteriaId = obj.getCriteriaId();
  }

  /**
   * Lookup key for the data set that wraps only the primary key; its hash is fixed at construction
   * as Long.hashCode(id), for example 5 for id 5.
   */
  public static class OpenFormPredictionCriteriaEntityKey implements Entity.EntityKey {

    private final int hashCode;

    private final long formPredictionModelId;

    /**
     * Takes a primitive long, so callers that unbox a null Long (as getPrimaryKey does) get a
     * NullPointerException here.
     */
    public OpenFormPredictionCriteriaEntityKey(long formPredictionModelId) {
      this.formPredictionModelId = formPredictionModelId;
      hashCode = Long.hashCode(formPredictionModelId);
    }

    public boolean equals(Object passedObject) {
      if(this == passedObject) {
        return true;
      }
      // Exact class comparison rather than instanceof, so a subclass key never equals this key.
      if(passedObject == null || getClass() != passedObject.getClass()) {
        return false;
      }

      OpenFormPredictionCriteriaEntityKey passedEntityKey = (OpenFormPredictionCriteriaEntityKey)passedObject;
      if(formPredictionModelId != passedEntityKey.formPredictionModelId) {
        return false;
      }
      return true;
    }

    public int hashCode() {
      return hashCode;
    }

    public String toString() {
      // Renders id 42 as "[42]".
      return "[" + formPredictionModelId + "]";
    }


  }

  public Entity getCopy(EntityDataSet dataSet) {
    return new Open_Form_Prediction_Criteria(dataSet,this);
  }

	public String getTableNameInDataBase() {
		return "Open_Form_Prediction_Criteria";
	}

  public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
  
  public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Requires formPredictionModelId to be set, because the Long is unboxed for the key
	 * constructor.
	 */
	public Entity.EntityKey getPrimaryKey() {
		return new OpenFormPredictionCriteriaEntityKey(formPredictionModelId);
	}
	
	/**
	 * Carries only the key column, enough to address the row without its other values.
	 */
	public Row getRowWithPK() {
	  Row open_Form_Prediction_CriteriaRow = new Row("Open_Form_Prediction_Criteria");
	  open_Form_Prediction_CriteriaRow.set("FORM_PREDICTION_MODEL_ID",formPredictionModelId);
	  return open_Form_Prediction_CriteriaRow;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FORM_PREDICTION_MODEL_IDColumn = new Column("Open_Form_Prediction_Criteria","FORM_PREDICTION_MODEL_ID");
		// Comparator 0 is the same equality code that evaluate and formPredictionModelIdEqual use.
		pkCriteria = new Criteria(FORM_PREDICTION_MODEL_IDColumn,this.formPredictionModelId,0);
		return pkCriteria;
	}

	/**
	 * Single-element list of key columns that isPrimaryKey checks against; getPKColumnDetails
	 * hands out this array itself.
	 */
	private static String pkColumns []= {
		"FORM_PREDICTION_MODEL_ID"};

  private Long formPredictionModelId;

  private Long criteriaId;

  /**
   * Resolved parent entity, filled only by updateRelations or the setter; it is not kept in step
   * with formPredictionModelId automatically.
   */
  private Open_Form_Prediction formPredictionModelIdBean;

  /**
   * Resolved Workflow_Files entity whose WORKFLOW_ID equals criteriaId, filled only by
   * updateRelations or the setter.
   */
  private Workflow_Files criteriaIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column: ("FORM_PREDICTION_MODEL_ID") gives true,
	 * adding "CRITERIA_ID" gives false, and an empty argument list gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for(int i=0; i<columnNames.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
				return false;
		}
		return true;
	}

	/**
	 * Unknown column names return null, which callers cannot tell apart from a known column whose
	 * value is null.
	 */
	public Object get(String columnName) {
		if("FORM_PREDICTION_MODEL_ID".equals(columnName))
			return getFormPredictionModelId();
		else if("CRITERIA_ID".equals(columnName))
			return getCriteriaId();
    return null;
	}

	public void setFormPredictionModelId(Long formPredictionModelId) {
		this.formPredictionModelId = formPredictionModelId;
	}

	public Long getFormPredictionModelId() {
		return formPredictionModelId;
	}

	public void setCriteriaId(Long criteriaId) {
		this.criteriaId = criteriaId;
	}

	public Long getCriteriaId() {
		return criteriaId;
	}

	public void setFormPredictionModelIdBean(Open_Form_Prediction formPredictionModelIdBean) {
		this.formPredictionModelIdBean = formPredictionModelIdBean;
	}

	public Open_Form_Prediction getFormPredictionModelIdBean() {
		return this.formPredictionModelIdBean;
	}

	public void setCriteriaIdBean(Workflow_Files criteriaIdBean) {
		this.criteriaIdBean = criteriaIdBean;
	}

	public Workflow_Files getCriteriaIdBean() {
		return this.criteriaIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so the result matches exactly
	 * the rows whose key equals the argument.
	 */
	public static Predicate getPKPredicate(Long formPredictionModelId) {
		return PredicateUtils.allPredicate(new Predicate[] {formPredictionModelIdEqual(formPredictionModelId)});
	}

	/**
	 * A null row is ignored; otherwise both fields are overwritten unconditionally, unlike the
	 * EntityRow overload, and a value that is not a Long fails the cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null)
			return; 

		// Compares the row's original table name, so a row from another table is rejected before
		// any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");

		setFormPredictionModelId((Long) row.get("FORM_PREDICTION_MODEL_ID"));
    setCriteriaId((Long) row.get("CRITERIA_ID"));
	}
	
	/**
	 * Columns are addressed by position: index 0 is FORM_PREDICTION_MODEL_ID and index 1 is
	 * CRITERIA_ID, so the order must match the table layout.
	 */
	public void update(EntityRow entityRow) throws SQLException {
		if(entityRow==null)
		 return;
		 
		// A mismatch throws IllegalArgumentException even though only SQLException is declared.
		if(!entityRow.getTableName().equals(getTableNameInDataBase())) {
		  throw new IllegalArgumentException("Table names do not match");
	  }

		// With every column present both fields are set at once; otherwise only the present
		// columns are set, so absent ones keep their current values for a partial update.
		if(entityRow.allColumnValuesPresent()) {
			setFormPredictionModelId((Long) entityRow.get(0));
			setCriteriaId((Long) entityRow.get(1));
		}
		else
		{
			if(entityRow.isColumnValuePresent(0))
			{
				setFormPredictionModelId((Long) entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				setCriteriaId((Long) entityRow.get(1));
			}
		}
	}

	/**
	 * Resolves both foreign keys against parentDataSet, so parentDataSet must be set whenever
	 * either id is non-null. A reference that cannot be found leaves the existing bean unchanged
	 * instead of clearing it.
	 */
	public void updateRelations() {
		Open_Form_Prediction openFormPredictionCriteriaFk1Entity = null;
		if(this.formPredictionModelId != null)
		{
      // When the referenced column is the parent's primary key, a direct key lookup is used;
      // otherwise a predicate search over the data set is used.
      if (Open_Form_Prediction.isPrimaryKey("FORM_PREDICTION_MODEL_ID")){
      	Open_Form_Prediction.OpenFormPredictionEntityKey  openFormPredictionCriteriaFk1EntityKey = new Open_Form_Prediction.OpenFormPredictionEntityKey(formPredictionModelId);
      	openFormPredictionCriteriaFk1Entity = (Open_Form_Prediction) parentDataSet.getEntity("Open_Form_Prediction", openFormPredictionCriteriaFk1EntityKey);
      }
      else{
	  	  BeanPredicate openFormPredictionCriteriaFk1Predicate = Open_Form_Prediction.formPredictionModelIdEqual(this.formPredictionModelId);
	    	openFormPredictionCriteriaFk1Entity = (Open_Form_Prediction) parentDataSet.getEntity(openFormPredictionCriteriaFk1Predicate);	
      }
		}
		if(openFormPredictionCriteriaFk1Entity != null) {
		  this.setFormPredictionModelIdBean(openFormPredictionCriteriaFk1Entity);
		  // Records the link under the column name so the data set can find this child from the
		  // parent.
		  parentDataSet.updateRelationIndex(openFormPredictionCriteriaFk1Entity,this,"FORM_PREDICTION_MODEL_ID");
		}
		Workflow_Files openFormPredictionCriteriaFk2Entity = null;
		if(this.criteriaId != null)
		{
      // CRITERIA_ID points to WORKFLOW_ID in Workflow_Files, so the key check is made against that
      // column name.
      if (Workflow_Files.isPrimaryKey("WORKFLOW_ID")){
      	Workflow_Files.WorkflowFilesEntityKey  openFormPredictionCriteriaFk2EntityKey = new Workflow_Files.WorkflowFilesEntityKey(criteriaId);
      	openFormPredictionCriteriaFk2Entity = (Workflow_Files) parentDataSet.getEntity("Workflow_Files", openFormPredictionCriteriaFk2EntityKey);
      }
      else{
	  	  BeanPredicate openFormPredictionCriteriaFk2Predicate = Workflow_Files.workflowIdEqual(this.criteriaId);
	    	openFormPredictionCriteriaFk2Entity = (Workflow_Files) parentDataSet.getEntity(openFormPredictionCriteriaFk2Predicate);	
      }
		}
		if(openFormPredictionCriteriaFk2Entity != null) {
		  this.setCriteriaIdBean(openFormPredictionCriteriaFk2Entity);
		  // Registered under CRITERIA_ID, separate from the FORM_PREDICTION_MODEL_ID link above.
		  parentDataSet.updateRelationIndex(openFormPredictionCriteriaFk2Entity,this,"CRITERIA_ID");
		}
	}

	/**
	 * In-memory counterpart of the predicate factories below, using the same codes: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. An unknown
	 * column or code returns false.
	 */
	public boolean evaluate(String columnName, Object value, int comparator) {
		if("FORM_PREDICTION_MODEL_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFormPredictionModelId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFormPredictionModelId(), value);
				case 8:
					// In and not-in need a Collection value, and the range cases need a Long, or
					// the cast throws ClassCastException.
					return BeanPredicateUtil.in(getFormPredictionModelId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getFormPredictionModelId(), (Collection) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getFormPredictionModelId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getFormPredictionModelId(), (Long)value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getFormPredictionModelId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getFormPredictionModelId(), (Long)value);
			}
		}
		else if("CRITERIA_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCriteriaId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCriteriaId(), value);
				case 8:
					return BeanPredicateUtil.in(getCriteriaId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCriteriaId(), (Collection) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getCriteriaId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getCriteriaId(), (Long)value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCriteriaId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCriteriaId(), (Long)value);
			}
		}
		return false;
	}

  /**
   * Only the primary key is compared, so two entities with the same key but different CRITERIA_ID
   * values are equal, and two with null keys are equal too.
   */
  public boolean equals(Object passedObject) {
    if(passedObject == null) {
      return false;
    }
    else if(this == passedObject) {
      return true;
    }
    else if(!(passedObject instanceof Open_Form_Prediction_Criteria)) {
      return false;
    }

    Open_Form_Prediction_Criteria passedOpen_Form_Prediction_Criteria = (Open_Form_Prediction_Criteria)passedObject;
    boolean isPassedFormPredictionModelIdNull = passedOpen_Form_Prediction_Criteria.getFormPredictionModelId()==null;
    boolean isThisFormPredictionModelIdNull = formPredictionModelId==null;
    if(isPassedFormPredictionModelIdNull || isThisFormPredictionModelIdNull) {
      if(isPassedFormPredictionModelIdNull != isThisFormPredictionModelIdNull) {
        return false;
      }
    }
    else if(!passedOpen_Form_Prediction_Criteria.getFormPredictionModelId().equals(formPredictionModelId))  {
      return false;
    }

    return true;
  }

  /**
   * Computed once and cached, so it reflects the key as of the first call. Key 5 gives -1 + 5 = 4,
   * while a null key leaves -1. This differs from the nested key's hash of 5, so the two kinds of
   * object are not interchangeable in hashed collections.
   */
  public int hashCode() {
    if(this.hashCode == -1)
    {
      if(formPredictionModelId != null) {
        hashCode += formPredictionModelId.hashCode();
      }

    }
    return hashCode;
  }

  /**
   * For key 7 with no criteria it yields
   * "Open_Form_Prediction_Criteria={FORM_PREDICTION_MODEL_ID=7,CRITERIA_ID=null}".
   */
  public String toString() {
    String equal = "=" ;
    String comma = "," ;

    StringBuilder sb = new StringBuilder();

    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("FORM_PREDICTION_MODEL_ID");
    sb.append(equal);
    sb.append(this.getFormPredictionModelId());
    sb.append(comma);
    sb.append("CRITERIA_ID");
    sb.append(equal);
    sb.append(this.getCriteriaId());
    sb.append("}");

    return sb.toString();
  }

  /**
   * Each field is written as a marker byte, 'p' for null or 's' followed by eight bytes of the
   * long, key first; readExternal relies on this exact order.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    if(formPredictionModelId == null)
      out.writeByte('p');
    else {
      out.writeByte('s');
      out.writeLong(formPredictionModelId);
    }
    if(criteriaId == null)
      out.writeByte('p');
    else {
      out.writeByte('s');
      out.writeLong(criteriaId);
    }
  }

  /**
   * Any marker other than 'p' is taken to mean that a long follows. A null field is not assigned,
   * which leaves the default null on a freshly constructed object.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    if(in.readByte()!='p') {
      formPredictionModelId = in.readLong();
    }
    if(in.readByte()!='p') {
      criteriaId = in.readLong();
    }
  }

  /**
   * The comparator code given to each factory matches the case that evaluate handles for that
   * operation.
   */
  public static BeanPredicate formPredictionModelIdEqual(Long formPredictionModelIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue, 0);
  }


  public static BeanPredicate formPredictionModelIdGreaterThanOrEqual(Long formPredictionModelIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue,4);
  }


  public static BeanPredicate formPredictionModelIdGreaterThan(Long formPredictionModelIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue,5);
  }


  /**
   * Takes a List, which satisfies the Collection cast that evaluate applies for code 8.
   */
  public static BeanPredicate formPredictionModelIdIn(List<Long> formPredictionModelIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue,8);
  }


  public static BeanPredicate formPredictionModelIdLessThanOrEqual(Long formPredictionModelIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue,6);
  }


  public static BeanPredicate formPredictionModelIdLessThan(Long formPredictionModelIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue,7);
  }


  public static BeanPredicate formPredictionModelIdNotEqual(Long formPredictionModelIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue,1);
  }


  public static BeanPredicate formPredictionModelIdNotIn(List<Long> formPredictionModelIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue,9);
  }


  public static BeanPredicate criteriaIdEqual(Long criteriaIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "CRITERIA_ID", criteriaIdValue, 0);
  }


  public static BeanPredicate criteriaIdGreaterThanOrEqual(Long criteriaIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "CRITERIA_ID", criteriaIdValue,4);
  }


  public static BeanPredicate criteriaIdGreaterThan(Long criteriaIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "CRITERIA_ID", criteriaIdValue,5);
  }


  public static BeanPredicate criteriaIdIn(List<Long> criteriaIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "CRITERIA_ID", criteriaIdValue,8);
  }


  public static BeanPredicate criteriaIdLessThanOrEqual(Long criteriaIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "CRITERIA_ID", criteriaIdValue,6);
  }


  public static BeanPredicate criteriaIdLessThan(Long criteriaIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "CRITERIA_ID", criteriaIdValue,7);
  }


  public static BeanPredicate criteriaIdNotEqual(Long criteriaIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "CRITERIA_ID", criteriaIdValue,1);
  }


  public static BeanPredicate criteriaIdNotIn(List<Long> criteriaIdValue) {
    return new BeanPredicate("Open_Form_Prediction_Criteria", "CRITERIA_ID", criteriaIdValue,9);
  }


  /**
   * Joins Open_Form_Prediction as the base table to this table as the referenced table on
   * FORM_PREDICTION_MODEL_ID, using the caller's join type.
   */
  public static Join getFormPredictionModelIdJoin(int joinType) {
    String[] baseColumns = { "FORM_PREDICTION_MODEL_ID" };
    String[] refColumns = { "FORM_PREDICTION_MODEL_ID" };
    Join formPredictionModelIdJoin = new Join("Open_Form_Prediction","Open_Form_Prediction_Criteria", baseColumns, refColumns,joinType);
    return formPredictionModelIdJoin;
  }


  /**
   * Same column pair with the roles swapped, so this table is the base and Open_Form_Prediction
   * the referenced side.
   */
  public static Join getReversedFormPredictionModelIdJoin(int joinType) {
    String[] refColumns = { "FORM_PREDICTION_MODEL_ID"};
    String[] baseColumns = { "FORM_PREDICTION_MODEL_ID" };
    Join reversedFormPredictionModelIdJoin = new Join("Open_Form_Prediction_Criteria","Open_Form_Prediction", baseColumns, refColumns, joinType);
    return reversedFormPredictionModelIdJoin;
  }


  public static Join getFormPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = { "FORM_PREDICTION_MODEL_ID" };
    String[] refColumns = { "FORM_PREDICTION_MODEL_ID" };
    // A null or empty alias falls back to the plain table name, so either form gives an unaliased
    // table.
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Open_Form_Prediction") : new Table("Open_Form_Prediction", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Open_Form_Prediction_Criteria") : new Table("Open_Form_Prediction_Criteria", refTableAlias);
    Join formPredictionModelIdJoin = new Join(baseTable,refTable, baseColumns, refColumns,joinType);
    return formPredictionModelIdJoin;
  }


  /**
   * Each alias follows its table: baseTableAlias applies to this table and refTableAlias to
   * Open_Form_Prediction, the reverse of the unreversed overload.
   */
  public static Join getReversedFormPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = { "FORM_PREDICTION_MODEL_ID" };
    String[] baseColumns = { "FORM_PREDICTION_MODEL_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Open_Form_Prediction") : new Table("Open_Form_Prediction", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Open_Form_Prediction_Criteria") : new Table("Open_Form_Prediction_Criteria", baseTableAlias);
    Join reversedFormPredictionModelIdJoin = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
    return reversedFormPredictionModelIdJoin;
  }


  /**
   * Pairs Workflow_Files.WORKFLOW_ID with this table's CRITERIA_ID; unlike the parent join, the
   * column names differ on each side.
   */
  public static Join getCriteriaIdJoin(int joinType) {
    String[] baseColumns = { "WORKFLOW_ID" };
    String[] refColumns = { "CRITERIA_ID" };
    Join criteriaIdJoin = new Join("Workflow_Files","Open_Form_Prediction_Criteria", baseColumns, refColumns,joinType);
    return criteriaIdJoin;
  }


  /**
   * Reverse of getCriteriaIdJoin: this table is the base, joined on CRITERIA_ID to WORKFLOW_ID.
   */
  public static Join getReversedCriteriaIdJoin(int joinType) {
    String[] refColumns = { "WORKFLOW_ID"};
    String[] baseColumns = { "CRITERIA_ID" };
    Join reversedCriteriaIdJoin = new Join("Open_Form_Prediction_Criteria","Workflow_Files", baseColumns, refColumns, joinType);
    return reversedCriteriaIdJoin;
  }


  public static Join getCriteriaIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = { "WORKFLOW_ID" };
    String[] refColumns = { "CRITERIA_ID" };
    // Empty and null aliases are treated the same, giving the unaliased Workflow_Files table.
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Workflow_Files") : new Table("Workflow_Files", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Open_Form_Prediction_Criteria") : new Table("Open_Form_Prediction_Criteria", refTableAlias);
    Join criteriaIdJoin = new Join(baseTable,refTable, baseColumns, refColumns,joinType);
    return criteriaIdJoin;
  }


  /**
   * baseTableAlias names this table and refTableAlias names Workflow_Files here, matching the
   * swapped base and referenced roles.
   */
  public static Join getReversedCriteriaIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = { "WORKFLOW_ID" };
    String[] baseColumns = { "CRITERIA_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Workflow_Files") : new Table("Workflow_Files", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Open_Form_Prediction_Criteria") : new Table("Open_Form_Prediction_Criteria", baseTableAlias);
    Join reversedCriteriaIdJoin = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
    return reversedCriteriaIdJoin;
  }

}
