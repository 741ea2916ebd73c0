/*
 * Holds one row of the ZRTable_Criteria_Columns table in memory as seven nullable column values,
 * and identifies it by columnId alone. Values come in through update from a Row or an EntityRow,
 * and go out through get, toString and the marker-byte externalization. updateRelations then uses
 * the owning EntityDataSet to resolve three of the ids (columnId, criteriaExpressionId, fileId)
 * into referenced entity objects. evaluate answers single-column comparisons for in-memory
 * filtering, using the same operator codes that the static BeanPredicate factories build. The
 * static Join builders connect this table to ZRTable_Columns, Expressions and Workflow_Files on
 * those three id columns.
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
import com.zoho.creator.entitymodel.workengine.Expressions;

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
 * The seven column fields have no fixed order in the class, but every positional or sequential use
 * keeps one order. That order is COLUMN_ID, CRITERIA_EXPRESSION_ID, FILE_ID, TABLE_NAME,
 * TABLE_ALIAS, COLUMN_ALIAS, VIEW_ID, and it is used by update(EntityRow), toString, writeExternal
 * and readExternal.
 */
public class ZRTable_Criteria_Columns implements Entity, Externalizable {

	/**
	 * The owning data set that updateRelations searches for referenced entities and updates the
	 * relation index in. It is not written by writeExternal, so it is null after deserialization
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable still checks this value when it matches the stream against the class. It does
	 * not affect the field layout, which writeExternal and readExternal define.
	 */
	static final long serialVersionUID = 2024027162L;

	/**
	 * Cached result of hashCode(). The value -1 means "not computed yet", and every constructor
	 * sets it back to -1.
	 */
	private int hashCode = -1;

	/**
	 * Public no-argument constructor, which Externalizable needs so it can create an instance
	 * before readExternal fills it. parentDataSet stays null here.
	 */
	public ZRTable_Criteria_Columns() {
		hashCode = -1;
	}

