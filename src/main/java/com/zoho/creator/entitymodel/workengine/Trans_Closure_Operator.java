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

public class Trans_Closure_Operator implements Entity, Externalizable {
	static final long serialVersionUID = -603051765L;
	private int hashCode;
	private EntityDataSet parentDataSet;
	{
		hashCode = -1;
	}

	public Trans_Closure_Operator() {
	}

	public Trans_Closure_Operator(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;

	}
	/**
	 * Only the two ids are copied. The resolved beans are not, so updateRelations must run again
	 * against the new data set.
	 */
	public Trans_Closure_Operator(EntityDataSet parentDataSet, Trans_Closure_Operator e) {
		Trans_Closure_Operator trans_Closure_Operator = e;
		this.parentDataSet = parentDataSet;
		this.viewId = trans_Closure_Operator.getViewId();
		this.inputRelvarId = trans_Closure_Operator.getInputRelvarId();
	}

	/**
	 * The copy belongs to the given data set, not to this object's data set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Trans_Closure_Operator(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Trans_Closure_Operator";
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
	 * This key holds only the view id. Its hash is Long.hashCode of that id, worked out once
	 * because the id is final. Equality needs the exact same class, so a subclass key never
	 * matches.
	 */
	public static class TransClosureOperatorEntityKey implements EntityKey{

		private final int hashCode;
		private final long viewId;

		
		public TransClosureOperatorEntityKey(long viewId) {
			this.viewId = viewId;
			this.hashCode = Long.hashCode(viewId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			TransClosureOperatorEntityKey passedEntityKey = (TransClosureOperatorEntityKey) object;

			if (this.viewId != passedEntityKey.viewId) {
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
			return "[" + this.viewId + "]";
		}

	}
	/**
	 * The view id is unboxed here, so calling this while it is null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new TransClosureOperatorEntityKey(viewId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Trans_Closure_Operator");
		row.set("VIEW_ID", viewId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column VIEW_IDColumn = new Column("Trans_Closure_Operator", "VIEW_ID");
		// The operator code 0 here is the same code viewIdEqual passes for equality.
		pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);
		return pkCriteria;

	}

	private static String[] pkColumns = {"VIEW_ID"};
	private Long viewId;
	private Long inputRelvarId;
	private Views viewIdBean;
	private Relvars inputRelvarIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary key column. Order and repeats do not matter,
	 * and an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null both for an unknown column and for a column whose value is null.
	 */
	public Object get(String columnName){
		if ("VIEW_ID".equals(columnName)) {
			return getViewId();
		}
		if ("INPUT_RELVAR_ID".equals(columnName)) {
			return getInputRelvarId();
		}
		return null;
	}

	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}

	public Long getViewId() {
		return this.viewId;
	}

	public void setInputRelvarId(Long inputRelvarId) {
		this.inputRelvarId = inputRelvarId;
	}

	public Long getInputRelvarId() {
		return this.inputRelvarId;
	}

	public void setViewIdBean(Views viewIdBean) {
		this.viewIdBean = viewIdBean;
	}

	public Views getViewIdBean() {
		return this.viewIdBean;
	}

	public void setInputRelvarIdBean(Relvars inputRelvarIdBean) {
		this.inputRelvarIdBean = inputRelvarIdBean;
	}

	public Relvars getInputRelvarIdBean() {
		return this.inputRelvarIdBean;
	}

	/**
	 * A single predicate is wrapped in an all-of predicate, so it matches exactly when the view id
	 * is equal.
	 */
	public static Predicate getPKPredicate(Long viewId) {
		return PredicateUtils.allPredicate(new Predicate[] { Trans_Closure_Operator.viewIdEqual(viewId) });
	}

