/*
 * Holds one row of the Bool_MExpr_Opr_SExpr table in memory. The row has four column values:
 * BOOLEAN_EXPRESSION_ID, which is the only primary-key column and also links to
 * Boolean_Expressions, LEFT_EXPRESSION_ID, which links to Map_Expressions, OPERATOR, and
 * PARAMETER_ID, which links to Parameter_List. Values come in through either update method, and
 * updateRelations then resolves each non-null id against the owning EntityDataSet, so the values
 * must be loaded and a parent data set set before relations are resolved. Static factories build
 * BeanPredicates with integer operator codes that evaluate interprets for each column, and the
 * Join builders describe the three links for queries. Equality, hashing, the entity key and the
 * row key all depend on the primary key alone.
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

/**
 * Implements Externalizable, so the platform rebuilds instances through the public no-argument
 * constructor and then calls readExternal. That leaves parentDataSet null until setParentDataSet
 * is called.
 */
public class Bool_MExpr_Opr_SExpr implements Entity, Externalizable {
  /**
   * Still checked by Java serialization for Externalizable classes, so changing it makes
   * previously written streams unreadable by this class.
   */
  static final long serialVersionUID = 898240308L;

  /**
   * Holds -1 while no hash has been cached; hashCode() builds the cached value from this starting
   * point.
   */
  private int hashCode = -1;

  /**
   * Data set used by updateRelations to look up referenced entities and record relation indexes.
   * It is null after the no-argument constructor.
   */
  private EntityDataSet parentDataSet;

  public Bool_MExpr_Opr_SExpr() {
    hashCode = -1;
  }

  public Bool_MExpr_Opr_SExpr(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the four column values from e. The resolved related beans are not copied, and the
   * hash cache restarts at -1, so the copy has to run updateRelations against its own data set to
   * get its links.
   */
  public Bool_MExpr_Opr_SExpr(EntityDataSet parentDataSet, Bool_MExpr_Opr_SExpr e) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.booleanExpressionId = e.getBooleanExpressionId();
    this.leftExpressionId = e.getLeftExpressionId();
    this.operator = e.getOperator();
    this.parameterId = e.getParameterId();
  }

  /**
   * Key that the data set uses to find this entity. It wraps only the primary-key value and
   * pre-computes the hash, so two keys built from the same id are equal and land in the same
   * bucket.
   */
  public static class BoolMExprOprSExprEntityKey implements Entity.EntityKey {
    private final int hashCode;
    private final long booleanExpressionId;

    public BoolMExprOprSExprEntityKey(long booleanExpressionId) {
      this.booleanExpressionId = booleanExpressionId;

      // Long.hashCode folds the high and low 32 bits together. For example, id 42 hashes to 42.
      hashCode = Long.hashCode(booleanExpressionId);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // getClass() is compared rather than instanceof, so a subclass key with the same id is not
      // equal.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      BoolMExprOprSExprEntityKey passedEntityKey = ((BoolMExprOprSExprEntityKey) object);
      if(this.booleanExpressionId != passedEntityKey.booleanExpressionId) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    /**
     * An id of 42 prints as "[42]".
     */
    @Override
    public String toString() {
      return "[" + booleanExpressionId + "]";
    }
  }

  /**
   * Delegates to the copy constructor, so the clone carries column values only and is attached to
   * the given data set.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Bool_MExpr_Opr_SExpr(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
    return "Bool_MExpr_Opr_SExpr";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

	/**
	 * The long key constructor unboxes booleanExpressionId, so calling this while the id is null
	 * throws NullPointerException.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
    return new BoolMExprOprSExprEntityKey(booleanExpressionId);
	}

	@Override
	public Row getRowWithPK() {
	  // The returned Row carries only the primary-key column, enough to address this row without
	  // its other values.
	  Row row = new Row("Bool_MExpr_Opr_SExpr");
	  row.set("BOOLEAN_EXPRESSION_ID", this.booleanExpressionId);
	  return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_MExpr_Opr_SExpr", "BOOLEAN_EXPRESSION_ID");
		// Operator code 0 is the same code that this class's evaluate and booleanExpressionIdEqual
		// treat as equality.
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, this.booleanExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * Single-entry list of primary-key column names, consulted by isPrimaryKey. The array itself
	 * is handed out by getPKColumnDetails.
	 */
	private static String[] pkColumns = new String[] {
		"BOOLEAN_EXPRESSION_ID"
	};

