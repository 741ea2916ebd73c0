/*
 * Holds one row of the List_DO_Vars table in memory as an Entity keyed by LIST_EXPRESSION_ID, and
 * links that row to its List_Expressions, DataObj_Expressions and Path_Definition rows. Values
 * arrive through update, from a persistence Row or a positional EntityRow, or through
 * readExternal. updateRelations then resolves the three foreign-key ids against the parent
 * EntityDataSet and stores the matching entities in the bean fields. evaluate answers column
 * comparisons in memory, using the same numeric operator codes that the static BeanPredicate
 * factories attach. The static Join builders describe the same three links for SQL queries, and
 * equality, hashing and the entity key all depend only on LIST_EXPRESSION_ID.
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
 * Because it implements Externalizable, readExternal needs the public no-arg constructor.
 * parentDataSet, the bean links and the cached hash are not written out, so the caller must
 * restore the data set after reading.
 */
public class List_DO_Vars implements Entity, Externalizable {

	//Predefined Long Type Constants
	static final long serialVersionUID = -1732101173L;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode explains how it is filled and why it
	 * can stay -1.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to. updateRelations looks up related entities in it, so it
	 * must be set before that call whenever any foreign-key id is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Used when reading an Externalizable stream; every column starts null and parentDataSet stays
	 * unset.
	 */
	public List_DO_Vars() {
		this.hashCode = -1;
	}

