/*
 * Holds one Quotation table row as two nullable values, PARENT_EXPR_ID and OPERATOR, and moves it
 * between database rows, an in-memory EntityDataSet and a compact externalized byte form. Values
 * arrive through one of the update overloads; updateRelations then finds the Parent_Class_Expr
 * with the same PARENT_EXPR_ID in the parent data set and links to it. Identity rests on
 * PARENT_EXPR_ID alone: equals, hashCode, getPrimaryKey, the primary-key Row and the Criteria.
 * Static factories build BeanPredicate filters and Join descriptions, and the numeric operator
 * codes in the predicates are the same ones evaluate switches on.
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

public class Quotation implements Entity,Externalizable
{
	static final long serialVersionUID = -1445618656;
	/**
	 * Cached hash; -1 means not yet computed, so hashCode recomputes on every call until it gets a
	 * result other than -1.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	public Quotation()
	{
		this.hashCode=-1;
	}
	
	public Quotation(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;

	}
	
	/**
	 * Copies only the two column values into a copy owned by the given data set; the
	 * Parent_Class_Expr link is not copied, so updateRelations must run again on the copy to
	 * restore it.
	 */
	public Quotation(EntityDataSet parentDataSet,Quotation sourceObject)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;

		this.parentExprId = sourceObject.getParentExprId();
		this.operator = sourceObject.getOperator();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Quotation(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase() 
	{
		return "Quotation";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Hashable key made only from the primary-key value, so data sets can look entities up without
	 * holding the entity itself; the hash is computed once because the field is final.
	 */
	public static class QuotationEntityKey implements EntityKey{
		private final int hashCode;
		private final long parentExprId;
		public QuotationEntityKey(long parentExprId){
			this.parentExprId = parentExprId;
			this.hashCode = Long.hashCode(parentExprId);
		}
		@Override
		public boolean equals(Object obj) {
			if(this == obj){
				return true;
			}
			if(obj == null || getClass() != obj.getClass()){
				return false;
			}
			QuotationEntityKey passedEntityKey = (QuotationEntityKey)obj;
			if(this.parentExprId != passedEntityKey.parentExprId){
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode(){
			return hashCode;
		}
		
		@Override
		public String toString(){
			return "["+parentExprId+"]";	
		}
	}
	
	/**
	 * Unboxes parentExprId into the key's primitive long, so calling this while the id is null
	 * throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() 
	{
		return new QuotationEntityKey(parentExprId);
	}
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Quotation");
		row.set("PARENT_EXPR_ID",parentExprId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
	    Column PARENT_EXPR_IDColumn = new Column("Quotation", "PARENT_EXPR_ID");
		pkCriteria=new Criteria(PARENT_EXPR_IDColumn,(Object)parentExprId,0);
		return pkCriteria;
	}

	/**
	 * The getter returns this shared array itself, so a caller that writes into it also changes
	 * what isPrimaryKey accepts.
	 */
	private static String[] pkColumns =  {"PARENT_EXPR_ID"};

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a primary-key column. For example,
	 * ("PARENT_EXPR_ID") gives true and ("PARENT_EXPR_ID", "OPERATOR") gives false, while an empty
	 * argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for (int i = 0; i < columns.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Unknown column names give null, the same result as a known column whose value is unset.
	 */
	@Override
	public Object get(String column) {
		if ("PARENT_EXPR_ID".equals(column)) {
			return getParentExprId();
		}
		if ("OPERATOR".equals(column)) {
			return getOperator();
		}
		return null;
	}

	private Long parentExprId;

	private Integer operator;

	/**
	 * Parent_Class_Expr row this one refers to; it is set only by updateRelations or the setter
	 * and never serialized.
	 */
	private Parent_Class_Expr parentExprIdBean;

	public void setParentExprId(Long parentExprId) {
		this.parentExprId = parentExprId;
	}

	public Long getParentExprId() {
		return this.parentExprId;
	}

	public void setOperator(Integer operator) {
		this.operator = operator;
	}

	public Integer getOperator() {
		return this.operator;
	}

	public void setParentExprIdBean(Parent_Class_Expr parentExprIdBean) {
		this.parentExprIdBean = parentExprIdBean;
	}

	public Parent_Class_Expr getParentExprIdBean() {
		return this.parentExprIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly the beans
	 * that parentExprIdEqual would match.
	 */
	public static Predicate getPKPredicate(Long parentExprId) {
		return PredicateUtils.allPredicate(new Predicate[] {parentExprIdEqual(parentExprId)});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes. Both
	 * columns are overwritten, and a value of the wrong boxed type throws ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setParentExprId((Long)row.get("PARENT_EXPR_ID"));
		setOperator((Integer)row.get("OPERATOR"));
	}

	/**
	 * Positions are fixed: index 0 is PARENT_EXPR_ID and index 1 is OPERATOR. In a partial row
	 * only the columns present are written, so earlier values survive a row that carries only one
	 * column.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if (row.allColumnValuesPresent()) {
			setParentExprId((Long)row.get(0));
			setOperator((Integer)row.get(1));
		}
		else {
			if (row.isColumnValuePresent(0)) {
				setParentExprId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setOperator((Integer)row.get(1));
			}
		}
	}

	/**
	 * A null parentExprId or a missing match leaves the current bean unchanged instead of clearing
	 * it. A non-null parentExprId needs a non-null parentDataSet.
	 */
	@Override
	public void updateRelations() {
		Parent_Class_Expr parentExprIdFkEntity = null;
		if (parentExprId != null) {
			// A lookup by key is possible only when PARENT_EXPR_ID is exactly the target's primary
			// key; otherwise the data set is searched with a predicate on that column.
			if (Parent_Class_Expr.isPrimaryKey("PARENT_EXPR_ID")) {
				Parent_Class_Expr.ParentClassExprEntityKey fkKey = new Parent_Class_Expr.ParentClassExprEntityKey(parentExprId);
				parentExprIdFkEntity = (Parent_Class_Expr)parentDataSet.getEntity("Parent_Class_Expr", fkKey);
			}
			else {
				BeanPredicate parentExprIdPredicate = Parent_Class_Expr.parentExprIdEqual(parentExprId);
				parentExprIdFkEntity = (Parent_Class_Expr)parentDataSet.getEntity(parentExprIdPredicate);
			}
		}
		if (parentExprIdFkEntity != null) {
			setParentExprIdBean(parentExprIdFkEntity);
			// Records the link in the data set's relation index as well as on this bean, so the
			// data set can find this child from the parent row.
			parentDataSet.updateRelationIndex(parentExprIdFkEntity, this, "PARENT_EXPR_ID");
		}
	}

	/**
	 * Codes 0, 1, 4 to 9 map to equal, not equal, greater-or-equal, greater, less-or-equal, less,
	 * in and not in. Any other code or an unknown column falls through to false. A value whose
	 * type does not fit the code, such as a non-Collection for 8, throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String column, Object value, int op) {
		if ("PARENT_EXPR_ID".equals(column)) {
			switch (op) {
				case 0: {
					return BeanPredicateUtil.equal(getParentExprId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getParentExprId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getParentExprId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getParentExprId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getParentExprId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getParentExprId(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getParentExprId(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getParentExprId(), (Collection)value);
				}
			}
		}
		if ("OPERATOR".equals(column)) {
			switch (op) {
				case 0: {
					return BeanPredicateUtil.equal(getOperator(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getOperator(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getOperator(), (Integer)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getOperator(), (Integer)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getOperator(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getOperator(), (Collection)value);
				}
			}
		}
		return false;
	}

	/**
	 * OPERATOR is ignored, and two beans whose ids are both null count as equal, which matches
	 * getPrimaryKey and hashCode using only the id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Quotation)) {
			return false;
		}
		Quotation passedQuotation = (Quotation)obj;
		boolean isPassedParentExprIdNull = passedQuotation.getParentExprId() == null;
		boolean isThisParentExprIdNull = this.parentExprId == null;
		// Compares the values only when both ids are set; otherwise the beans are equal only if
		// both ids are null.
		if (!(isPassedParentExprIdNull || isThisParentExprIdNull)) {
			if (!passedQuotation.getParentExprId().equals(this.parentExprId)) {
				return false;
			}
		}
		else {
			if (isPassedParentExprIdNull != isThisParentExprIdNull) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds the id's hash to the starting -1. For example, an id of 5 gives 4, which is then
	 * cached. A null id keeps returning -1, and an id whose hash is 1 gives 0. The cached value is
	 * not recalculated by setParentExprId.
	 */
	@Override
	public int hashCode() {
		if(this.hashCode == -1){	
			if(parentExprId != null)
			{
				this.hashCode+= parentExprId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * For example, an id of 7 with no operator prints Quotation={PARENT_EXPR_ID=7,OPERATOR=null}.
	 */
	@Override
	public String toString() {
		final String equal = "=";
		final String comma = ",";
		StringBuilder builder = new StringBuilder();
		builder.append(getTableNameInDataBase());
		builder.append(equal);
		builder.append("{");
		builder.append("PARENT_EXPR_ID");
		builder.append(equal);
		builder.append(getParentExprId());
		builder.append(comma);
		builder.append("OPERATOR");
		builder.append(equal);
		builder.append(getOperator());
		builder.append("}");
		return builder.toString();
	}

	/**
	 * Writes each field as a marker byte, 'p' for null or 's' followed by the value. For example,
	 * an id of 7 with a null operator becomes 's', eight bytes for 7, then 'p'. readExternal must
	 * read the fields in this same order. The data set and the bean link are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (parentExprId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(parentExprId);
		}
		if (operator == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(operator);
		}
	}

	/**
	 * Any marker other than 'p' is taken as present. A field marked 'p' keeps the value that the
	 * no-argument constructor gave it, and parentDataSet stays unset until setParentDataSet is
	 * called.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			this.parentExprId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.operator = in.readInt();
		}
	}

	/**
	 * Each factory below builds a single-column filter, using the operator code that evaluate
	 * handles for that comparison.
	 */
	public static BeanPredicate parentExprIdEqual(Long parentExprId) {
		return new BeanPredicate("Quotation", "PARENT_EXPR_ID", parentExprId, 0);
	}

	public static BeanPredicate parentExprIdGreaterThanOrEqual(Long parentExprId) {
		return new BeanPredicate("Quotation", "PARENT_EXPR_ID", parentExprId, 4);
	}

	public static BeanPredicate parentExprIdGreaterThan(Long parentExprId) {
		return new BeanPredicate("Quotation", "PARENT_EXPR_ID", parentExprId, 5);
	}

	public static BeanPredicate parentExprIdIn(List<Long> parentExprId) {
		return new BeanPredicate("Quotation", "PARENT_EXPR_ID", parentExprId, 8);
	}

	public static BeanPredicate parentExprIdLessThanOrEqual(Long parentExprId) {
		return new BeanPredicate("Quotation", "PARENT_EXPR_ID", parentExprId, 6);
	}

	public static BeanPredicate parentExprIdLessThan(Long parentExprId) {
		return new BeanPredicate("Quotation", "PARENT_EXPR_ID", parentExprId, 7);
	}

	public static BeanPredicate parentExprIdNotEqual(Long parentExprId) {
		return new BeanPredicate("Quotation", "PARENT_EXPR_ID", parentExprId, 1);
	}

	public static BeanPredicate parentExprIdNotIn(List<Long> parentExprId) {
		return new BeanPredicate("Quotation", "PARENT_EXPR_ID", parentExprId, 9);
	}

	public static BeanPredicate operatorEqual(Integer operator) {
		return new BeanPredicate("Quotation", "OPERATOR", operator, 0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator) {
		return new BeanPredicate("Quotation", "OPERATOR", operator, 4);
	}

	public static BeanPredicate operatorGreaterThan(Integer operator) {
		return new BeanPredicate("Quotation", "OPERATOR", operator, 5);
	}

	public static BeanPredicate operatorIn(List<Integer> operator) {
		return new BeanPredicate("Quotation", "OPERATOR", operator, 8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Integer operator) {
		return new BeanPredicate("Quotation", "OPERATOR", operator, 6);
	}

	public static BeanPredicate operatorLessThan(Integer operator) {
		return new BeanPredicate("Quotation", "OPERATOR", operator, 7);
	}

	public static BeanPredicate operatorNotEqual(Integer operator) {
		return new BeanPredicate("Quotation", "OPERATOR", operator, 1);
	}

	public static BeanPredicate operatorNotIn(List<Integer> operator) {
		return new BeanPredicate("Quotation", "OPERATOR", operator, 9);
	}

	/**
	 * Quotation is the referencing side, with Parent_Class_Expr as the base table; both sides join
	 * on the column of the same name.
	 */
	public static Join getParentExprIdJoin(int type) {
		String baseTableName = "Parent_Class_Expr";
		String refTableName = "Quotation";
		String[] baseColumns = {"PARENT_EXPR_ID"};
		String[] refColumns = {"PARENT_EXPR_ID"};
		return new Join(baseTableName, refTableName, baseColumns, refColumns, type);
	}

	/**
	 * Same column pairing with the roles swapped, so that Quotation is the base table and
	 * Parent_Class_Expr is referenced.
	 */
	public static Join getReversedParentExprIdJoin(int type) {
		String refTableName = "Parent_Class_Expr";
		String baseTableName = "Quotation";
		String[] refColumns = {"PARENT_EXPR_ID"};
		String[] baseColumns = {"PARENT_EXPR_ID"};
		return new Join(baseTableName, refTableName, baseColumns, refColumns, type);
	}

	/**
	 * A null or empty alias gives a table without an alias, so callers can pass an alias for only
	 * one side.
	 */
	public static Join getParentExprIdJoin(int type, String baseTableAlias, String refTableAlias) {
		String baseTableName = "Parent_Class_Expr";
		String refTableName = "Quotation";
		String[] baseColumns = {"PARENT_EXPR_ID"};
		String[] refColumns = {"PARENT_EXPR_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(baseTableName, baseTableAlias) : new Table(baseTableName);
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(refTableName, refTableAlias) : new Table(refTableName);
		return new Join(baseTable, refTable, baseColumns, refColumns, type);
	}

	/**
	 * Reversed form with aliases; each alias still belongs to its own argument, baseTableAlias
	 * going to Quotation and refTableAlias to Parent_Class_Expr.
	 */
	public static Join getReversedParentExprIdJoin(int type, String baseTableAlias, String refTableAlias) {
		String refTableName = "Parent_Class_Expr";
		String baseTableName = "Quotation";
		String[] refColumns = {"PARENT_EXPR_ID"};
		String[] baseColumns = {"PARENT_EXPR_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(refTableName, refTableAlias) : new Table(refTableName);
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(baseTableName, baseTableAlias) : new Table(baseTableName);
		return new Join(baseTable, refTable, baseColumns, refColumns, type);
	}
}