	/**
	 * A null row is ignored. A row from another table throws. Column values are cast to Long, so a
	 * value of another type throws ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setViewId((Long) row.get("VIEW_ID"));
		this.setInputRelvarId((Long) row.get("INPUT_RELVAR_ID"));
	}
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// In a partial row, only the columns present are copied. Missing columns keep their
		// current values. Index 0 is VIEW_ID and index 1 is INPUT_RELVAR_ID.
		if (row.allColumnValuesPresent()) {
			this.setViewId((Long) row.get(0));
			this.setInputRelvarId((Long) row.get(1));
		} else {
			if (row.isColumnValuePresent(0)) {
				this.setViewId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setInputRelvarId((Long) row.get(1));
			}
		}
	}

	/**
	 * This resolves the two foreign key ids to beans held in the parent data set. It needs
	 * parentDataSet to be set whenever an id is non-null. If no match is found, the existing bean
	 * and relation index are left as they were.
	 */
	public void updateRelations() {
		Views transClosureOperatorFkEntity = null;
		if(viewId != null) {
			// A direct key lookup is used only when the referenced column is the target's primary
			// key. Otherwise the target is searched with a predicate.
			if (Views.isPrimaryKey("VIEW_ID")) {
				Views.ViewsEntityKey key = new Views.ViewsEntityKey(viewId);
				transClosureOperatorFkEntity = (Views) parentDataSet.getEntity("Views", key);
			} else {
				BeanPredicate transClosureOperatorFkPredicate = Views.viewIdEqual(viewId);
				transClosureOperatorFkEntity = (Views) parentDataSet.getEntity(transClosureOperatorFkPredicate);
			}
		}
		if(transClosureOperatorFkEntity != null) {
			setViewIdBean(transClosureOperatorFkEntity);
			// The relation is indexed under this entity's own foreign key column name.
			parentDataSet.updateRelationIndex(transClosureOperatorFkEntity, this, "VIEW_ID");
		}

		Relvars transClosureOperatorFk1Entity = null;
		if(inputRelvarId != null) {
			if (Relvars.isPrimaryKey("RELVAR_ID")) {
				Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(inputRelvarId);
				transClosureOperatorFk1Entity = (Relvars) parentDataSet.getEntity("Relvars", key);
			} else {
				BeanPredicate transClosureOperatorFk1Predicate = Relvars.relvarIdEqual(inputRelvarId);
				transClosureOperatorFk1Entity = (Relvars) parentDataSet.getEntity(transClosureOperatorFk1Predicate);
			}
		}
		if(transClosureOperatorFk1Entity != null) {
			setInputRelvarIdBean(transClosureOperatorFk1Entity);
			parentDataSet.updateRelationIndex(transClosureOperatorFk1Entity, this, "INPUT_RELVAR_ID");
		}

	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. These are the same codes the predicate factories below pass. The
	 * comparison operators cast the value to Long, and in / not in cast it to a Collection, so a
	 * value of another type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("VIEW_ID".equals(columnName)) {
		switch(operator) {

			case 0 :
			return BeanPredicateUtil.equal((Long)this.getViewId(), value);

			case 1 :
			return BeanPredicateUtil.notEqual((Long)this.getViewId(), value);

			case 5 :
			return BeanPredicateUtil.greaterThan((Long)this.getViewId(), (Long)value);

			case 7 :
			return BeanPredicateUtil.lessThan((Long)this.getViewId(), (Long)value);

			case 4 :
			return BeanPredicateUtil.greaterThanOrEqual((Long)this.getViewId(), (Long)value);

			case 6 :
			return BeanPredicateUtil.lessThanOrEqual((Long)this.getViewId(), (Long)value);

			case 8 :
			return BeanPredicateUtil.in((Long)this.getViewId(), (Collection<Long>)value);

			case 9 :
			return BeanPredicateUtil.notIn((Long)this.getViewId(), (Collection<Long>)value);

		}
		} else if("INPUT_RELVAR_ID".equals(columnName)) {
		switch(operator) {

			case 0 :
			return BeanPredicateUtil.equal((Long)this.getInputRelvarId(), value);

			case 1 :
			return BeanPredicateUtil.notEqual((Long)this.getInputRelvarId(), value);

			case 5 :
			return BeanPredicateUtil.greaterThan((Long)this.getInputRelvarId(), (Long)value);

			case 7 :
			return BeanPredicateUtil.lessThan((Long)this.getInputRelvarId(), (Long)value);

			case 4 :
			return BeanPredicateUtil.greaterThanOrEqual((Long)this.getInputRelvarId(), (Long)value);

			case 6 :
			return BeanPredicateUtil.lessThanOrEqual((Long)this.getInputRelvarId(), (Long)value);

			case 8 :
			return BeanPredicateUtil.in((Long)this.getInputRelvarId(), (Collection<Long>)value);

			case 9 :
			return BeanPredicateUtil.notIn((Long)this.getInputRelvarId(), (Collection<Long>)value);

		}
		}
		// An unknown column or an operator code not listed above, such as 2 or 3, evaluates to
		// false rather than throwing.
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
		if (!(object instanceof Trans_Closure_Operator)) {
			return false;
		}
		Trans_Closure_Operator passedTransClosureOperator = (Trans_Closure_Operator) object;
		boolean isPassedViewIdNull = ((passedTransClosureOperator.getViewId() == null) ? true : false);
		boolean isThisViewIdNull = ((this.viewId == null) ? true : false);
		// Only the view id is compared, so two operators with different input relvar ids are
		// equal. Two null view ids also count as equal. This agrees with hashCode, which also
		// reads only the view id.
		if (!isPassedViewIdNull && !isThisViewIdNull) {
			if (!(passedTransClosureOperator.getViewId().equals(this.viewId))) {
				return false;
			}
		} else if (isPassedViewIdNull != isThisViewIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * The value is computed once and cached. It starts at -1 and the view id's hash is added to
	 * it, so a view id of 5 gives 5 - 1 = 4. While the view id is null it stays -1. A view id set
	 * after the first call does not change the cached value.
	 */
	@Override
	public int hashCode() {
		if (hashCode == -1) {
			if (viewId != null) {
				hashCode += viewId.hashCode();
			}
		}
		return hashCode;
	}

	 @Override
	 public String toString() {
		 final String equal = "=";
		 final String comma = ",";
		 StringBuilder sb = new StringBuilder();
		 sb.append(this.getTableNameInDataBase());
		 sb.append(equal);
		 //VIEW_ID
		 sb.append("{");
		 sb.append("VIEW_ID");
		 sb.append(equal);
		 sb.append(this.getViewId());
		 sb.append(comma);
		 //INPUT_RELVAR_ID
		 sb.append("INPUT_RELVAR_ID");
		 sb.append(equal);
		 sb.append(this.getInputRelvarId());
		 sb.append("}");
		 return sb.toString();
	 }

	/**
	 * Each column is written as a one-byte marker: 'p' for null, or 's' followed by the long.
	 * Changing this order or the markers breaks readExternal and any data already written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// VIEW_ID
		if (viewId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(viewId);
		}

		// INPUT_RELVAR_ID
		if (inputRelvarId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(inputRelvarId);
		}
	}

	/**
	 * Fields are read in the same order writeExternal writes them. Any marker byte other than 'p'
	 * means an 8-byte long follows. On a 'p' marker the field keeps its current value, which is
	 * null after the public no-arg constructor that Externalizable needs.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// VIEW_ID
		if (in.readByte() != 'p') {
			viewId = in.readLong();
		}

		// INPUT_RELVAR_ID
		if (in.readByte() != 'p') {
			inputRelvarId = in.readLong();
		}
	}
	/*
	 * Factories for search predicates on Trans_Closure_Operator
	 */

	 public static BeanPredicate viewIdEqual(Long viewId){
		 return new BeanPredicate("Trans_Closure_Operator", "VIEW_ID",viewId, 0);

	 }

	 public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId){
		 return new BeanPredicate("Trans_Closure_Operator", "VIEW_ID",viewId, 4);

	 }

	 public static BeanPredicate viewIdGreaterThan(Long viewId){
		 return new BeanPredicate("Trans_Closure_Operator", "VIEW_ID",viewId, 5);

	 }

	 /**
	  * The list is passed whole with operator code 8, and evaluate tests membership in it.
	  */
	 public static BeanPredicate viewIdIn(List<Long> viewId){
		 return new BeanPredicate("Trans_Closure_Operator", "VIEW_ID",viewId, 8);

	 }

	 public static BeanPredicate viewIdLessThanOrEqual(Long viewId){
		 return new BeanPredicate("Trans_Closure_Operator", "VIEW_ID",viewId, 6);

	 }

	 public static BeanPredicate viewIdLessThan(Long viewId){
		 return new BeanPredicate("Trans_Closure_Operator", "VIEW_ID",viewId, 7);

	 }

	 public static BeanPredicate viewIdNotEqual(Long viewId){
		 return new BeanPredicate("Trans_Closure_Operator", "VIEW_ID",viewId, 1);

	 }

	 public static BeanPredicate viewIdNotIn(List<Long> viewId){
		 return new BeanPredicate("Trans_Closure_Operator", "VIEW_ID",viewId, 9);

	 }

	 public static BeanPredicate inputRelvarIdEqual(Long inputRelvarId){
		 return new BeanPredicate("Trans_Closure_Operator", "INPUT_RELVAR_ID",inputRelvarId, 0);

	 }

	 public static BeanPredicate inputRelvarIdGreaterThanOrEqual(Long inputRelvarId){
		 return new BeanPredicate("Trans_Closure_Operator", "INPUT_RELVAR_ID",inputRelvarId, 4);

	 }

	 public static BeanPredicate inputRelvarIdGreaterThan(Long inputRelvarId){
		 return new BeanPredicate("Trans_Closure_Operator", "INPUT_RELVAR_ID",inputRelvarId, 5);

	 }

	 public static BeanPredicate inputRelvarIdIn(List<Long> inputRelvarId){
		 return new BeanPredicate("Trans_Closure_Operator", "INPUT_RELVAR_ID",inputRelvarId, 8);

	 }

	 public static BeanPredicate inputRelvarIdLessThanOrEqual(Long inputRelvarId){
		 return new BeanPredicate("Trans_Closure_Operator", "INPUT_RELVAR_ID",inputRelvarId, 6);

	 }

	 public static BeanPredicate inputRelvarIdLessThan(Long inputRelvarId){
		 return new BeanPredicate("Trans_Closure_Operator", "INPUT_RELVAR_ID",inputRelvarId, 7);

	 }

	 public static BeanPredicate inputRelvarIdNotEqual(Long inputRelvarId){
		 return new BeanPredicate("Trans_Closure_Operator", "INPUT_RELVAR_ID",inputRelvarId, 1);

	 }

	 public static BeanPredicate inputRelvarIdNotIn(List<Long> inputRelvarId){
		 return new BeanPredicate("Trans_Closure_Operator", "INPUT_RELVAR_ID",inputRelvarId, 9);

	 }


	/**
	 * This method is used to procure the join between Views Entity
	 * and Trans_Closure_Operator Entity.
	 *
	 * @param joinType defines the type of the join between two tables
	 * @return Join object contains information of the join	 */

	public static Join getViewIdJoin(int joinType)
	{

		// In the forward join, Views is the base table and this table refers to it. The reversed
		// form swaps the two roles on the same VIEW_ID pair.
		final String baseTableName    = "Views";
		final String refTableName     = "Trans_Closure_Operator";
		final String[] baseTableColumn = {
			"VIEW_ID"};
		final String[] refTableColunm = {
			"VIEW_ID"};

		return new Join(baseTableName, refTableName, baseTableColumn ,refTableColunm, joinType);
	}

	/**
	 * This method is used to procure the join between Trans_Closure_Operator Entity
	 * and Views Entity.
	 *
	 * @param joinType defines the type of the join between two tables
	 * @return Join object contains information of the join	 */

	public static Join getReversedViewIdJoin(int joinType)
	{

		final String baseTableName    = "Trans_Closure_Operator";
		final String refTableName     = "Views";
		final String[] refTableColumn = {
			"VIEW_ID"};
		final String[] baseTableColunm = {
			"VIEW_ID"};

		return new Join(baseTableName, refTableName, baseTableColunm ,refTableColumn, joinType);
	}

	/**
	 * This method is used to procure the join between Views Entity
	 * and Trans_Closure_Operator Entity.
	 *
	 * @param joinType defines the type of the join between two tables
	 * @param baseTableAlias defines the alias of the table for which the join needs to be constructed
	 * @param refTableAlias defines the alias of the table to which the join needs to be constructed
	 * @return Join object contains information of the join	 */

	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{

		final String[] baseTableColumn = {
			"VIEW_ID"};
		final String[] refTableColumn = {
			"VIEW_ID"};
		// A null or empty alias gives the table without an alias.
		Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Views", baseTableAlias) : new Table("Views");
		Table refTable =  refTableAlias != null && !refTableAlias.isEmpty()?new Table("Trans_Closure_Operator", refTableAlias) : new Table("Trans_Closure_Operator");

		return new Join(baseTable, refTable, baseTableColumn ,refTableColumn, joinType);
	}

	/**
	 * This method is used to procure the join between Trans_Closure_Operator Entity
	 * and Views Entity.
	 *
	 * @param joinType defines the type of the join between two tables
	 * @param baseTableAlias defines the alias of the table for which the join needs to be constructed
	 * @param refTableAlias defines the alias of the table to which the join needs to be constructed
	 * @return Join object contains information of the join	 */

	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{

		final String[] refTableColumn = {
			"VIEW_ID"};
		final String[] baseTableColunm = {
			"VIEW_ID"};
		Table refTable =  refTableAlias != null && !refTableAlias.isEmpty()?new Table("Views", refTableAlias) : new Table("Views");
		Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Trans_Closure_Operator", baseTableAlias) : new Table("Trans_Closure_Operator");

		return new Join(baseTable, refTable, baseTableColunm ,refTableColumn, joinType);
	}

	/**
	 * This method is used to procure the join between Relvars Entity
	 * and Trans_Closure_Operator Entity.
	 *
	 * @param joinType defines the type of the join between two tables
	 * @return Join object contains information of the join	 */

	public static Join getInputRelvarIdJoin(int joinType)
	{

		// INPUT_RELVAR_ID in this table joins to RELVAR_ID in Relvars. The column names differ, so
		// they are paired by their position in the two arrays.
		final String baseTableName    = "Relvars";
		final String refTableName     = "Trans_Closure_Operator";
		final String[] baseTableColumn = {
			"RELVAR_ID"};
		final String[] refTableColunm = {
			"INPUT_RELVAR_ID"};

		return new Join(baseTableName, refTableName, baseTableColumn ,refTableColunm, joinType);
	}

	/**
	 * This method is used to procure the join between Trans_Closure_Operator Entity
	 * and Relvars Entity.
	 *
	 * @param joinType defines the type of the join between two tables
	 * @return Join object contains information of the join	 */

	public static Join getReversedInputRelvarIdJoin(int joinType)
	{

		final String baseTableName    = "Trans_Closure_Operator";
		final String refTableName     = "Relvars";
		final String[] refTableColumn = {
			"RELVAR_ID"};
		final String[] baseTableColunm = {
			"INPUT_RELVAR_ID"};

		return new Join(baseTableName, refTableName, baseTableColunm ,refTableColumn, joinType);
	}

	/**
	 * This method is used to procure the join between Relvars Entity
	 * and Trans_Closure_Operator Entity.
	 *
	 * @param joinType defines the type of the join between two tables
	 * @param baseTableAlias defines the alias of the table for which the join needs to be constructed
	 * @param refTableAlias defines the alias of the table to which the join needs to be constructed
	 * @return Join object contains information of the join	 */

	public static Join getInputRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{

		final String[] baseTableColumn = {
			"RELVAR_ID"};
		final String[] refTableColumn = {
			"INPUT_RELVAR_ID"};
		// A null or empty alias gives the table without an alias.
		Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Relvars", baseTableAlias) : new Table("Relvars");
		Table refTable =  refTableAlias != null && !refTableAlias.isEmpty()?new Table("Trans_Closure_Operator", refTableAlias) : new Table("Trans_Closure_Operator");

		return new Join(baseTable, refTable, baseTableColumn ,refTableColumn, joinType);
	}

	/**
	 * This method is used to procure the join between Trans_Closure_Operator Entity
	 * and Relvars Entity.
	 *
	 * @param joinType defines the type of the join between two tables
	 * @param baseTableAlias defines the alias of the table for which the join needs to be constructed
	 * @param refTableAlias defines the alias of the table to which the join needs to be constructed
	 * @return Join object contains information of the join	 */

	public static Join getReversedInputRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{

		final String[] refTableColumn = {
			"RELVAR_ID"};
		final String[] baseTableColunm = {
			"INPUT_RELVAR_ID"};
		Table refTable =  refTableAlias != null && !refTableAlias.isEmpty()?new Table("Relvars", refTableAlias) : new Table("Relvars");
		Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Trans_Closure_Operator", baseTableAlias) : new Table("Trans_Closure_Operator");

		return new Join(baseTable, refTable, baseTableColunm ,refTableColumn, joinType);
	}
}