	/**
	 * The four column values are nullable wrappers, so a null here means the value is absent.
	 * writeExternal encodes that absence explicitly.
	 */
	private Long booleanExpressionId;
	private Long leftExpressionId;
	private Integer operator;
	private Long parameterId;
	/**
	 * The related entities are filled only by updateRelations or the setters. They are not copied,
	 * serialized, compared or printed.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	private Map_Expressions leftExpressionIdBean;
	private Parameter_List parameterIdBean;

	/**
	 * Returns the shared static array rather than a copy, so writes into it change what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a primary-key column. For example,
	 * ("BOOLEAN_EXPRESSION_ID") gives true, ("BOOLEAN_EXPRESSION_ID", "OPERATOR") gives false at
	 * the second name, and no arguments gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for(int i = 0; i < columns.length; i++) {
			if(ArrayUtils.contains(pkColumns, columns[i]) == false) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
	  if ("BOOLEAN_EXPRESSION_ID".equals(columnName)){
	     return this.getBooleanExpressionId();
	  }else if ("LEFT_EXPRESSION_ID".equals(columnName)){
	     return this.getLeftExpressionId();
	  }else if ("OPERATOR".equals(columnName)){
	     return this.getOperator();
	  }else if ("PARAMETER_ID".equals(columnName)){
	     return this.getParameterId();
	  }
		return null;
	}

	public void setBooleanExpressionId(Long booleanExpressionId) {
		this.booleanExpressionId = booleanExpressionId;
	}

	public Long getBooleanExpressionId() {
		return this.booleanExpressionId;
	}

	public void setLeftExpressionId(Long leftExpressionId) {
		this.leftExpressionId = leftExpressionId;
	}

	public Long getLeftExpressionId() {
		return this.leftExpressionId;
	}

	public void setOperator(Integer operator) {
		this.operator = operator;
	}

	public Integer getOperator() {
		return this.operator;
	}

	public void setParameterId(Long parameterId) {
		this.parameterId = parameterId;
	}

	public Long getParameterId() {
		return this.parameterId;
	}

	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean) {
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}

	public Boolean_Expressions getBooleanExpressionIdBean() {
		return this.booleanExpressionIdBean;
	}

	public void setLeftExpressionIdBean(Map_Expressions leftExpressionIdBean) {
		this.leftExpressionIdBean = leftExpressionIdBean;
	}

	public Map_Expressions getLeftExpressionIdBean() {
		return this.leftExpressionIdBean;
	}

	public void setParameterIdBean(Parameter_List parameterIdBean) {
		this.parameterIdBean = parameterIdBean;
	}

	public Parameter_List getParameterIdBean() {
		return this.parameterIdBean;
	}

	/**
	 * Wraps the single equality predicate on the primary key in an all-predicate. The result
	 * matches exactly the entity whose BOOLEAN_EXPRESSION_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId) {
	  return PredicateUtils.allPredicate(
	    new Predicate[] {
	      booleanExpressionIdEqual(booleanExpressionId), 
	    }
	  );
	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored, and every field keeps its current value.
		if (row == null) {
			return;
		}
		// Checks the row's original table name rather than an alias, so rows read through an
		// aliased table still match.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are overwritten by name. A value of any other type than the cast
		// expects raises ClassCastException partway through, leaving earlier fields already set.
		this.setBooleanExpressionId((Long) row.get("BOOLEAN_EXPRESSION_ID"));
		this.setLeftExpressionId((Long) row.get("LEFT_EXPRESSION_ID"));
		this.setOperator((Integer) row.get("OPERATOR"));
		this.setParameterId((Long) row.get("PARAMETER_ID"));
	}

  @Override
  public void update(EntityRow row) throws SQLException {
    if (row != null) {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // When every column was fetched, all four values are assigned without checking each one for
      // presence.
      if(row.allColumnValuesPresent()) {
        setBooleanExpressionId((Long) row.get(0));
        setLeftExpressionId((Long) row.get(1));
        setOperator((Integer) row.get(2));
        setParameterId((Long) row.get(3));
      } else {
        if (row.isColumnValuePresent(0)) {
          setBooleanExpressionId((Long) row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setLeftExpressionId((Long) row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          setOperator((Integer) row.get(2));
        }
        if (row.isColumnValuePresent(3)) {
          setParameterId((Long) row.get(3));
        }
      }
    }
  }

  @Override
  public void updateRelations() {
    Boolean_Expressions boolMexprOprSexprFkEntity = null;
    if(booleanExpressionId != null) {
      // If the referenced column is the target table's primary key, the entity is fetched directly
      // by key. Otherwise it is searched for with an equality predicate on that column.
      if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
        Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
        boolMexprOprSexprFkEntity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key);
      } else {
        BeanPredicate boolMexprOprSexprFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
        boolMexprOprSexprFkEntity = (Boolean_Expressions) parentDataSet.getEntity(boolMexprOprSexprFkPredicate);
      }
    }
    // The relation index is updated only when an entity was found, so the indexes never point at a
    // missing row.
    if(boolMexprOprSexprFkEntity != null) {
      setBooleanExpressionIdBean(boolMexprOprSexprFkEntity);
      parentDataSet.updateRelationIndex(boolMexprOprSexprFkEntity, this, "BOOLEAN_EXPRESSION_ID");
    }

    // Same lookup for LEFT_EXPRESSION_ID, whose value is matched against MAP_EXPRESSION_ID in
    // Map_Expressions.
    Map_Expressions boolMexprOprSexprFk1Entity = null;
    if(leftExpressionId != null) {
      if(Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID")) {
        Map_Expressions.MapExpressionsEntityKey key = new Map_Expressions.MapExpressionsEntityKey(leftExpressionId);
        boolMexprOprSexprFk1Entity = (Map_Expressions) parentDataSet.getEntity("Map_Expressions", key);
      } else {
        BeanPredicate boolMexprOprSexprFk1Predicate = Map_Expressions.mapExpressionIdEqual(leftExpressionId);
        boolMexprOprSexprFk1Entity = (Map_Expressions) parentDataSet.getEntity(boolMexprOprSexprFk1Predicate);
      }
    }
    if(boolMexprOprSexprFk1Entity != null) {
      setLeftExpressionIdBean(boolMexprOprSexprFk1Entity);
      parentDataSet.updateRelationIndex(boolMexprOprSexprFk1Entity, this, "LEFT_EXPRESSION_ID");
    }

    // Same lookup for PARAMETER_ID, matched against the column of the same name in Parameter_List.
    Parameter_List boolMexprOprSexprFk2Entity = null;
    if(parameterId != null) {
      if(Parameter_List.isPrimaryKey("PARAMETER_ID")) {
        Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
        boolMexprOprSexprFk2Entity = (Parameter_List) parentDataSet.getEntity("Parameter_List", key);
      } else {
        BeanPredicate boolMexprOprSexprFk2Predicate = Parameter_List.parameterIdEqual(parameterId);
        boolMexprOprSexprFk2Entity = (Parameter_List) parentDataSet.getEntity(boolMexprOprSexprFk2Predicate);
      }
    }
    if(boolMexprOprSexprFk2Entity != null) {
      setParameterIdBean(boolMexprOprSexprFk2Entity);
      parentDataSet.updateRelationIndex(boolMexprOprSexprFk2Entity, this, "PARAMETER_ID");
    }

  }

  @Override
  public boolean evaluate(String columnName, Object value, int operator) {
    if ("BOOLEAN_EXPRESSION_ID".equals(columnName)){
      // Codes without a case here, such as 2 or 3, leave the switch and fall through to the final
      // false.
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getBooleanExpressionId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getBooleanExpressionId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getBooleanExpressionId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getBooleanExpressionId(), (Collection<Long>) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getBooleanExpressionId(), (Collection<Long>) value);
      }
    } else if ("LEFT_EXPRESSION_ID".equals(columnName)){
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getLeftExpressionId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getLeftExpressionId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getLeftExpressionId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getLeftExpressionId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getLeftExpressionId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getLeftExpressionId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getLeftExpressionId(), (Collection<Long>) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getLeftExpressionId(), (Collection<Long>) value);
      }
    } else if ("OPERATOR".equals(columnName)){
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getOperator(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getOperator(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Integer) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Integer) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getOperator(), (Integer) value);
        case 8:
          return BeanPredicateUtil.in(this.getOperator(), (Collection<Integer>) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getOperator(), (Collection<Integer>) value);
      }
    } else if ("PARAMETER_ID".equals(columnName)){
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getParameterId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getParameterId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getParameterId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getParameterId(), (Collection<Long>) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getParameterId(), (Collection<Long>) value);
      }
    }
    // Reached for an unknown column name or an unhandled operator code, so such filters match
    // nothing.
    return false;
  }

	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Bool_MExpr_Opr_SExpr)) {
			return false;
		}

		Bool_MExpr_Opr_SExpr passedBool_MExpr_Opr_SExpr = (Bool_MExpr_Opr_SExpr) object;

		boolean isPassedBooleanExpressionIdNull = (passedBool_MExpr_Opr_SExpr.getBooleanExpressionId() == null);
		boolean isThisBooleanExpressionIdNull = (this.booleanExpressionId == null);
		// When both ids are present, their values decide the result.
		if ( (!isPassedBooleanExpressionIdNull) && (!isThisBooleanExpressionIdNull) ) {
			if (!passedBool_MExpr_Opr_SExpr.getBooleanExpressionId().equals(this.booleanExpressionId)) {
				return false;
			}
		} else if (isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull) {
				return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		if (this.hashCode == -1) {
			if (this.booleanExpressionId != null) {
				this.hashCode += this.booleanExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getBooleanExpressionId());
		sb.append(comma);
		sb.append("LEFT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getLeftExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(this.getParameterId());
		sb.append("}");

		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		if (this.booleanExpressionId == null) {
			output.writeByte('p');
		} else {
			output.writeByte('s');
			output.writeLong(this.booleanExpressionId);
		}
		if (this.leftExpressionId == null) {
			output.writeByte('p');
		} else {
			output.writeByte('s');
			output.writeLong(this.leftExpressionId);
		}
		if (this.operator == null) {
			output.writeByte('p');
		} else {
			output.writeByte('s');
			output.writeInt(this.operator);
		}
		if (this.parameterId == null) {
			output.writeByte('p');
		} else {
			output.writeByte('s');
			output.writeLong(this.parameterId);
		}
	}

	/**
	 * Reads the fields in the same order that writeExternal wrote them. Any marker byte other than
	 * 'p' is taken to mean a value follows, and an absent field keeps whatever the object already
	 * held.
	 */
	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		if (input.readByte() != 'p') {
			this.booleanExpressionId = input.readLong();
		}
		if (input.readByte() != 'p') {
			this.leftExpressionId = input.readLong();
		}
		if (input.readByte() != 'p') {
			this.operator = input.readInt();
		}
		if (input.readByte() != 'p') {
			this.parameterId = input.readLong();
		}
	}

/**
 * Predicate factories for every column. Each one pairs this table and a column name with a value
 * and one of the operator codes that evaluate understands. The In and NotIn forms take a List,
 * which evaluate reads as a Collection.
 */
public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0); 
} 
public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4); 
} 
public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5); 
} 
/**
 * Code 8 matches when the id is one of the listed values.
 */