	public List_DO_Vars(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the six column values from original but not its bean links, so the copy has no
	 * related entities until updateRelations runs against the new parentDataSet. The hash cache is
	 * reset so it is recomputed for the copy.
	 */
	public List_DO_Vars(EntityDataSet parentDataSet, List_DO_Vars original) {
		List_DO_Vars list_DO_Vars = original;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.listExpressionId = list_DO_Vars.getListExpressionId();
		this.dataobjExpressionId = list_DO_Vars.getDataobjExpressionId();
		this.tableName = list_DO_Vars.getTableName();
		this.columnName = list_DO_Vars.getColumnName();
		this.pathId = list_DO_Vars.getPathId();
		this.operator = list_DO_Vars.getOperator();
	}

	/**
	 * Lookup key for the parent data set that compares only the primitive LIST_EXPRESSION_ID. The
	 * hash is computed once with Long.hashCode, which folds the high and low 32 bits together, so
	 * id 5 hashes to 5.
	 */
	public static class ListDOVarsEntityKey implements Entity.EntityKey {

		private final int hashCode;
		private final long listExpressionId;

		public ListDOVarsEntityKey(long listExpressionId) {
			this.listExpressionId = listExpressionId;
			this.hashCode = Long.hashCode(listExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Compares exact classes rather than using instanceof, so a subclass key never equals
			// this one.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			ListDOVarsEntityKey passedEntityKey = (ListDOVarsEntityKey) object;
			if (this.listExpressionId != passedEntityKey.listExpressionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			// Renders as the bracketed id, for example [5].
			return "[" + this.listExpressionId + "]";
		}
	}

	/**
	 * Delegates to the copy constructor, so the copy shares no bean links with this entity.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new List_DO_Vars(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "List_DO_Vars";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The Long id is unboxed into the key's long, so calling this while listExpressionId is null
	 * throws NullPointerException.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
		return new ListDOVarsEntityKey(this.listExpressionId);
	}

	/**
	 * Builds a row carrying only the primary-key column, which is enough to identify this record
	 * in List_DO_Vars.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("List_DO_Vars");
		row.set("LIST_EXPRESSION_ID", this.listExpressionId);
		return row;
	}

	/**
	 * Matches on LIST_EXPRESSION_ID with comparator code 0, the same code that the equality
	 * factories in this class use.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column LIST_EXPRESSION_IDColumn = new Column("List_DO_Vars", "LIST_EXPRESSION_ID");
		pkCriteria = new Criteria(LIST_EXPRESSION_IDColumn, this.listExpressionId, 0);
		return pkCriteria;
	}

	
	/**
	 * The single primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns =new String[]{
			"LIST_EXPRESSION_ID",
	};

	
	//Actual Variable Declaration
	private Long listExpressionId;
	private Long dataobjExpressionId;
	private String tableName;
	private String columnName;
	private Long pathId;
	private Integer operator;

	
	/**
	 * Related entities that updateRelations resolves from the matching id fields. They stay null
	 * until a lookup succeeds, and they are neither serialized nor copied.
	 */
	private List_Expressions listExpressionIdBean;
	private DataObj_Expressions dataobjExpressionIdBean;
	private Path_Definition pathIdBean;

	// Getters and Setters
	public static String[] getPKColumnDetails() {
		// Returns the shared static array itself, so changing its elements changes what
		// isPrimaryKey accepts for every caller.
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a primary-key column.
	 * isPrimaryKey("LIST_EXPRESSION_ID") is true and isPrimaryKey("LIST_EXPRESSION_ID", "PATH_ID")
	 * is false. A call with no names is true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a value by its database column name; an unknown name returns null, the same result as
	 * a known column whose value is null.
	 */
	@Override
	public Object get(String columnName) {
		
		if ("LIST_EXPRESSION_ID".equals(columnName)) {
			return getListExpressionId();
		} else if ("DATAOBJ_EXPRESSION_ID".equals(columnName)) {
			return getDataobjExpressionId();
		} else if ("TABLE_NAME".equals(columnName)) {
			return getTableName();
		} else if ("COLUMN_NAME".equals(columnName)) {
			return getColumnName();
		} else if ("PATH_ID".equals(columnName)) {
			return getPathId();
		} else if ("OPERATOR".equals(columnName)) {
			return getOperator();
		} else {
			return null;
		}
	}
	

	public void setListExpressionId(Long listExpressionId) {
		this.listExpressionId = listExpressionId;
	}

	public Long getListExpressionId() {
		return this.listExpressionId;
	}
	public void setDataobjExpressionId(Long dataobjExpressionId) {
		this.dataobjExpressionId = dataobjExpressionId;
	}

	public Long getDataobjExpressionId() {
		return this.dataobjExpressionId;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return this.tableName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnName() {
		return this.columnName;
	}
	public void setPathId(Long pathId) {
		this.pathId = pathId;
	}

	public Long getPathId() {
		return this.pathId;
	}
	public void setOperator(Integer operator) {
		this.operator = operator;
	}

	public Integer getOperator() {
		return this.operator;
	}

	public void setListExpressionIdBean(List_Expressions listExpressionIdBean) {
		this.listExpressionIdBean = listExpressionIdBean;
	}

	public List_Expressions getListExpressionIdBean() {
		return this.listExpressionIdBean;
	}
	public void setDataobjExpressionIdBean(DataObj_Expressions dataobjExpressionIdBean) {
		this.dataobjExpressionIdBean = dataobjExpressionIdBean;
	}

	public DataObj_Expressions getDataobjExpressionIdBean() {
		return this.dataobjExpressionIdBean;
	}
	public void setPathIdBean(Path_Definition pathIdBean) {
		this.pathIdBean = pathIdBean;
	}

	public Path_Definition getPathIdBean() {
		return this.pathIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate from Commons Collections, which
	 * passes exactly when that one predicate passes.
	 */
	public static Predicate getPKPredicate(Long listExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[] { listExpressionIdEqual(listExpressionId) });
	}

	/**
	 * A null row is ignored. Every column is overwritten, with null when the row holds none, and a
	 * value of another Java type fails its cast with ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// Rejects rows from any other table before any field changes, so a mismatch leaves this
		// entity untouched.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));
		setDataobjExpressionId((Long)row.get("DATAOBJ_EXPRESSION_ID"));
		setTableName((String)row.get("TABLE_NAME"));
		setColumnName((String)row.get("COLUMN_NAME"));
		setPathId((Long)row.get("PATH_ID"));
		setOperator((Integer)row.get("OPERATOR"));
	}

	/**
	 * Reads by position, 0 to 5, in the order LIST_EXPRESSION_ID, DATAOBJ_EXPRESSION_ID,
	 * TABLE_NAME, COLUMN_NAME, PATH_ID, OPERATOR, so the EntityRow must be filled in that same
	 * order.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all six are assigned in one pass, nulls included.
		if (row.allColumnValuesPresent()) {
			setListExpressionId((Long)row.get(0));
			setDataobjExpressionId((Long)row.get(1));
			setTableName((String)row.get(2));
			setColumnName((String)row.get(3));
			setPathId((Long)row.get(4));
			setOperator((Integer)row.get(5));
		} else {
			// Each position is checked on its own, so a partial row keeps the current values of
			// absent columns; a row holding only position 4 changes pathId and nothing else.
			if (row.isColumnValuePresent(0)) {
				setListExpressionId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setDataobjExpressionId((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setTableName((String)row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setColumnName((String)row.get(3));
			}
			if (row.isColumnValuePresent(4)) {
				setPathId((Long)row.get(4));
			}
			if (row.isColumnValuePresent(5)) {
				setOperator((Integer)row.get(5));
			}
		}
	}

	/**
	 * Resolves each of the three foreign-key ids in turn. A null id or a failed lookup leaves that
	 * bean field as it was. parentDataSet must be non-null whenever any id is set, or the lookup
	 * throws NullPointerException.
	 */
	@Override
	public void updateRelations() {
		List_Expressions listDoVarsFkEntity = null;
		if (this.listExpressionId != null) {
			// Uses a direct key lookup when the referenced class reports this column as its own
			// primary key, and otherwise falls back to a predicate search built by that class.
			if (List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")) {
				List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(this.listExpressionId);
				listDoVarsFkEntity = (List_Expressions)this.parentDataSet.getEntity("List_Expressions", key);
			} else {
				BeanPredicate listDoVarsFkPredicate = List_Expressions.listExpressionIdEqual(this.listExpressionId);
				listDoVarsFkEntity = (List_Expressions)parentDataSet.getEntity(listDoVarsFkPredicate);
			}
		}
		// Stores the link locally and reports it to the parent data set together with the column
		// that forms it.
		if (listDoVarsFkEntity != null) {
			setListExpressionIdBean(listDoVarsFkEntity);
			this.parentDataSet.updateRelationIndex(listDoVarsFkEntity, this, "LIST_EXPRESSION_ID");
		}
		// Same lookup pattern for the DATAOBJ_EXPRESSION_ID link.
		DataObj_Expressions listDoVarsFk1Entity = null;
		if (this.dataobjExpressionId != null) {
			if (DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID")) {
				DataObj_Expressions.DataObjExpressionsEntityKey key = new DataObj_Expressions.DataObjExpressionsEntityKey(this.dataobjExpressionId);
				listDoVarsFk1Entity = (DataObj_Expressions)this.parentDataSet.getEntity("DataObj_Expressions", key);
			} else {
				BeanPredicate listDoVarsFk1Predicate = DataObj_Expressions.dataobjExpressionIdEqual(this.dataobjExpressionId);
				listDoVarsFk1Entity = (DataObj_Expressions)parentDataSet.getEntity(listDoVarsFk1Predicate);
			}
		}
		if (listDoVarsFk1Entity != null) {
			setDataobjExpressionIdBean(listDoVarsFk1Entity);
			this.parentDataSet.updateRelationIndex(listDoVarsFk1Entity, this, "DATAOBJ_EXPRESSION_ID");
		}
		// Same lookup pattern for the PATH_ID link.
		Path_Definition listDoVarsFk2Entity = null;
		if (this.pathId != null) {
			if (Path_Definition.isPrimaryKey("PATH_ID")) {
				Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(this.pathId);
				listDoVarsFk2Entity = (Path_Definition)this.parentDataSet.getEntity("Path_Definition", key);
			} else {
				BeanPredicate listDoVarsFk2Predicate = Path_Definition.pathIdEqual(this.pathId);
				listDoVarsFk2Entity = (Path_Definition)parentDataSet.getEntity(listDoVarsFk2Predicate);
			}
		}
		if (listDoVarsFk2Entity != null) {
			setPathIdBean(listDoVarsFk2Entity);
			this.parentDataSet.updateRelationIndex(listDoVarsFk2Entity, this, "PATH_ID");
		}
	}

	/**
	 * Tests one column against value in memory. Codes 0 and 1 test equality and inequality, 4 to 7
	 * are the ordered comparisons, and 8 and 9 test membership in a Collection. Codes 10 to 13
	 * (prefix, suffix, contains, not contains) exist only for the two string columns. Any other
	 * code, a string code on a numeric column, or an unknown column name falls out of the switch
	 * and returns false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		
		// Column names are matched exactly and case-sensitively with String.equals.
		if ("LIST_EXPRESSION_ID".equals(columnName)) {
			switch (operator) {
				case 0 : 
					return BeanPredicateUtil.equal(getListExpressionId(), value);
				case 1 : 
					return BeanPredicateUtil.notEqual(getListExpressionId(), value);
				case 4 : 
					// Ordered and membership cases cast value, so a value of the wrong type, such
					// as an Integer here, throws ClassCastException instead of returning false;
					// the equality cases pass value uncast.
					return BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(), (Long)value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(getListExpressionId(), (Long)value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(getListExpressionId(), (Long)value);
				case 7 : 
					return BeanPredicateUtil.lessThan(getListExpressionId(), (Long)value);
				case 8 : 
					return BeanPredicateUtil.in(getListExpressionId(), (Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getListExpressionId(), (Collection)value);
				default : 
					break;
			}
		} else if ("DATAOBJ_EXPRESSION_ID".equals(columnName)) {
			switch (operator) {
				case 0 : 
					return BeanPredicateUtil.equal(getDataobjExpressionId(), value);
				case 1 : 
					return BeanPredicateUtil.notEqual(getDataobjExpressionId(), value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(), (Long)value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(getDataobjExpressionId(), (Long)value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(), (Long)value);
				case 7 : 
					return BeanPredicateUtil.lessThan(getDataobjExpressionId(), (Long)value);
				case 8 : 
					return BeanPredicateUtil.in(getDataobjExpressionId(), (Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getDataobjExpressionId(), (Collection)value);
				default : 
					break;
			}
		} else if ("TABLE_NAME".equals(columnName)) {
			switch (operator) {
				case 0 : 
					return BeanPredicateUtil.equal(getTableName(), value);
				case 1 : 
					return BeanPredicateUtil.notEqual(getTableName(), value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(getTableName(), (String)value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(getTableName(), (String)value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(getTableName(), (String)value);
				case 7 : 
					return BeanPredicateUtil.lessThan(getTableName(), (String)value);
				case 8 : 
					return BeanPredicateUtil.in(getTableName(), (Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getTableName(), (Collection)value);
				case 10 : 
					return BeanPredicateUtil.startsWith(getTableName(), (String)value);
				case 11 : 
					return BeanPredicateUtil.endsWith(getTableName(), (String)value);
				case 12 : 
					return BeanPredicateUtil.contains(getTableName(), (String)value);
				case 13 : 
					return BeanPredicateUtil.notContains(getTableName(), (String)value);
				default : 
					break;
			}
		} else if ("COLUMN_NAME".equals(columnName)) {
			switch (operator) {
				case 0 : 
					return BeanPredicateUtil.equal(getColumnName(), value);
				case 1 : 
					return BeanPredicateUtil.notEqual(getColumnName(), value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(getColumnName(), (String)value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(getColumnName(), (String)value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(getColumnName(), (String)value);
				case 7 : 
					return BeanPredicateUtil.lessThan(getColumnName(), (String)value);
				case 8 : 
					return BeanPredicateUtil.in(getColumnName(), (Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getColumnName(), (Collection)value);
				case 10 : 
					return BeanPredicateUtil.startsWith(getColumnName(), (String)value);
				case 11 : 
					return BeanPredicateUtil.endsWith(getColumnName(), (String)value);
				case 12 : 
					return BeanPredicateUtil.contains(getColumnName(), (String)value);
				case 13 : 
					return BeanPredicateUtil.notContains(getColumnName(), (String)value);
				default : 
					break;
			}
		} else if ("PATH_ID".equals(columnName)) {
			switch (operator) {
				case 0 : 
					return BeanPredicateUtil.equal(getPathId(), value);
				case 1 : 
					return BeanPredicateUtil.notEqual(getPathId(), value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(getPathId(), (Long)value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(getPathId(), (Long)value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(getPathId(), (Long)value);
				case 7 : 
					return BeanPredicateUtil.lessThan(getPathId(), (Long)value);
				case 8 : 
					return BeanPredicateUtil.in(getPathId(), (Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getPathId(), (Collection)value);
				default : 
					break;
			}
		} else if ("OPERATOR".equals(columnName)) {
			switch (operator) {
				case 0 : 
					return BeanPredicateUtil.equal(getOperator(), value);
				case 1 : 
					return BeanPredicateUtil.notEqual(getOperator(), value);
				case 4 : 
					// OPERATOR is an Integer column, so its ordered cases cast value to Integer,
					// not Long.
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer)value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(getOperator(), (Integer)value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer)value);
				case 7 : 
					return BeanPredicateUtil.lessThan(getOperator(), (Integer)value);
				case 8 : 
					return BeanPredicateUtil.in(getOperator(), (Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getOperator(), (Collection)value);
				default : 
					break;
			}
		}
		return false;
	}

	/**
	 * Identity depends on LIST_EXPRESSION_ID alone. Two entities are equal when both ids are null
	 * or both are equal, whatever their other columns or parent data sets.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if(this == object){
			return true;
		}
		if (!(object instanceof List_DO_Vars)) {
			return false;
		}
		List_DO_Vars passedList_DO_Vars = (List_DO_Vars)object;
		boolean isPassedListExpressionIdNull = false, isThisListExpressionIdNull = false;
		isPassedListExpressionIdNull = passedList_DO_Vars.getListExpressionId() == null;
		isThisListExpressionIdNull = this.listExpressionId == null;
		if (isPassedListExpressionIdNull || isThisListExpressionIdNull) {
			if (isPassedListExpressionIdNull != isThisListExpressionIdNull) {
				return false;
			}
		} else if (!passedList_DO_Vars.getListExpressionId().equals(this.listExpressionId)) {
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily by adding the id's hash to the starting -1, so id 5 gives 4. With a null id
	 * nothing is cached and -1 is returned. An id whose hash is 0, such as 0, also leaves -1, so
	 * it is recomputed on each call to the same answer. Once any other value is cached, it is
	 * returned unchanged.
	 */
	@Override
	public int hashCode() {
		if (this.hashCode == -1 && this.listExpressionId != null) {
			this.hashCode += this.listExpressionId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Lists every column in declaration order, for example
	 * List_DO_Vars={LIST_EXPRESSION_ID=5,DATAOBJ_EXPRESSION_ID=null,TABLE_NAME=T,COLUMN_NAME=null,PATH_ID=null,OPERATOR=null}.
	 * Bean links and the data set are left out.
	 */
	@Override
	public String toString() {
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("LIST_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getListExpressionId());
		sb.append(comma);
		sb.append("DATAOBJ_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getDataobjExpressionId());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(getTableName());
		sb.append(comma);
		sb.append("COLUMN_NAME");
		sb.append(equal);
		sb.append(getColumnName());
		sb.append(comma);
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(getPathId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append("}");
		return sb.toString() ;
	}

	/**
	 * Writes each column in a fixed order behind a one-byte marker: 'p' for null, or 's' followed
	 * by the value. An entity with only id 5 set writes 's', the eight bytes of 5, then five 'p'
	 * bytes, 14 bytes in all. Strings go through writeUTF, which adds a two-byte length and throws
	 * UTFDataFormatException above 65535 encoded bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.listExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.listExpressionId);
		}
		if (this.dataobjExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.dataobjExpressionId);
		}
		if (this.tableName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(this.tableName);
		}
		if (this.columnName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(this.columnName);
		}
		if (this.pathId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.pathId);
		}
		if (this.operator == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.operator);
		}
	}

	/**
	 * Must read the fields in exactly the order writeExternal wrote them. Any marker other than
	 * 'p' is taken to mean a value follows. A 'p' marker leaves the field as it was, which is null
	 * on a freshly constructed instance.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			this.listExpressionId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.dataobjExpressionId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.tableName = in.readUTF();
		}
		if (in.readByte() != 'p') {
			this.columnName = in.readUTF();
		}
		if (in.readByte() != 'p') {
			this.pathId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.operator = in.readInt();
		}
	}

	/**
	 * Each factory pairs this table and column with the operator code that evaluate maps to the
	 * same comparison, such as 0 for equal, 4 for greater or equal and 8 for in. The In and NotIn
	 * forms take a List of values.
	 */
	public static BeanPredicate listExpressionIdEqual(Long listExpressionId) {
		return new BeanPredicate("List_DO_Vars", "LIST_EXPRESSION_ID", listExpressionId, 0);
	}
	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId) {
		return new BeanPredicate("List_DO_Vars", "LIST_EXPRESSION_ID", listExpressionId, 4);
	}
	public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId) {
		return new BeanPredicate("List_DO_Vars", "LIST_EXPRESSION_ID", listExpressionId, 5);
	}
	public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId) {
		return new BeanPredicate("List_DO_Vars", "LIST_EXPRESSION_ID", listExpressionId, 8);
	}
	public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId) {
		return new BeanPredicate("List_DO_Vars", "LIST_EXPRESSION_ID", listExpressionId, 6);
	}
	public static BeanPredicate listExpressionIdLessThan(Long listExpressionId) {
		return new BeanPredicate("List_DO_Vars", "LIST_EXPRESSION_ID", listExpressionId, 7);
	}
	public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId) {
		return new BeanPredicate("List_DO_Vars", "LIST_EXPRESSION_ID", listExpressionId, 1);
	}
	public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId) {
		return new BeanPredicate("List_DO_Vars", "LIST_EXPRESSION_ID", listExpressionId, 9);
	}

	public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId) {
		return new BeanPredicate("List_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 0);
	}
	public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId) {
		return new BeanPredicate("List_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 4);
	}
	public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId) {
		return new BeanPredicate("List_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 5);
	}
	public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId) {
		return new BeanPredicate("List_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 8);
	}
	public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId) {
		return new BeanPredicate("List_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 6);
	}
	public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId) {
		return new BeanPredicate("List_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 7);
	}
	public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId) {
		return new BeanPredicate("List_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 1);
	}
	public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId) {
		return new BeanPredicate("List_DO_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 9);
	}

	/**
	 * String columns also get codes 10 to 13 for prefix, suffix, contains and not-contains
	 * matching, which the numeric columns lack.
	 */
	public static BeanPredicate tableNameContains(String tableName) {
		return new BeanPredicate("List_DO_Vars", "TABLE_NAME", tableName, 12);
	}

	public static BeanPredicate tableNameEndsWith(String tableName) {
		return new BeanPredicate("List_DO_Vars", "TABLE_NAME", tableName, 11);
	}

	public static BeanPredicate tableNameNotContains(String tableName) {
		return new BeanPredicate("List_DO_Vars", "TABLE_NAME", tableName, 13);
	}

	public static BeanPredicate tableNameStartsWith(String tableName) {
		return new BeanPredicate("List_DO_Vars", "TABLE_NAME", tableName, 10);
	}

	public static BeanPredicate tableNameEqual(String tableName) {
		return new BeanPredicate("List_DO_Vars", "TABLE_NAME", tableName, 0);
	}

	public static BeanPredicate tableNameIn(List<String> tableName) {
		return new BeanPredicate("List_DO_Vars", "TABLE_NAME", tableName, 8);
	}

	public static BeanPredicate tableNameNotEqual(String tableName) {
		return new BeanPredicate("List_DO_Vars", "TABLE_NAME", tableName, 1);
	}

	public static BeanPredicate tableNameNotIn(List<String> tableName) {
		return new BeanPredicate("List_DO_Vars", "TABLE_NAME", tableName, 9);
	}

	public static BeanPredicate columnNameContains(String columnName) {
		return new BeanPredicate("List_DO_Vars", "COLUMN_NAME", columnName, 12);
	}

	public static BeanPredicate columnNameEndsWith(String columnName) {
		return new BeanPredicate("List_DO_Vars", "COLUMN_NAME", columnName, 11);
	}

	public static BeanPredicate columnNameNotContains(String columnName) {
		return new BeanPredicate("List_DO_Vars", "COLUMN_NAME", columnName, 13);
	}

	public static BeanPredicate columnNameStartsWith(String columnName) {
		return new BeanPredicate("List_DO_Vars", "COLUMN_NAME", columnName, 10);
	}

	public static BeanPredicate columnNameEqual(String columnName) {
		return new BeanPredicate("List_DO_Vars", "COLUMN_NAME", columnName, 0);
	}

	public static BeanPredicate columnNameIn(List<String> columnName) {
		return new BeanPredicate("List_DO_Vars", "COLUMN_NAME", columnName, 8);
	}

	public static BeanPredicate columnNameNotEqual(String columnName) {
		return new BeanPredicate("List_DO_Vars", "COLUMN_NAME", columnName, 1);
	}

	public static BeanPredicate columnNameNotIn(List<String> columnName) {
		return new BeanPredicate("List_DO_Vars", "COLUMN_NAME", columnName, 9);
	}

	public static BeanPredicate pathIdEqual(Long pathId) {
		return new BeanPredicate("List_DO_Vars", "PATH_ID", pathId, 0);
	}
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId) {
		return new BeanPredicate("List_DO_Vars", "PATH_ID", pathId, 4);
	}
	public static BeanPredicate pathIdGreaterThan(Long pathId) {
		return new BeanPredicate("List_DO_Vars", "PATH_ID", pathId, 5);
	}
	public static BeanPredicate pathIdIn(List<Long> pathId) {
		return new BeanPredicate("List_DO_Vars", "PATH_ID", pathId, 8);
	}
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId) {
		return new BeanPredicate("List_DO_Vars", "PATH_ID", pathId, 6);
	}
	public static BeanPredicate pathIdLessThan(Long pathId) {
		return new BeanPredicate("List_DO_Vars", "PATH_ID", pathId, 7);
	}
	public static BeanPredicate pathIdNotEqual(Long pathId) {
		return new BeanPredicate("List_DO_Vars", "PATH_ID", pathId, 1);
	}
	public static BeanPredicate pathIdNotIn(List<Long> pathId) {
		return new BeanPredicate("List_DO_Vars", "PATH_ID", pathId, 9);
	}

	/**
	 * OPERATOR factories take Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate operatorEqual(Integer operator) {
		return new BeanPredicate("List_DO_Vars", "OPERATOR", operator, 0);
	}
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator) {
		return new BeanPredicate("List_DO_Vars", "OPERATOR", operator, 4);
	}
	public static BeanPredicate operatorGreaterThan(Integer operator) {
		return new BeanPredicate("List_DO_Vars", "OPERATOR", operator, 5);
	}
	public static BeanPredicate operatorIn(List<Integer> operator) {
		return new BeanPredicate("List_DO_Vars", "OPERATOR", operator, 8);
	}
	public static BeanPredicate operatorLessThanOrEqual(Integer operator) {
		return new BeanPredicate("List_DO_Vars", "OPERATOR", operator, 6);
	}
	public static BeanPredicate operatorLessThan(Integer operator) {
		return new BeanPredicate("List_DO_Vars", "OPERATOR", operator, 7);
	}
	public static BeanPredicate operatorNotEqual(Integer operator) {
		return new BeanPredicate("List_DO_Vars", "OPERATOR", operator, 1);
	}
	public static BeanPredicate operatorNotIn(List<Integer> operator) {
		return new BeanPredicate("List_DO_Vars", "OPERATOR", operator, 9);
	}

	/**
	 * Join with List_Expressions as the base table and List_DO_Vars as the referencing table,
	 * matched on the same-named LIST_EXPRESSION_ID column on both sides.
	 */
	public static Join getListExpressionIdJoin(int joinType) {
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		return new Join("List_Expressions", 
				"List_DO_Vars", 
				baseColumns, 
				refColumns, 
				joinType);
	}

	/**
	 * Same columns with the table order swapped, so List_DO_Vars becomes the base table.
	 */
	public static Join getReversedListExpressionIdJoin(int joinType) {
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		return new Join("List_DO_Vars", 
				"List_Expressions", 
				baseColumns, 
				refColumns, 
				joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so callers can alias either side
	 * independently.
	 */
	public static Join getListExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("List_Expressions", baseTableAlias) : new Table("List_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("List_DO_Vars", refTableAlias) : new Table("List_DO_Vars");
		return new Join(baseTable,
				refTable, 
				baseColumns, 
				refColumns, 
				joinType);
	}

	/**
	 * In the reversed form, baseTableAlias applies to List_DO_Vars and refTableAlias to
	 * List_Expressions, the opposite pairing from the forward form.
	 */
	public static Join getReversedListExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("List_Expressions", refTableAlias) : new Table("List_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("List_DO_Vars", baseTableAlias) : new Table("List_DO_Vars");
		return new Join(baseTable,
				refTable, 
				baseColumns, 
				refColumns, 
				joinType);
	}

	/**
	 * Same pattern as the LIST_EXPRESSION_ID joins, for the DataObj_Expressions link on
	 * DATAOBJ_EXPRESSION_ID.
	 */
	public static Join getDataobjExpressionIdJoin(int joinType) {
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
		return new Join("DataObj_Expressions", 
				"List_DO_Vars", 
				baseColumns, 
				refColumns, 
				joinType);
	}

	public static Join getReversedDataobjExpressionIdJoin(int joinType) {
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
		return new Join("List_DO_Vars", 
				"DataObj_Expressions", 
				baseColumns, 
				refColumns, 
				joinType);
	}

	public static Join getDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("DataObj_Expressions", baseTableAlias) : new Table("DataObj_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("List_DO_Vars", refTableAlias) : new Table("List_DO_Vars");
		return new Join(baseTable,
				refTable, 
				baseColumns, 
				refColumns, 
				joinType);
	}

	/**
	 * As in the other reversed joins, the base alias names List_DO_Vars and the ref alias names
	 * DataObj_Expressions.
	 */
	public static Join getReversedDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"DATAOBJ_EXPRESSION_ID"};
		String[] baseColumns = {"DATAOBJ_EXPRESSION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("DataObj_Expressions", refTableAlias) : new Table("DataObj_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("List_DO_Vars", baseTableAlias) : new Table("List_DO_Vars");
		return new Join(baseTable,
				refTable, 
				baseColumns, 
				refColumns, 
				joinType);
	}

	/**
	 * Joins for the Path_Definition link on PATH_ID, with Path_Definition as the base table in the
	 * forward form.
	 */
	public static Join getPathIdJoin(int joinType) {
		String[] baseColumns = {"PATH_ID"};
		String[] refColumns = {"PATH_ID"};
		return new Join("Path_Definition", 
				"List_DO_Vars", 
				baseColumns, 
				refColumns, 
				joinType);
	}

	public static Join getReversedPathIdJoin(int joinType) {
		String[] refColumns = {"PATH_ID"};
		String[] baseColumns = {"PATH_ID"};
		return new Join("List_DO_Vars", 
				"Path_Definition", 
				baseColumns, 
				refColumns, 
				joinType);
	}

	public static Join getPathIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"PATH_ID"};
		String[] refColumns = {"PATH_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Path_Definition", baseTableAlias) : new Table("Path_Definition");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("List_DO_Vars", refTableAlias) : new Table("List_DO_Vars");
		return new Join(baseTable,
				refTable, 
				baseColumns, 
				refColumns, 
				joinType);
	}

	/**
	 * The base alias goes to List_DO_Vars and the ref alias to Path_Definition; a null or empty
	 * alias leaves that side unaliased.
	 */
	public static Join getReversedPathIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"PATH_ID"};
		String[] baseColumns = {"PATH_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Path_Definition", refTableAlias) : new Table("Path_Definition");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("List_DO_Vars", baseTableAlias) : new Table("List_DO_Vars");
		return new Join(baseTable,
				refTable, 
				baseColumns, 
				refColumns, 
				joinType);
	}
}
