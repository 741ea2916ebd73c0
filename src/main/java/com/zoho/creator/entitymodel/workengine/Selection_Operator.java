/*
 * Holds one row of the Selection_Operator table as a bean with three Long columns, where VIEW_ID
 * is the sole primary key and INPUT_RELVAR_ID and SELECTION_EXPRESSION_ID point at rows of Relvars
 * and Boolean_Expressions. Ids arrive through the two update overloads, setters, the copy
 * constructor or readExternal; updateRelations then looks the referenced beans up in the parent
 * data set and records the links there, so ids must be loaded and a parent set before it runs.
 * Equality, hashing and the entity key depend only on viewId. Static helpers build BeanPredicates
 * and Joins whose operator codes match the ones evaluate dispatches on.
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
 * Two instances are equal when their viewIds are equal or both null, regardless of the other
 * columns or parent data set.
 */
public class Selection_Operator implements Entity, java.io.Externalizable{
	/* serialVersionUID*/ 
	static final long serialVersionUID = 620915203; 

	private EntityDataSet parentDataSet; 
	/**
	 * The value -1 means the hash has not been computed yet; every constructor resets it to -1.
	 */
	private int hashCode = -1; 
	public Selection_Operator() {

		hashCode = -1; 
	}

	public Selection_Operator(EntityDataSet parentDataSet) { 
		this.parentDataSet = parentDataSet; 

		hashCode = -1; 
	} 