public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8); 
} 
public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6); 
} 
public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7); 
} 
public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1); 
} 
public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9); 
} 
/**
 * LEFT_EXPRESSION_ID factories follow the same code scheme: 0, 4, 5, 8, 6, 7, 1, 9.
 */
public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", leftExpressionId, 0); 
} 
public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", leftExpressionId, 4); 
} 
public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", leftExpressionId, 5); 
} 
public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", leftExpressionId, 8); 
} 
public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", leftExpressionId, 6); 
} 
public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", leftExpressionId, 7); 
} 
public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", leftExpressionId, 1); 
} 
public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", leftExpressionId, 9); 
} 
/**
 * OPERATOR factories take Integer values, matching the Integer casts in evaluate.
 */
public static BeanPredicate operatorEqual(Integer operator) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "OPERATOR", operator, 0); 
} 
public static BeanPredicate operatorGreaterThanOrEqual(Integer operator) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "OPERATOR", operator, 4); 
} 
public static BeanPredicate operatorGreaterThan(Integer operator) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "OPERATOR", operator, 5); 
} 
public static BeanPredicate operatorIn(List<Integer> operator) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "OPERATOR", operator, 8); 
} 
public static BeanPredicate operatorLessThanOrEqual(Integer operator) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "OPERATOR", operator, 6); 
} 
public static BeanPredicate operatorLessThan(Integer operator) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "OPERATOR", operator, 7); 
} 
public static BeanPredicate operatorNotEqual(Integer operator) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "OPERATOR", operator, 1); 
} 
public static BeanPredicate operatorNotIn(List<Integer> operator) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "OPERATOR", operator, 9); 
} 
/**
 * PARAMETER_ID factories, again using codes 0 to 9 as for the other columns.
 */