	public ZRTable_Criteria_Columns(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the seven scalar column values from e. The resolved beans (columnIdBean,
	 * criteriaExpressionIdBean, fileIdBean) are not carried over, so updateRelations must run
	 * again against the new parent data set. The hash cache is reset so the copy computes its own
	 * value.
	 */
	public ZRTable_Criteria_Columns(EntityDataSet parentDataSet, ZRTable_Criteria_Columns e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.columnId = e.getColumnId();
		this.criteriaExpressionId = e.getCriteriaExpressionId();
		this.fileId = e.getFileId();
		this.tableName = e.getTableName();
		this.tableAlias = e.getTableAlias();
		this.columnAlias = e.getColumnAlias();
		this.viewId = e.getViewId();

	}

	/**
	 * Immutable key made from columnId alone, which matches the single entry in pkColumns. The
	 * parent data set uses it as the lookup key for this entity.
	 */
	public static class ZRTableCriteriaColumnsEntityKey implements EntityKey {

		/**
		 * Computed once in the constructor, because columnId is final and cannot change
		 * afterwards.
		 */
		private final int hashCode;

		/**
		 * Takes a primitive long, so a caller that passes a null Long fails with a
		 * NullPointerException during unboxing, before the object is built.
		 */
		public ZRTableCriteriaColumnsEntityKey( long columnId) {
			this.columnId = columnId;
			this.hashCode = Long.hashCode(this.columnId);
		}

		private final long columnId;

		/**
		 * Two keys are equal only when they are the exact same class and hold the same columnId. A
		 * subclass instance is therefore never equal to a base-class key.
		 */
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else 
			if (object == null || getClass() != object.getClass()) {
				return false;
			} else {
				ZRTableCriteriaColumnsEntityKey passedEntityKey=(ZRTableCriteriaColumnsEntityKey)object;
					if(columnId==passedEntityKey.columnId)
					{
						return true;
					}
					else
					{
						return false;
					}
			}
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		/**
		 * Prints the id in brackets; for example, columnId 42 gives "[42]".
		 */
		@Override
		public String toString() {
			return "["
					+ columnId+ "]";
		}
	}

	/**
	 * Delegates to the copy constructor, so the copy has the same column values, is attached to
	 * the given data set, and has no resolved beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ZRTable_Criteria_Columns(parentDataSet, this);
	}

	/**
	 * This name must match Row.getOriginalTableName() or EntityRow.getTableName(), otherwise both
	 * update methods throw an exception. The same literal is repeated in every predicate and join
	 * built in this class.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "ZRTable_Criteria_Columns";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * Must be set before updateRelations whenever any of the three foreign-key ids is non-null,
	 * because that method dereferences parentDataSet without checking it.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;

	}

	/**
	 * columnId is unboxed into the key's long constructor, so calling this while columnId is null
	 * throws a NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new ZRTableCriteriaColumnsEntityKey(columnId);
	}

	/**
	 * Builds a Row that has only the key column set. It is a minimal row identifying this entity
	 * by COLUMN_ID.
	 */
	@Override
	public Row getRowWithPK() {
		Row row=new Row("ZRTable_Criteria_Columns");
		row.set("COLUMN_ID",columnId);
		return row;
	}

	/**
	 * Builds an SQL criterion COLUMN_ID compared with columnId using operator code 0. Code 0 is
	 * also the code that evaluate in this class treats as equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column COLUMN_IDColumn=new Column("ZRTable_Criteria_Columns","COLUMN_ID");
		pkCriteria = new Criteria(COLUMN_IDColumn, columnId, 0);
		return pkCriteria;
	}

	/**
	 * The full list of primary-key column names for this table; it has exactly one entry.
	 */
	private static String[] pkColumns = { "COLUMN_ID", };

	/**
	 * Returns the static array itself, not a copy. Writing into it changes what isPrimaryKey
	 * reports for every caller.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns. For example, ("COLUMN_ID") gives true
	 * and ("COLUMN_ID", "VIEW_ID") gives false. A call with no arguments returns true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnName) {
		for (int i = 0; i < columnName.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnName[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column by its database name. It returns null both for an unknown name and for a
	 * known column whose value is null, so the two cases cannot be told apart from the result.
	 */
	@Override
	public Object get(String columnName){
		if("COLUMN_ID".equals(columnName))
		{
		return getColumnId();
		} else 
		if("CRITERIA_EXPRESSION_ID".equals(columnName))
		{
		return getCriteriaExpressionId();
		} else 
		if("FILE_ID".equals(columnName))
		{
		return getFileId();
		} else 
		if("TABLE_NAME".equals(columnName))
		{
		return getTableName();
		} else 
		if("TABLE_ALIAS".equals(columnName))
		{
		return getTableAlias();
		} else 
		if("COLUMN_ALIAS".equals(columnName))
		{
		return getColumnAlias();
		} else 
		if("VIEW_ID".equals(columnName))
		{
		return getViewId();
		} 
		return null;
	}

	/**
	 * The only field used by equals, hashCode and the primary key. Set it before the first
	 * hashCode call, because hashCode caches its result.
	 */
	private Long columnId;

	public void setColumnId(Long columnId)
	{

		this.columnId=columnId;
	}

	public Long getColumnId()
	{
		return columnId;
	}

	/**
	 * Matched against EXPRESSION_ID of Expressions by updateRelations and the criteria-expression
	 * joins.
	 */
	private Long criteriaExpressionId;

	public void setCriteriaExpressionId(Long criteriaExpressionId)
	{

		this.criteriaExpressionId=criteriaExpressionId;
	}

	public Long getCriteriaExpressionId()
	{
		return criteriaExpressionId;
	}

	/**
	 * Matched against WORKFLOW_ID of Workflow_Files, not a FILE_ID column, by updateRelations and
	 * the file joins.
	 */
	private Long fileId;

	public void setFileId(Long fileId)
	{

		this.fileId=fileId;
	}

	public Long getFileId()
	{
		return fileId;
	}

	private String tableName;

	public void setTableName(String tableName)
	{

		this.tableName=tableName;
	}

	public String getTableName()
	{
		return tableName;
	}

	private String tableAlias;

	public void setTableAlias(String tableAlias)
	{

		this.tableAlias=tableAlias;
	}

	public String getTableAlias()
	{
		return tableAlias;
	}

	private String columnAlias;

	public void setColumnAlias(String columnAlias)
	{

		this.columnAlias=columnAlias;
	}

	public String getColumnAlias()
	{
		return columnAlias;
	}

	/**
	 * Unlike the three other id fields, no relation is resolved for this column and no join is
	 * built for it.
	 */
	private Long viewId;

	public void setViewId(Long viewId)
	{

		this.viewId=viewId;
	}

	public Long getViewId()
	{
		return viewId;
	}

	/**
	 * Filled only by updateRelations when the referenced ZRTable_Columns entity is found. It keeps
	 * any earlier value when the lookup finds nothing.
	 */
	private ZRTable_Columns columnIdBean;

	public void setColumnIdBean(ZRTable_Columns columnIdBean) {
		this.columnIdBean = columnIdBean;
	}

	public ZRTable_Columns getColumnIdBean() {
		return this.columnIdBean;
	}

	/**
	 * Filled only by updateRelations from the Expressions entity whose EXPRESSION_ID equals
	 * criteriaExpressionId.
	 */
	private Expressions criteriaExpressionIdBean;

	public void setCriteriaExpressionIdBean(Expressions criteriaExpressionIdBean) {
		this.criteriaExpressionIdBean = criteriaExpressionIdBean;
	}

	public Expressions getCriteriaExpressionIdBean() {
		return this.criteriaExpressionIdBean;
	}

	/**
	 * Filled only by updateRelations from the Workflow_Files entity whose WORKFLOW_ID equals
	 * fileId.
	 */
	private Workflow_Files fileIdBean;

	public void setFileIdBean(Workflow_Files fileIdBean) {
		this.fileIdBean = fileIdBean;
	}

	public Workflow_Files getFileIdBean() {
		return this.fileIdBean;
	}

	/**
	 * Wraps the single COLUMN_ID equality predicate in an all-of predicate. With one key column,
	 * the result matches exactly when that one predicate does.
	 */
	public static Predicate getPKPredicate(Long columnId) {
		 return PredicateUtils.allPredicate(new Predicate[]{
			columnIdEqual(columnId)});
	}

	/**
	 * A null row is ignored and the entity is left unchanged. Otherwise the table names must
	 * match, and then all seven fields are overwritten from the row.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}

		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		} else {
		// Each value is cast to the field's type, so a row that holds a different type in a
		// column, such as an Integer in COLUMN_ID, throws a ClassCastException. If that happens
		// partway through, some fields are already assigned.
		this.setColumnId((Long) row.get("COLUMN_ID"));
		this.setCriteriaExpressionId((Long) row.get("CRITERIA_EXPRESSION_ID"));
		this.setFileId((Long) row.get("FILE_ID"));
		this.setTableName((String) row.get("TABLE_NAME"));
		this.setTableAlias((String) row.get("TABLE_ALIAS"));
		this.setColumnAlias((String) row.get("COLUMN_ALIAS"));
		this.setViewId((Long) row.get("VIEW_ID"));
	}
	}

	/**
	 * Reads the same seven columns by position instead of by name, in the class's fixed column
	 * order. A null row is ignored, and a table-name mismatch throws IllegalArgumentException, not
	 * the declared SQLException.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			} else {
				// When the row carries every column, all seven fields are replaced, including with
				// null values. This is the full-load path.
				if (row.allColumnValuesPresent()) {
					this.setColumnId((Long) row.get(0));
					this.setCriteriaExpressionId((Long) row.get(1));
					this.setFileId((Long) row.get(2));
					this.setTableName((String) row.get(3));
					this.setTableAlias((String) row.get(4));
					this.setColumnAlias((String) row.get(5));
					this.setViewId((Long) row.get(6));
				} else {
					// Partial row: only the columns the row reports as present are copied, and the
					// others keep their current values. For example, a row that has only positions
					// 0 and 6 updates columnId and viewId only.
					if (row.isColumnValuePresent(0)) {
						this.setColumnId((Long) row.get(0));
					}
					if (row.isColumnValuePresent(1)) {
						this.setCriteriaExpressionId((Long) row.get(1));
					}
					if (row.isColumnValuePresent(2)) {
						this.setFileId((Long) row.get(2));
					}
					if (row.isColumnValuePresent(3)) {
						this.setTableName((String) row.get(3));
					}
					if (row.isColumnValuePresent(4)) {
						this.setTableAlias((String) row.get(4));
					}
					if (row.isColumnValuePresent(5)) {
						this.setColumnAlias((String) row.get(5));
					}
					if (row.isColumnValuePresent(6)) {
						this.setViewId((Long) row.get(6));
					}
				}
			}
		}
	}

	/**
	 * Resolves the three foreign-key ids into entity objects, one after another with the same
	 * pattern. An id that is null is skipped. A referenced entity that is not found leaves the
	 * matching bean and the relation index untouched. Each entity that is found is stored in its
	 * bean field and registered with parentDataSet.updateRelationIndex under this entity's column
	 * name.
	 */
	@Override
	public void updateRelations() {
	ZRTable_Columns zrtableCriteriaColumnsFk1Entity=null;
	if(columnId != null){
			// If the referenced column is the primary key of ZRTable_Columns, a direct key lookup
			// is possible. Otherwise the data set is searched with an equality predicate on that
			// column.
			if(ZRTable_Columns.isPrimaryKey("COLUMN_ID")){
				ZRTable_Columns.ZRTableColumnsEntityKey key = new ZRTable_Columns.ZRTableColumnsEntityKey(this.columnId);
				zrtableCriteriaColumnsFk1Entity = (ZRTable_Columns) this.parentDataSet.getEntity("ZRTable_Columns", key);
			}
			else {
				BeanPredicate zrtableCriteriaColumnsFk1Predicate = ZRTable_Columns.columnIdEqual(this.columnId);
				zrtableCriteriaColumnsFk1Entity = (ZRTable_Columns) this.parentDataSet.getEntity(zrtableCriteriaColumnsFk1Predicate);
			}
	}
		// Only a successful lookup changes state, so calling this again after the referenced
		// entity is added to the data set completes the link.
		if (zrtableCriteriaColumnsFk1Entity != null) {
		setColumnIdBean(zrtableCriteriaColumnsFk1Entity);
		parentDataSet.updateRelationIndex(zrtableCriteriaColumnsFk1Entity, this, "COLUMN_ID");
		}
	Expressions zrtableCriteriaColumnsFk2Entity=null;
	if(criteriaExpressionId != null){
			// Same key-or-predicate choice as above, but the value of criteriaExpressionId is
			// looked up as EXPRESSION_ID in Expressions.
			if(Expressions.isPrimaryKey("EXPRESSION_ID")){
				Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(this.criteriaExpressionId);
				zrtableCriteriaColumnsFk2Entity = (Expressions) this.parentDataSet.getEntity("Expressions", key);
			}
			else {
				BeanPredicate zrtableCriteriaColumnsFk2Predicate = Expressions.expressionIdEqual(this.criteriaExpressionId);
				zrtableCriteriaColumnsFk2Entity = (Expressions) this.parentDataSet.getEntity(zrtableCriteriaColumnsFk2Predicate);
			}
	}
		if (zrtableCriteriaColumnsFk2Entity != null) {
		setCriteriaExpressionIdBean(zrtableCriteriaColumnsFk2Entity);
		parentDataSet.updateRelationIndex(zrtableCriteriaColumnsFk2Entity, this, "CRITERIA_EXPRESSION_ID");
		}
	Workflow_Files zrtableCriteriaColumnsFk3Entity=null;
	if(fileId != null){
			// fileId is looked up as WORKFLOW_ID in Workflow_Files, either through its key or
			// through workflowIdEqual, depending on whether WORKFLOW_ID is that table's primary
			// key.
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")){
				Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.fileId);
				zrtableCriteriaColumnsFk3Entity = (Workflow_Files) this.parentDataSet.getEntity("Workflow_Files", key);
			}
			else {
				BeanPredicate zrtableCriteriaColumnsFk3Predicate = Workflow_Files.workflowIdEqual(this.fileId);
				zrtableCriteriaColumnsFk3Entity = (Workflow_Files) this.parentDataSet.getEntity(zrtableCriteriaColumnsFk3Predicate);
			}
	}
		if (zrtableCriteriaColumnsFk3Entity != null) {
		setFileIdBean(zrtableCriteriaColumnsFk3Entity);
		parentDataSet.updateRelationIndex(zrtableCriteriaColumnsFk3Entity, this, "FILE_ID");
		}
	}

	/**
	 * Tests one column of this entity against value using an operator code. The codes are 0 equal,
	 * 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in on every column. Codes 10 starts with,
	 * 11 ends with, 12 contains and 13 not contains apply only to the three string columns. Any
	 * other code, an unsupported code for the column, or an unknown column name returns false.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator){
		if("COLUMN_ID".equals(columnName))
		{
			boolean rsValue=false;
			// There is no default branch, so codes 2 and 3, or 10 to 13 on a Long column, leave
			// rsValue false.
			switch(operator)
			{
				case 0: 
				{
					rsValue=BeanPredicateUtil.equal(getColumnId(),value);
					break;
				}
				case 1:
				{
					rsValue=BeanPredicateUtil.notEqual(getColumnId(),value);
					break;
				}
				case 4:
				{
					// Ordering comparisons cast value to Long, so passing another numeric type,
					// such as an Integer, throws a ClassCastException. Equality (code 0) takes the
					// value uncast.
					rsValue=BeanPredicateUtil.greaterThanOrEqual(getColumnId(),(Long)value);
					break;
				}
				case 5:
				{
					rsValue=BeanPredicateUtil.greaterThan(getColumnId(),(Long)value);
					break;
				}
				case 6:
				{
					rsValue=BeanPredicateUtil.lessThanOrEqual(getColumnId(),(Long)value);
					break;
				}
				case 7:
				{
					rsValue=BeanPredicateUtil.lessThan(getColumnId(),(Long)value);
					break;
				}
				case 8:
				{
					// For in and not-in, value must be a Collection; the cast fails for anything
					// else.
					rsValue=BeanPredicateUtil.in(getColumnId(),(Collection) value);
					break;
				}
				case 9:
				{
					rsValue=BeanPredicateUtil.notIn(getColumnId(),(Collection) value);
					break;
				}
			}
			return rsValue;
		}
		else 			if("CRITERIA_EXPRESSION_ID".equals(columnName))
		{
			boolean rsValue=false;
			switch(operator)
			{
				case 0: 
				{
					rsValue=BeanPredicateUtil.equal(getCriteriaExpressionId(),value);
					break;
				}
				case 1:
				{
					rsValue=BeanPredicateUtil.notEqual(getCriteriaExpressionId(),value);
					break;
				}
				case 4:
				{
					rsValue=BeanPredicateUtil.greaterThanOrEqual(getCriteriaExpressionId(),(Long)value);
					break;
				}
				case 5:
				{
					rsValue=BeanPredicateUtil.greaterThan(getCriteriaExpressionId(),(Long)value);
					break;
				}
				case 6:
				{
					rsValue=BeanPredicateUtil.lessThanOrEqual(getCriteriaExpressionId(),(Long)value);
					break;
				}
				case 7:
				{
					rsValue=BeanPredicateUtil.lessThan(getCriteriaExpressionId(),(Long)value);
					break;
				}
				case 8:
				{
					rsValue=BeanPredicateUtil.in(getCriteriaExpressionId(),(Collection) value);
					break;
				}
				case 9:
				{
					rsValue=BeanPredicateUtil.notIn(getCriteriaExpressionId(),(Collection) value);
					break;
				}
			}
			return rsValue;
		}
		else 			if("FILE_ID".equals(columnName))
		{
			boolean rsValue=false;
			switch(operator)
			{
				case 0: 
				{
					rsValue=BeanPredicateUtil.equal(getFileId(),value);
					break;
				}
				case 1:
				{
					rsValue=BeanPredicateUtil.notEqual(getFileId(),value);
					break;
				}
				case 4:
				{
					rsValue=BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long)value);
					break;
				}
				case 5:
				{
					rsValue=BeanPredicateUtil.greaterThan(getFileId(),(Long)value);
					break;
				}
				case 6:
				{
					rsValue=BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long)value);
					break;
				}
				case 7:
				{
					rsValue=BeanPredicateUtil.lessThan(getFileId(),(Long)value);
					break;
				}
				case 8:
				{
					rsValue=BeanPredicateUtil.in(getFileId(),(Collection) value);
					break;
				}
				case 9:
				{
					rsValue=BeanPredicateUtil.notIn(getFileId(),(Collection) value);
					break;
				}
			}
			return rsValue;
		}
		else 			if("TABLE_NAME".equals(columnName))
		{
			// String columns support the four substring operators (10 to 13) in addition to the
			// comparison and membership operators. Their ordering comparisons cast value to
			// String.
			boolean rsValue=false;
			switch(operator)
			{
				case 0: 
				{
					rsValue=BeanPredicateUtil.equal(getTableName(),value);
					break;
				}
				case 1:
				{
					rsValue=BeanPredicateUtil.notEqual(getTableName(),value);
					break;
				}
				case 4:
				{
					rsValue=BeanPredicateUtil.greaterThanOrEqual(getTableName(),(String)value);
					break;
				}
				case 5:
				{
					rsValue=BeanPredicateUtil.greaterThan(getTableName(),(String)value);
					break;
				}
				case 6:
				{
					rsValue=BeanPredicateUtil.lessThanOrEqual(getTableName(),(String)value);
					break;
				}
				case 7:
				{
					rsValue=BeanPredicateUtil.lessThan(getTableName(),(String)value);
					break;
				}
				case 8:
				{
					rsValue=BeanPredicateUtil.in(getTableName(),(Collection) value);
					break;
				}
				case 9:
				{
					rsValue=BeanPredicateUtil.notIn(getTableName(),(Collection) value);
					break;
				}
				case 10:
				{
					rsValue=BeanPredicateUtil.startsWith(getTableName(),(String)value);
					break;
				}
				case 11:
				{
					rsValue=BeanPredicateUtil.endsWith(getTableName(),(String)value);
					break;
				}
				case 12:
				{
					rsValue=BeanPredicateUtil.contains(getTableName(),(String)value);
					break;
				}
				case 13:
				{
					rsValue=BeanPredicateUtil.notContains(getTableName(),(String)value);
					break;
				}
			}
			return rsValue;
		}
		else 			if("TABLE_ALIAS".equals(columnName))
		{
			boolean rsValue=false;
			switch(operator)
			{
				case 0: 
				{
					rsValue=BeanPredicateUtil.equal(getTableAlias(),value);
					break;
				}
				case 1:
				{
					rsValue=BeanPredicateUtil.notEqual(getTableAlias(),value);
					break;
				}
				case 4:
				{
					rsValue=BeanPredicateUtil.greaterThanOrEqual(getTableAlias(),(String)value);
					break;
				}
				case 5:
				{
					rsValue=BeanPredicateUtil.greaterThan(getTableAlias(),(String)value);
					break;
				}
				case 6:
				{
					rsValue=BeanPredicateUtil.lessThanOrEqual(getTableAlias(),(String)value);
					break;
				}
				case 7:
				{
					rsValue=BeanPredicateUtil.lessThan(getTableAlias(),(String)value);
					break;
				}
				case 8:
				{
					rsValue=BeanPredicateUtil.in(getTableAlias(),(Collection) value);
					break;
				}
				case 9:
				{
					rsValue=BeanPredicateUtil.notIn(getTableAlias(),(Collection) value);
					break;
				}
				case 10:
				{
					rsValue=BeanPredicateUtil.startsWith(getTableAlias(),(String)value);
					break;
				}
				case 11:
				{
					rsValue=BeanPredicateUtil.endsWith(getTableAlias(),(String)value);
					break;
				}
				case 12:
				{
					rsValue=BeanPredicateUtil.contains(getTableAlias(),(String)value);
					break;
				}
				case 13:
				{
					rsValue=BeanPredicateUtil.notContains(getTableAlias(),(String)value);
					break;
				}
			}
			return rsValue;
		}
		else 			if("COLUMN_ALIAS".equals(columnName))
		{
			boolean rsValue=false;
			switch(operator)
			{
				case 0: 
				{
					rsValue=BeanPredicateUtil.equal(getColumnAlias(),value);
					break;
				}
				case 1:
				{
					rsValue=BeanPredicateUtil.notEqual(getColumnAlias(),value);
					break;
				}
				case 4:
				{
					rsValue=BeanPredicateUtil.greaterThanOrEqual(getColumnAlias(),(String)value);
					break;
				}
				case 5:
				{
					rsValue=BeanPredicateUtil.greaterThan(getColumnAlias(),(String)value);
					break;
				}
				case 6:
				{
					rsValue=BeanPredicateUtil.lessThanOrEqual(getColumnAlias(),(String)value);
					break;
				}
				case 7:
				{
					rsValue=BeanPredicateUtil.lessThan(getColumnAlias(),(String)value);
					break;
				}
				case 8:
				{
					rsValue=BeanPredicateUtil.in(getColumnAlias(),(Collection) value);
					break;
				}
				case 9:
				{
					rsValue=BeanPredicateUtil.notIn(getColumnAlias(),(Collection) value);
					break;
				}
				case 10:
				{
					rsValue=BeanPredicateUtil.startsWith(getColumnAlias(),(String)value);
					break;
				}
				case 11:
				{
					rsValue=BeanPredicateUtil.endsWith(getColumnAlias(),(String)value);
					break;
				}
				case 12:
				{
					rsValue=BeanPredicateUtil.contains(getColumnAlias(),(String)value);
					break;
				}
				case 13:
				{
					rsValue=BeanPredicateUtil.notContains(getColumnAlias(),(String)value);
					break;
				}
			}
			return rsValue;
		}
		else 			if("VIEW_ID".equals(columnName))
		{
			boolean rsValue=false;
			switch(operator)
			{
				case 0: 
				{
					rsValue=BeanPredicateUtil.equal(getViewId(),value);
					break;
				}
				case 1:
				{
					rsValue=BeanPredicateUtil.notEqual(getViewId(),value);
					break;
				}
				case 4:
				{
					rsValue=BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long)value);
					break;
				}
				case 5:
				{
					rsValue=BeanPredicateUtil.greaterThan(getViewId(),(Long)value);
					break;
				}
				case 6:
				{
					rsValue=BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long)value);
					break;
				}
				case 7:
				{
					rsValue=BeanPredicateUtil.lessThan(getViewId(),(Long)value);
					break;
				}
				case 8:
				{
					rsValue=BeanPredicateUtil.in(getViewId(),(Collection) value);
					break;
				}
				case 9:
				{
					rsValue=BeanPredicateUtil.notIn(getViewId(),(Collection) value);
					break;
				}
			}
			return rsValue;
		}
		 else 
		{
			// Unknown column names match nothing rather than throwing.
			return false; 
		}
	}

	/**
	 * Identity rests on columnId alone, in line with the primary key. Two entities that differ in
	 * every other column are still equal if their columnIds are equal. The instanceof test lets
	 * subclass instances compare equal as well.
	 */
	@Override
	public boolean equals(Object object)
	{
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		} 
		if (!(object instanceof ZRTable_Criteria_Columns)) {
			return false;
		} 
				ZRTable_Criteria_Columns passedZRTable_Criteria_Columns = (ZRTable_Criteria_Columns)object;
		boolean isPassedColumnIdNull=(passedZRTable_Criteria_Columns.getColumnId()==null);
		boolean isThisColumnIdNull= (columnId==null);
		boolean columnIdEqual=false;
		// Both ids present: the result is Long.equals, so 7L and 7L are equal.
		if(!isPassedColumnIdNull && !isThisColumnIdNull)
		{
			if(passedZRTable_Criteria_Columns.getColumnId().equals(columnId))
			{
			columnIdEqual=true;
			}
			else
			{
			columnIdEqual=false;
			}
		}
		else
		{
			// At least one id is null: the result is equal only if both are null, so two entities
			// without an id are equal to each other.
			if(isPassedColumnIdNull==isThisColumnIdNull)
			{
				columnIdEqual=true;
			}
			else
			{
			return false;
			}
		}
		if (!columnIdEqual) {
			return false;
		} 
		return true;
	}

	/**
	 * Adds columnId.hashCode() to the starting -1 and caches the sum. For example, columnId 10
	 * gives 9. A later setColumnId does not change the cached value, so the id must not change
	 * while the entity is in a hash-based collection.
	 */
	@Override
	public int hashCode() {
		// While columnId is null, the cache stays -1 and is checked again on each call. The same
		// happens when columnId is 0, because -1 + 0 is still -1.
		if(hashCode == -1) {
		if(columnId != null)
		hashCode+=columnId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Prints "ZRTable_Criteria_Columns={COLUMN_ID=5,CRITERIA_EXPRESSION_ID=null,...,VIEW_ID=3}".
	 * Fields appear in the fixed column order, and null values print as "null".
	 */
	@Override
	public String toString() {
		String equal =new String("=");
		String comma =new String(",");
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("COLUMN_ID");
		sb.append(equal);
		sb.append(this.getColumnId());
		sb.append(comma);
		sb.append("CRITERIA_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getCriteriaExpressionId());
		sb.append(comma);
		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(this.getFileId());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(this.getTableName());
		sb.append(comma);
		sb.append("TABLE_ALIAS");
		sb.append(equal);
		sb.append(this.getTableAlias());
		sb.append(comma);
		sb.append("COLUMN_ALIAS");
		sb.append(equal);
		sb.append(this.getColumnAlias());
		sb.append(comma);
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(this.getViewId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * For each of the seven columns in fixed order, writes a marker byte and then the value if
	 * there is one. The marker is 'p' when the field is null. Otherwise it is 's', followed by
	 * writeLong for ids or writeUTF for strings. The parent data set, beans and hash cache are not
	 * written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if(columnId==null)
		{
		out.writeByte('p');
		}
		else
		{
		out.writeByte('s');
		out.writeLong(columnId);
		}
		if(criteriaExpressionId==null)
		{
		out.writeByte('p');
		}
		else
		{
		out.writeByte('s');
		out.writeLong(criteriaExpressionId);
		}
		if(fileId==null)
		{
		out.writeByte('p');
		}
		else
		{
		out.writeByte('s');
		out.writeLong(fileId);
		}
		if(tableName==null)
		{
		out.writeByte('p');
		}
		else
		{
		out.writeByte('s');
		// writeUTF throws UTFDataFormatException for strings whose modified-UTF-8 form exceeds
		// 65535 bytes. The same limit applies to tableAlias and columnAlias.
		out.writeUTF(tableName);
		}
		if(tableAlias==null)
		{
		out.writeByte('p');
		}
		else
		{
		out.writeByte('s');
		out.writeUTF(tableAlias);
		}
		if(columnAlias==null)
		{
		out.writeByte('p');
		}
		else
		{
		out.writeByte('s');
		out.writeUTF(columnAlias);
		}
		if(viewId==null)
		{
		out.writeByte('p');
		}
		else
		{
		out.writeByte('s');
		out.writeLong(viewId);
		}
	}

	/**
	 * Must read in exactly the order writeExternal wrote. Any change to one method's field order
	 * or types must be made in the other as well, or later fields will be read from the wrong
	 * bytes.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		byte byteForNull;
		byteForNull=in.readByte();
		// Any byte other than 'p' is taken to mean a value follows. A 'p' leaves the field
		// untouched, which is null on a freshly constructed instance.
		if(byteForNull!='p') {
		columnId=in.readLong();
		}
		byteForNull=in.readByte();
		if(byteForNull!='p') {
		criteriaExpressionId=in.readLong();
		}
		byteForNull=in.readByte();
		if(byteForNull!='p') {
		fileId=in.readLong();
		}
		byteForNull=in.readByte();
		if(byteForNull!='p') {
		tableName=in.readUTF();
		}
		byteForNull=in.readByte();
		if(byteForNull!='p') {
		tableAlias=in.readUTF();
		}
		byteForNull=in.readByte();
		if(byteForNull!='p') {
		columnAlias=in.readUTF();
		}
		byteForNull=in.readByte();
		if(byteForNull!='p') {
		viewId=in.readLong();
		}
	}

	/**
	 * Each factory builds a predicate on this table for one column, using the same operator code
	 * evaluate uses for that comparison. For example, 0 is equal and 4 is >=.
	 */
	public static BeanPredicate columnIdEqual(Long columnId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ID",columnId,0);
	}

	public static BeanPredicate columnIdGreaterThanOrEqual(Long columnId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ID",columnId,4);
	}

	public static BeanPredicate columnIdGreaterThan(Long columnId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ID",columnId,5);
	}

	/**
	 * The in and not-in factories take a List; it is carried as the value for operator codes 8 and
	 * 9.
	 */
	public static BeanPredicate columnIdIn(List<Long> columnId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ID",columnId,8);
	}

	public static BeanPredicate columnIdLessThanOrEqual(Long columnId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ID",columnId,6);
	}

	public static BeanPredicate columnIdLessThan(Long columnId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ID",columnId,7);
	}

	public static BeanPredicate columnIdNotEqual(Long columnId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ID",columnId,1);
	}

	public static BeanPredicate columnIdNotIn(List<Long> columnId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ID",columnId,9);
	}

	public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","CRITERIA_EXPRESSION_ID",criteriaExpressionId,0);
	}

	public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","CRITERIA_EXPRESSION_ID",criteriaExpressionId,4);
	}

	public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","CRITERIA_EXPRESSION_ID",criteriaExpressionId,5);
	}

	public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","CRITERIA_EXPRESSION_ID",criteriaExpressionId,8);
	}

	public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","CRITERIA_EXPRESSION_ID",criteriaExpressionId,6);
	}

	public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","CRITERIA_EXPRESSION_ID",criteriaExpressionId,7);
	}

	public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","CRITERIA_EXPRESSION_ID",criteriaExpressionId,1);
	}

	public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","CRITERIA_EXPRESSION_ID",criteriaExpressionId,9);
	}

	public static BeanPredicate fileIdEqual(Long fileId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","FILE_ID",fileId,0);
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","FILE_ID",fileId,4);
	}

	public static BeanPredicate fileIdGreaterThan(Long fileId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","FILE_ID",fileId,5);
	}

	public static BeanPredicate fileIdIn(List<Long> fileId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","FILE_ID",fileId,8);
	}

	public static BeanPredicate fileIdLessThanOrEqual(Long fileId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","FILE_ID",fileId,6);
	}

	public static BeanPredicate fileIdLessThan(Long fileId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","FILE_ID",fileId,7);
	}

	public static BeanPredicate fileIdNotEqual(Long fileId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","FILE_ID",fileId,1);
	}

	public static BeanPredicate fileIdNotIn(List<Long> fileId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","FILE_ID",fileId,9);
	}

	/**
	 * String columns get contains, ends with, not contains and starts with (codes 12, 11, 13, 10)
	 * in place of the ordering comparisons that the Long columns get.
	 */
	public static BeanPredicate tableNameContains(String tableName) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_NAME",tableName,12);
	}

	public static BeanPredicate tableNameEndsWith(String tableName) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_NAME",tableName,11);
	}

	public static BeanPredicate tableNameNotContains(String tableName) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_NAME",tableName,13);
	}

	public static BeanPredicate tableNameStartsWith(String tableName) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_NAME",tableName,10);
	}

	public static BeanPredicate tableNameEqual(String tableName) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_NAME",tableName,0);
	}

	public static BeanPredicate tableNameIn(List<String> tableName) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_NAME",tableName,8);
	}

	public static BeanPredicate tableNameNotEqual(String tableName) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_NAME",tableName,1);
	}

	public static BeanPredicate tableNameNotIn(List<String> tableName) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_NAME",tableName,9);
	}

	public static BeanPredicate tableAliasContains(String tableAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_ALIAS",tableAlias,12);
	}

	public static BeanPredicate tableAliasEndsWith(String tableAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_ALIAS",tableAlias,11);
	}

	public static BeanPredicate tableAliasNotContains(String tableAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_ALIAS",tableAlias,13);
	}

	public static BeanPredicate tableAliasStartsWith(String tableAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_ALIAS",tableAlias,10);
	}

	public static BeanPredicate tableAliasEqual(String tableAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_ALIAS",tableAlias,0);
	}

	public static BeanPredicate tableAliasIn(List<String> tableAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_ALIAS",tableAlias,8);
	}

	public static BeanPredicate tableAliasNotEqual(String tableAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_ALIAS",tableAlias,1);
	}

	public static BeanPredicate tableAliasNotIn(List<String> tableAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","TABLE_ALIAS",tableAlias,9);
	}

	public static BeanPredicate columnAliasContains(String columnAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ALIAS",columnAlias,12);
	}

	public static BeanPredicate columnAliasEndsWith(String columnAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ALIAS",columnAlias,11);
	}

	public static BeanPredicate columnAliasNotContains(String columnAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ALIAS",columnAlias,13);
	}

	public static BeanPredicate columnAliasStartsWith(String columnAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ALIAS",columnAlias,10);
	}

	public static BeanPredicate columnAliasEqual(String columnAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ALIAS",columnAlias,0);
	}

	public static BeanPredicate columnAliasIn(List<String> columnAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ALIAS",columnAlias,8);
	}

	public static BeanPredicate columnAliasNotEqual(String columnAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ALIAS",columnAlias,1);
	}

	public static BeanPredicate columnAliasNotIn(List<String> columnAlias) {
		return new BeanPredicate("ZRTable_Criteria_Columns","COLUMN_ALIAS",columnAlias,9);
	}

	public static BeanPredicate viewIdEqual(Long viewId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","VIEW_ID",viewId,0);
	}

	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","VIEW_ID",viewId,4);
	}

	public static BeanPredicate viewIdGreaterThan(Long viewId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","VIEW_ID",viewId,5);
	}

	public static BeanPredicate viewIdIn(List<Long> viewId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","VIEW_ID",viewId,8);
	}

	public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","VIEW_ID",viewId,6);
	}

	public static BeanPredicate viewIdLessThan(Long viewId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","VIEW_ID",viewId,7);
	}

	public static BeanPredicate viewIdNotEqual(Long viewId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","VIEW_ID",viewId,1);
	}

	public static BeanPredicate viewIdNotIn(List<Long> viewId) {
		return new BeanPredicate("ZRTable_Criteria_Columns","VIEW_ID",viewId,9);
	}

	/**
	 * The base table is ZRTable_Columns and the referencing table is ZRTable_Criteria_Columns.
	 * Both sides join on COLUMN_ID, and joinType is passed through to Join unchanged.
	 */
	public static Join getColumnIdJoin(int joinType) {
		String[] baseColumns = new String[]{"COLUMN_ID"};
		String[] refColumns = new String[]{"COLUMN_ID"};
		return new Join("ZRTable_Columns","ZRTable_Criteria_Columns",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pair with the tables swapped, so ZRTable_Criteria_Columns is the base. Use this
	 * when the query starts from this table.
	 */
	public static Join getReversedColumnIdJoin(int joinType) {
		String[] refColumns = new String[]{"COLUMN_ID"};
		String[] baseColumns = new String[]{"COLUMN_ID"};
		return new Join("ZRTable_Criteria_Columns","ZRTable_Columns",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name. For example, ("c", null) aliases
	 * ZRTable_Columns as "c" and leaves ZRTable_Criteria_Columns unaliased.
	 */
	public static Join getColumnIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[]{"COLUMN_ID"};
		String[] refColumns = new String[]{"COLUMN_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable=new Table("ZRTable_Columns",baseTableAlias);
		} else {
		baseTable=new Table("ZRTable_Columns");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable=new Table("ZRTable_Criteria_Columns",refTableAlias);
		} else {
		refTable=new Table("ZRTable_Criteria_Columns");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * The alias parameters follow the base and reference roles, not the tables. In this reversed
	 * form, baseTableAlias names ZRTable_Criteria_Columns and refTableAlias names ZRTable_Columns.
	 */
	public static Join getReversedColumnIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[]{"COLUMN_ID"};
		String[] baseColumns = new String[]{"COLUMN_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable=new Table("ZRTable_Columns",refTableAlias);
		} else {
		refTable=new Table("ZRTable_Columns");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable=new Table("ZRTable_Criteria_Columns",baseTableAlias);
		} else {
		baseTable=new Table("ZRTable_Criteria_Columns");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Joins Expressions.EXPRESSION_ID to this table's CRITERIA_EXPRESSION_ID, the same pairing
	 * updateRelations uses for criteriaExpressionIdBean.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType) {
		String[] baseColumns = new String[]{"EXPRESSION_ID"};
		String[] refColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		return new Join("Expressions","ZRTable_Criteria_Columns",baseColumns,refColumns,joinType);
	}

	public static Join getReversedCriteriaExpressionIdJoin(int joinType) {
		String[] refColumns = new String[]{"EXPRESSION_ID"};
		String[] baseColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		return new Join("ZRTable_Criteria_Columns","Expressions",baseColumns,refColumns,joinType);
	}

	public static Join getCriteriaExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[]{"EXPRESSION_ID"};
		String[] refColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable=new Table("Expressions",baseTableAlias);
		} else {
		baseTable=new Table("Expressions");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable=new Table("ZRTable_Criteria_Columns",refTableAlias);
		} else {
		refTable=new Table("ZRTable_Criteria_Columns");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * As in the other reversed forms, baseTableAlias applies to ZRTable_Criteria_Columns and
	 * refTableAlias applies to Expressions.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[]{"EXPRESSION_ID"};
		String[] baseColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable=new Table("Expressions",refTableAlias);
		} else {
		refTable=new Table("Expressions");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable=new Table("ZRTable_Criteria_Columns",baseTableAlias);
		} else {
		baseTable=new Table("ZRTable_Criteria_Columns");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Joins Workflow_Files.WORKFLOW_ID to this table's FILE_ID, the same pairing updateRelations
	 * uses to fill fileIdBean.
	 */
	public static Join getFileIdJoin(int joinType) {
		String[] baseColumns = new String[]{"WORKFLOW_ID"};
		String[] refColumns = new String[]{"FILE_ID"};
		return new Join("Workflow_Files","ZRTable_Criteria_Columns",baseColumns,refColumns,joinType);
	}

	public static Join getReversedFileIdJoin(int joinType) {
		String[] refColumns = new String[]{"WORKFLOW_ID"};
		String[] baseColumns = new String[]{"FILE_ID"};
		return new Join("ZRTable_Criteria_Columns","Workflow_Files",baseColumns,refColumns,joinType);
	}

	public static Join getFileIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[]{"WORKFLOW_ID"};
		String[] refColumns = new String[]{"FILE_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable=new Table("Workflow_Files",baseTableAlias);
		} else {
		baseTable=new Table("Workflow_Files");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable=new Table("ZRTable_Criteria_Columns",refTableAlias);
		} else {
		refTable=new Table("ZRTable_Criteria_Columns");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * baseTableAlias applies to ZRTable_Criteria_Columns and refTableAlias applies to
	 * Workflow_Files. A null or empty alias gives the unaliased table.
	 */
	public static Join getReversedFileIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[]{"WORKFLOW_ID"};
		String[] baseColumns = new String[]{"FILE_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable=new Table("Workflow_Files",refTableAlias);
		} else {
		refTable=new Table("Workflow_Files");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable=new Table("ZRTable_Criteria_Columns",baseTableAlias);
		} else {
		baseTable=new Table("ZRTable_Criteria_Columns");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