	/**
	 * Copies only the three ids, not the resolved beans, so the copy needs its own updateRelations
	 * call against the new parent data set.
	 */
	public Selection_Operator(EntityDataSet parentDataSet, Selection_Operator base) { 
		this.parentDataSet = parentDataSet; 

		hashCode = -1; 
		viewId = base.getViewId(); 
		inputRelvarId = base.getInputRelvarId(); 
		selectionExpressionId = base.getSelectionExpressionId(); 
	} 

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) { 
		// The copy is bound to the given data set, not to this instance's parent.
		return new Selection_Operator(parentDataSet, this); 
	} 

	/**
	 * Key used to find this entity in a data set; it wraps only viewId, matching the single
	 * primary key column.
	 */
	public static class SelectionOperatorEntityKey implements EntityKey { 

		private final long viewId;
		private final int hashCode;

		public SelectionOperatorEntityKey(long viewId) { 
			this.viewId = viewId;
			// The hash is computed once here because viewId is final and can never change
			// afterwards.
			hashCode = Long.hashCode(viewId);
		} 

		@Override 
		public boolean equals(Object obj) { 
			if (this == obj) { 
				return true; 
			} 
			// The exact class must match, so a subclass key with the same viewId is never equal.
			if ((obj == null) || (getClass() != obj.getClass())) { 
				return false; 
			} 
			SelectionOperatorEntityKey passedEntityKey = (SelectionOperatorEntityKey) obj; 
			if (viewId != passedEntityKey.viewId) {
				return false;
			}
			return true;
		}
		@Override 
		public int hashCode() { 
			return hashCode; 
		} 
		@Override 
		public String toString() { 
			// For viewId 42 this yields "[42]".
			return "[" + viewId + "]";
		} 
	} 

	@Override 
	public String getTableNameInDataBase() { 
		return "Selection_Operator"; 
	} 

	@Override 
	public EntityDataSet getParentDataSet() { 
		return parentDataSet; 
	} 

	@Override 
	public void setParentDataSet(EntityDataSet parentDataSet) { 
		this.parentDataSet = parentDataSet; 
	} 

	@Override 
	public EntityKey getPrimaryKey() { 
		// The key constructor takes a primitive long, so a null viewId is unboxed here and throws
		// NullPointerException; viewId must be set first.
		return new SelectionOperatorEntityKey(viewId);
	} 

	@Override 
	public Row getRowWithPK() {
		Row row = new Row("Selection_Operator");
		row.set("VIEW_ID",viewId);
		return row;
	}

	@Override 
	public Criteria getPrimaryKeyCriteria() {
		// Matches only the row whose VIEW_ID equals this instance's viewId, which identifies one
		// row because VIEW_ID is the whole primary key.
		Criteria pkCriteria = null;
		Column VIEW_IDColumn = new Column("Selection_Operator","VIEW_ID");
		pkCriteria = new Criteria(VIEW_IDColumn,viewId,0);
		return pkCriteria;
	}

	/**
	 * Returned directly by getPKColumnDetails, not copied, so a caller that writes into the array
	 * changes what isPrimaryKey checks.
	 */
	private static String pkColumns [] = {"VIEW_ID"};
	private Long viewId; 
	private Long inputRelvarId; 
	private Long selectionExpressionId; 
	/**
	 * The three bean fields are filled only by updateRelations or their setters; update, the copy
	 * constructor and readExternal leave them untouched.
	 */
	private Views viewIdBean; 
	private Relvars inputRelvarIdBean; 
	private Boolean_Expressions selectionExpressionIdBean; 

	public static String[] getPKColumnDetails(){ 
		return pkColumns; 
	} 

	/**
	 * Returns true only when every name passed is a primary key column; with no arguments the loop
	 * never runs and the result is true. For example ("VIEW_ID") gives true, while ("VIEW_ID",
	 * "INPUT_RELVAR_ID") gives false.
	 */
	public static boolean isPrimaryKey(String... pkColumn){ 
		for (int i = 0; i < pkColumn.length; i++) { 
			if (!ArrayUtils.contains(pkColumns, pkColumn[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, the same as a column whose value is null, so callers
	 * cannot tell the two apart.
	 */
	public Object get (String columnName) { 
		Object toReturn = null; 
		if ("VIEW_ID".equals(columnName)) { 
			toReturn = getViewId(); 
		} 
		else if("INPUT_RELVAR_ID".equals(columnName)){ 
			toReturn = getInputRelvarId(); 
		} 
		else if("SELECTION_EXPRESSION_ID".equals(columnName)){ 
			toReturn = getSelectionExpressionId(); 
		} 
		return toReturn; 
	} 

	public void setViewId(Long viewId) { 

		this.viewId = viewId; 
	} 

	public Long getViewId ( ) {
		return viewId; 
	}

	public void setInputRelvarId(Long inputRelvarId) { 

		this.inputRelvarId = inputRelvarId; 
	} 

	public Long getInputRelvarId ( ) {
		return inputRelvarId; 
	}

	public void setSelectionExpressionId(Long selectionExpressionId) { 

		this.selectionExpressionId = selectionExpressionId; 
	} 

	public Long getSelectionExpressionId ( ) {
		return selectionExpressionId; 
	}

	public void setViewIdBean(Views viewIdBean) { 

		this.viewIdBean = viewIdBean; 
	} 

	public Views getViewIdBean ( ) {
		return this.viewIdBean; 
	}

	public void setInputRelvarIdBean(Relvars inputRelvarIdBean) { 

		this.inputRelvarIdBean = inputRelvarIdBean; 
	} 

	public Relvars getInputRelvarIdBean ( ) {
		return this.inputRelvarIdBean; 
	}

	public void setSelectionExpressionIdBean(Boolean_Expressions selectionExpressionIdBean) { 

		this.selectionExpressionIdBean = selectionExpressionIdBean; 
	} 

	public Boolean_Expressions getSelectionExpressionIdBean ( ) {
		return this.selectionExpressionIdBean; 
	}

	public static Predicate getPKPredicate(Long viewId) {
		// With a single element the combined predicate behaves the same as viewIdEqual alone.
		return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId)});
	}


	/**
	 * A null row is ignored; a row of another table throws. Each column is overwritten with
	 * whatever the row holds for it, looked up by column name.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row==null){
			return;
		}
		if(row.getOriginalTableName().equals(getTableNameInDataBase()) == false){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setViewId((Long) row.get("VIEW_ID"));
		setInputRelvarId((Long) row.get("INPUT_RELVAR_ID"));
		setSelectionExpressionId((Long) row.get("SELECTION_EXPRESSION_ID"));
	}
	@Override 
	public void update(EntityRow row) throws SQLException { 
		if(row == null) {
			return;
		}
		if(row.getTableName().equals(getTableNameInDataBase()) == false){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			setViewId((Long) row.get(0));
			setInputRelvarId((Long) row.get(1));
			setSelectionExpressionId((Long) row.get(2));
		}else{
			if(row.isColumnValuePresent(0)){
				setViewId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setInputRelvarId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setSelectionExpressionId((Long) row.get(2));
			}
		}
	}

	@Override
	public void updateRelations() {

		Views selectionOperatorFkEntity = null; 
		if(viewId != null) { 

			// When VIEW_ID is the referenced table's primary key the bean is fetched by key;
			// otherwise the data set is searched with a predicate on that column.
			if(Views.isPrimaryKey("VIEW_ID")) { 
				Views.ViewsEntityKey key = new Views.ViewsEntityKey(viewId); 
				selectionOperatorFkEntity = (Views) parentDataSet.getEntity("Views", key); 
			} else { 
				BeanPredicate selectionOperatorFkPredicate = Views.viewIdEqual(viewId); 
				selectionOperatorFkEntity = (Views) parentDataSet.getEntity(selectionOperatorFkPredicate); 
			} 
			// If the referenced row is not in the data set, the bean field keeps its previous
			// value rather than being cleared.
			if(selectionOperatorFkEntity != null) { 
				setViewIdBean(selectionOperatorFkEntity); 
				// Records this entity under the column name so the data set can later find
				// entities that refer to the fetched bean.
				parentDataSet.updateRelationIndex(selectionOperatorFkEntity, this, "VIEW_ID"); 
			} 
		} 

		Relvars selectionOperatorFk1Entity = null; 
		// Same lookup as above, matching INPUT_RELVAR_ID against the RELVAR_ID column of Relvars.
		if(inputRelvarId != null) { 

			if(Relvars.isPrimaryKey("RELVAR_ID")) { 
				Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(inputRelvarId); 
				selectionOperatorFk1Entity = (Relvars) parentDataSet.getEntity("Relvars", key); 
			} else { 
				BeanPredicate selectionOperatorFk1Predicate = Relvars.relvarIdEqual(inputRelvarId); 
				selectionOperatorFk1Entity = (Relvars) parentDataSet.getEntity(selectionOperatorFk1Predicate); 
			} 
			if(selectionOperatorFk1Entity != null) { 
				setInputRelvarIdBean(selectionOperatorFk1Entity); 
				parentDataSet.updateRelationIndex(selectionOperatorFk1Entity, this, "INPUT_RELVAR_ID"); 
			} 
		} 

		Boolean_Expressions selectionOperatorFk2Entity = null; 
		// Same lookup again, matching SELECTION_EXPRESSION_ID against the BOOLEAN_EXPRESSION_ID
		// column of Boolean_Expressions.
		if(selectionExpressionId != null) { 

			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) { 
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(selectionExpressionId); 
				selectionOperatorFk2Entity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key); 
			} else { 
				BeanPredicate selectionOperatorFk2Predicate = Boolean_Expressions.booleanExpressionIdEqual(selectionExpressionId); 
				selectionOperatorFk2Entity = (Boolean_Expressions) parentDataSet.getEntity(selectionOperatorFk2Predicate); 
			} 
			if(selectionOperatorFk2Entity != null) { 
				setSelectionExpressionIdBean(selectionOperatorFk2Entity); 
				parentDataSet.updateRelationIndex(selectionOperatorFk2Entity, this, "SELECTION_EXPRESSION_ID"); 
			} 
		} 
	} 

	/**
	 * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in; any other code, or an unknown field, returns false. Codes 4 to 7
	 * need a Long value and codes 8 and 9 a Collection, otherwise the cast throws
	 * ClassCastException.
	 */
	public boolean evaluate(String field,Object value,int operator){ 
		boolean evaluateStatus = false; 
		if("VIEW_ID".equals(field)){ 
			switch(operator){
				case 0:evaluateStatus = BeanPredicateUtil.equal(getViewId(), value);
				break;
				case 1:evaluateStatus = BeanPredicateUtil.notEqual(getViewId(), value);
				break;
				case 4:evaluateStatus = BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long)value);
				break;
				case 5:evaluateStatus = BeanPredicateUtil.greaterThan(getViewId(), (Long)value);
				break;
				case 6:evaluateStatus = BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long)value);
				break;
				case 7:evaluateStatus = BeanPredicateUtil.lessThan(getViewId(), (Long)value);
				break;
				case 8:evaluateStatus = BeanPredicateUtil.in(getViewId(), (Collection<Long>)value);
				break;
				case 9:evaluateStatus = BeanPredicateUtil.notIn(getViewId(), (Collection<Long>)value);
				break;
			}
		} 
		else if("INPUT_RELVAR_ID".equals(field)){ 
			switch(operator){
				case 0:evaluateStatus = BeanPredicateUtil.equal(getInputRelvarId(), value);
				break;
				case 1:evaluateStatus = BeanPredicateUtil.notEqual(getInputRelvarId(), value);
				break;
				case 4:evaluateStatus = BeanPredicateUtil.greaterThanOrEqual(getInputRelvarId(), (Long)value);
				break;
				case 5:evaluateStatus = BeanPredicateUtil.greaterThan(getInputRelvarId(), (Long)value);
				break;
				case 6:evaluateStatus = BeanPredicateUtil.lessThanOrEqual(getInputRelvarId(), (Long)value);
				break;
				case 7:evaluateStatus = BeanPredicateUtil.lessThan(getInputRelvarId(), (Long)value);
				break;
				case 8:evaluateStatus = BeanPredicateUtil.in(getInputRelvarId(), (Collection<Long>)value);
				break;
				case 9:evaluateStatus = BeanPredicateUtil.notIn(getInputRelvarId(), (Collection<Long>)value);
				break;
			}
		} 
		else if("SELECTION_EXPRESSION_ID".equals(field)){ 
			switch(operator){
				case 0:evaluateStatus = BeanPredicateUtil.equal(getSelectionExpressionId(), value);
				break;
				case 1:evaluateStatus = BeanPredicateUtil.notEqual(getSelectionExpressionId(), value);
				break;
				case 4:evaluateStatus = BeanPredicateUtil.greaterThanOrEqual(getSelectionExpressionId(), (Long)value);
				break;
				case 5:evaluateStatus = BeanPredicateUtil.greaterThan(getSelectionExpressionId(), (Long)value);
				break;
				case 6:evaluateStatus = BeanPredicateUtil.lessThanOrEqual(getSelectionExpressionId(), (Long)value);
				break;
				case 7:evaluateStatus = BeanPredicateUtil.lessThan(getSelectionExpressionId(), (Long)value);
				break;
				case 8:evaluateStatus = BeanPredicateUtil.in(getSelectionExpressionId(), (Collection<Long>)value);
				break;
				case 9:evaluateStatus = BeanPredicateUtil.notIn(getSelectionExpressionId(), (Collection<Long>)value);
				break;
			}
		} 
		return evaluateStatus; 
	} 

	/**
	 * Only viewId is compared, consistent with hashCode.
	 */
	public boolean equals(final Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Selection_Operator)) {
			return false;
		}
		Selection_Operator passedSelection_Operator = (Selection_Operator) object;
		boolean isPassedViewIdNull = passedSelection_Operator.getViewId() == null;
		boolean isThisViewIdNull = viewId == null;
		if(!isPassedViewIdNull && !isThisViewIdNull){
			if(!( passedSelection_Operator.getViewId().equals(viewId))) { 
				return false; 
			} 
		}
		else if(isPassedViewIdNull != isThisViewIdNull) { 
			return false; 
		} 
		return true;
	}

	/**
	 * Computed on the first call that finds viewId set and then kept; for viewId 10 the result is
	 * -1 + 10 = 9. While viewId is null the result stays -1, and a hash of exactly -1 is
	 * recomputed on each call.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if(viewId != null) {
				// A setViewId after the hash has been computed does not change the returned hash,
				// so viewId should not change while the instance sits in a hash-based collection.
				hashCode += viewId.hashCode();
			}
		}
		return hashCode;
	}

	public String toString() {
		String COMMA = ",";
		String EQUALS = "=";
		// For viewId 5, no input relvar and expression 7 this builds
		// "Selection_Operator={VIEW_ID=5,INPUT_RELVAR_ID=null,SELECTION_EXPRESSION_ID=7}".
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(EQUALS).append('{');
		sb.append("VIEW_ID").append('=').append(getViewId()).append(COMMA);
		sb.append("INPUT_RELVAR_ID").append('=').append(getInputRelvarId()).append(COMMA);
		sb.append("SELECTION_EXPRESSION_ID").append('=').append(getSelectionExpressionId());
		sb.append('}');
		return sb.toString();
	}

	@Override 
	public void writeExternal(ObjectOutput out) throws IOException { 
		if(viewId == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(viewId);
		}
		if(inputRelvarId == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(inputRelvarId);
		}
		if(selectionExpressionId == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(selectionExpressionId);
		}
	} 
	@Override 
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException { 
		byte viewId_TAG = in.readByte();
		if(viewId_TAG != 'p'){
			viewId = in.readLong();
		}
		byte inputRelvarId_TAG = in.readByte();
		if(inputRelvarId_TAG != 'p'){
			inputRelvarId = in.readLong();
		}
		byte selectionExpressionId_TAG = in.readByte();
		if(selectionExpressionId_TAG != 'p'){
			selectionExpressionId = in.readLong();
		}
	} 

	/**
	 * Operator code 0 here is the one evaluate treats as equality; each factory below uses the
	 * code matching its name in evaluate.
	 */
	public static BeanPredicate viewIdEqual(Long viewId) {

		return new BeanPredicate("Selection_Operator", "VIEW_ID", viewId, 0);
	} 
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {

		return new BeanPredicate("Selection_Operator", "VIEW_ID", viewId, 4);
	} 
	public static BeanPredicate viewIdGreaterThan(Long viewId) {

		return new BeanPredicate("Selection_Operator", "VIEW_ID", viewId, 5);
	} 
	/**
	 * The In and NotIn factories take a List, which evaluate reads as the Collection needed by
	 * codes 8 and 9.
	 */
	public static BeanPredicate viewIdIn(List<Long> viewId) {

		return new BeanPredicate("Selection_Operator", "VIEW_ID", viewId, 8);
	} 
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {

		return new BeanPredicate("Selection_Operator", "VIEW_ID", viewId, 6);
	} 
	public static BeanPredicate viewIdLessThan(Long viewId) {

		return new BeanPredicate("Selection_Operator", "VIEW_ID", viewId, 7);
	} 
	public static BeanPredicate viewIdNotEqual(Long viewId) {

		return new BeanPredicate("Selection_Operator", "VIEW_ID", viewId, 1);
	} 
	public static BeanPredicate viewIdNotIn(List<Long> viewId) {

		return new BeanPredicate("Selection_Operator", "VIEW_ID", viewId, 9);
	} 
	public static BeanPredicate inputRelvarIdEqual(Long inputRelvarId) {

		return new BeanPredicate("Selection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 0);
	} 
	public static BeanPredicate inputRelvarIdGreaterThanOrEqual(Long inputRelvarId) {

		return new BeanPredicate("Selection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 4);
	} 
	public static BeanPredicate inputRelvarIdGreaterThan(Long inputRelvarId) {

		return new BeanPredicate("Selection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 5);
	} 
	public static BeanPredicate inputRelvarIdIn(List<Long> inputRelvarId) {

		return new BeanPredicate("Selection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 8);
	} 
	public static BeanPredicate inputRelvarIdLessThanOrEqual(Long inputRelvarId) {

		return new BeanPredicate("Selection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 6);
	} 
	public static BeanPredicate inputRelvarIdLessThan(Long inputRelvarId) {

		return new BeanPredicate("Selection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 7);
	} 
	public static BeanPredicate inputRelvarIdNotEqual(Long inputRelvarId) {

		return new BeanPredicate("Selection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 1);
	} 
	public static BeanPredicate inputRelvarIdNotIn(List<Long> inputRelvarId) {

		return new BeanPredicate("Selection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 9);
	} 
	public static BeanPredicate selectionExpressionIdEqual(Long selectionExpressionId) {

		return new BeanPredicate("Selection_Operator", "SELECTION_EXPRESSION_ID", selectionExpressionId, 0);
	} 
	public static BeanPredicate selectionExpressionIdGreaterThanOrEqual(Long selectionExpressionId) {

		return new BeanPredicate("Selection_Operator", "SELECTION_EXPRESSION_ID", selectionExpressionId, 4);
	} 
	public static BeanPredicate selectionExpressionIdGreaterThan(Long selectionExpressionId) {

		return new BeanPredicate("Selection_Operator", "SELECTION_EXPRESSION_ID", selectionExpressionId, 5);
	} 
	public static BeanPredicate selectionExpressionIdIn(List<Long> selectionExpressionId) {

		return new BeanPredicate("Selection_Operator", "SELECTION_EXPRESSION_ID", selectionExpressionId, 8);
	} 
	public static BeanPredicate selectionExpressionIdLessThanOrEqual(Long selectionExpressionId) {

		return new BeanPredicate("Selection_Operator", "SELECTION_EXPRESSION_ID", selectionExpressionId, 6);
	} 
	public static BeanPredicate selectionExpressionIdLessThan(Long selectionExpressionId) {

		return new BeanPredicate("Selection_Operator", "SELECTION_EXPRESSION_ID", selectionExpressionId, 7);
	} 
	public static BeanPredicate selectionExpressionIdNotEqual(Long selectionExpressionId) {

		return new BeanPredicate("Selection_Operator", "SELECTION_EXPRESSION_ID", selectionExpressionId, 1);
	} 
	public static BeanPredicate selectionExpressionIdNotIn(List<Long> selectionExpressionId) {

		return new BeanPredicate("Selection_Operator", "SELECTION_EXPRESSION_ID", selectionExpressionId, 9);
	} 

	/**
	 * Views is the base table and Selection_Operator the referencing table, joined on VIEW_ID in
	 * both.
	 */
	public static Join getViewIdJoin(int joinType) {
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"VIEW_ID"};
		Join join = new Join("Views","Selection_Operator",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Swaps the roles so Selection_Operator is the base table; the column arrays are symmetric
	 * here because both sides use VIEW_ID.
	 */
	public static Join getReversedViewIdJoin(int joinType) {
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
		Join join = new Join("Selection_Operator","Views",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * A null or empty alias falls back to the plain table name.
	 */
	public static Join getViewIdJoin(int joinType,String baseTableAlias,String refTableAlias) {    
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"VIEW_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Views") : new Table("Views", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Selection_Operator") : new Table("Selection_Operator", refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * In the reversed form baseTableAlias applies to Selection_Operator and refTableAlias to
	 * Views, so the aliases follow the join roles rather than the table names.
	 */
	public static Join getReversedViewIdJoin(int joinType,String baseTableAlias,String refTableAlias) {    
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Views") : new Table("Views", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Selection_Operator") : new Table("Selection_Operator", baseTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Pairs RELVAR_ID of Relvars with INPUT_RELVAR_ID of Selection_Operator; the arrays are
	 * position-matched, so their order must stay aligned.
	 */
	public static Join getInputRelvarIdJoin(int joinType) {
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"INPUT_RELVAR_ID"};
		Join join = new Join("Relvars","Selection_Operator",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Reversing swaps both the tables and the column arrays, keeping INPUT_RELVAR_ID on the
	 * Selection_Operator side.
	 */
	public static Join getReversedInputRelvarIdJoin(int joinType) {
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"INPUT_RELVAR_ID"};
		Join join = new Join("Selection_Operator","Relvars",baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getInputRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias) {    
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"INPUT_RELVAR_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Relvars") : new Table("Relvars", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Selection_Operator") : new Table("Selection_Operator", refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * As above, baseTableAlias names Selection_Operator and refTableAlias names Relvars.
	 */
	public static Join getReversedInputRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias) {    
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"INPUT_RELVAR_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Relvars") : new Table("Relvars", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Selection_Operator") : new Table("Selection_Operator", baseTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Pairs BOOLEAN_EXPRESSION_ID of Boolean_Expressions with SELECTION_EXPRESSION_ID of
	 * Selection_Operator.
	 */
	public static Join getSelectionExpressionIdJoin(int joinType) {
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"SELECTION_EXPRESSION_ID"};
		Join join = new Join("Boolean_Expressions","Selection_Operator",baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getReversedSelectionExpressionIdJoin(int joinType) {
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"SELECTION_EXPRESSION_ID"};
		Join join = new Join("Selection_Operator","Boolean_Expressions",baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getSelectionExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {    
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"SELECTION_EXPRESSION_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Boolean_Expressions") : new Table("Boolean_Expressions", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Selection_Operator") : new Table("Selection_Operator", refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * baseTableAlias names Selection_Operator and refTableAlias names Boolean_Expressions,
	 * following the reversed roles.
	 */
	public static Join getReversedSelectionExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {    
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"SELECTION_EXPRESSION_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Boolean_Expressions") : new Table("Boolean_Expressions", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Selection_Operator") : new Table("Selection_Operator", baseTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