public static BeanPredicate parameterIdEqual(Long parameterId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "PARAMETER_ID", parameterId, 0); 
} 
public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "PARAMETER_ID", parameterId, 4); 
} 
public static BeanPredicate parameterIdGreaterThan(Long parameterId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "PARAMETER_ID", parameterId, 5); 
} 
public static BeanPredicate parameterIdIn(List<Long> parameterId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "PARAMETER_ID", parameterId, 8); 
} 
public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "PARAMETER_ID", parameterId, 6); 
} 
public static BeanPredicate parameterIdLessThan(Long parameterId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "PARAMETER_ID", parameterId, 7); 
} 
public static BeanPredicate parameterIdNotEqual(Long parameterId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "PARAMETER_ID", parameterId, 1); 
} 
public static BeanPredicate parameterIdNotIn(List<Long> parameterId) { 
  return new BeanPredicate("Bool_MExpr_Opr_SExpr", "PARAMETER_ID", parameterId, 9); 
} 

  /**
   * Builds a join with Boolean_Expressions as the base table and this table as the referencing
   * one, pairing the same-named id columns. joinType is passed straight to Join.
   */
  public static Join getBooleanExpressionIdJoin(int joinType) {
      String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
      String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
    
      return new Join("Boolean_Expressions", "Bool_MExpr_Opr_SExpr", baseColumns, refColumns, joinType);
  }

  /**
   * Swaps the roles, so this table is the base and Boolean_Expressions is referenced. The column
   * arrays stay paired because both sides use the same name.
   */
  public static Join getReversedBooleanExpressionIdJoin(int joinType) {
      String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
      String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
    
      return new Join("Bool_MExpr_Opr_SExpr", "Boolean_Expressions", baseColumns, refColumns, joinType);
  }

  /**
   * A null or empty alias gives the plain table, and any other alias is applied to the table in
   * that role.
   */
  public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
      String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Boolean_Expressions") : new Table("Boolean_Expressions", baseTableAlias);
      Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Bool_MExpr_Opr_SExpr") : new Table("Bool_MExpr_Opr_SExpr", refTableAlias);
    
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * In the reversed form, baseTableAlias names this table and refTableAlias names
   * Boolean_Expressions, so the aliases follow the role each table plays.
   */
  public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
      String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
      Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Boolean_Expressions") : new Table("Boolean_Expressions", refTableAlias);
      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Bool_MExpr_Opr_SExpr") : new Table("Bool_MExpr_Opr_SExpr", baseTableAlias);
    
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * The columns differ here: MAP_EXPRESSION_ID in Map_Expressions joins to LEFT_EXPRESSION_ID in
   * this table.
   */
  public static Join getLeftExpressionIdJoin(int joinType) {
      String[] baseColumns = {"MAP_EXPRESSION_ID"};
      String[] refColumns = {"LEFT_EXPRESSION_ID"};
    
      return new Join("Map_Expressions", "Bool_MExpr_Opr_SExpr", baseColumns, refColumns, joinType);
  }

  /**
   * The base and reference column arrays are swapped along with the tables, so LEFT_EXPRESSION_ID
   * stays on this table's side.
   */
  public static Join getReversedLeftExpressionIdJoin(int joinType) {
      String[] refColumns = {"MAP_EXPRESSION_ID"};
      String[] baseColumns = {"LEFT_EXPRESSION_ID"};
    
      return new Join("Bool_MExpr_Opr_SExpr", "Map_Expressions", baseColumns, refColumns, joinType);
  }

  public static Join getLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] baseColumns = {"MAP_EXPRESSION_ID"};
      String[] refColumns = {"LEFT_EXPRESSION_ID"};
      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Map_Expressions") : new Table("Map_Expressions", baseTableAlias);
      Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Bool_MExpr_Opr_SExpr") : new Table("Bool_MExpr_Opr_SExpr", refTableAlias);
    
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] refColumns = {"MAP_EXPRESSION_ID"};
      String[] baseColumns = {"LEFT_EXPRESSION_ID"};
      Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Map_Expressions") : new Table("Map_Expressions", refTableAlias);
      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Bool_MExpr_Opr_SExpr") : new Table("Bool_MExpr_Opr_SExpr", baseTableAlias);
    
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Joins Parameter_List to this table on PARAMETER_ID. The reversed and aliased forms below
   * follow the same pattern as the other two links.
   */
  public static Join getParameterIdJoin(int joinType) {
      String[] baseColumns = {"PARAMETER_ID"};
      String[] refColumns = {"PARAMETER_ID"};
    
      return new Join("Parameter_List", "Bool_MExpr_Opr_SExpr", baseColumns, refColumns, joinType);
  }

  public static Join getReversedParameterIdJoin(int joinType) {
      String[] refColumns = {"PARAMETER_ID"};
      String[] baseColumns = {"PARAMETER_ID"};
    
      return new Join("Bool_MExpr_Opr_SExpr", "Parameter_List", baseColumns, refColumns, joinType);
  }

  public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] baseColumns = {"PARAMETER_ID"};
      String[] refColumns = {"PARAMETER_ID"};
      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Parameter_List") : new Table("Parameter_List", baseTableAlias);
      Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Bool_MExpr_Opr_SExpr") : new Table("Bool_MExpr_Opr_SExpr", refTableAlias);
    
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] refColumns = {"PARAMETER_ID"};
      String[] baseColumns = {"PARAMETER_ID"};
      Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Parameter_List") : new Table("Parameter_List", refTableAlias);
      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Bool_MExpr_Opr_SExpr") : new Table("Bool_MExpr_Opr_SExpr", baseTableAlias);
    
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
