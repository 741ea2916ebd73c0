/*
 * Holds one row of the View_To_AutoCriteria table, identified by the pair VIEW_ID and
 * FORM_COMPONENT_ID and carrying a SEQUENCE_NUMBER. Column values are loaded by either update
 * method. updateRelations then looks up the referenced Form_Component and AppCreator_Views in the
 * parent EntityDataSet and stores them as beans. Equality, hashing and the nested key class depend
 * only on the two key columns. Static factories build BeanPredicates, which evaluate checks in
 * memory, and Joins to the two referenced tables; externalization carries the three column values
 * but not the data set or beans.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.ArrayUtils;

public class View_To_AutoCriteria implements Entity, Externalizable
{
	static final long serialVersionUID = 1145720172l;
	/**
	 * Starts at -1, which hashCode() treats as "not yet computed"; every constructor sets it back
	 * to -1, and deserialization goes through the no-arg constructor.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-arg constructor to rebuild an instance before
	 * readExternal fills it; the parent data set stays null until setParentDataSet is called.
	 */
	public View_To_AutoCriteria() {
		hashCode = -1;
	}

	public View_To_AutoCriteria(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the three column values into a new instance bound to the given data set; the
	 * resolved beans are not copied, so updateRelations must run again on the copy.
	 */
	public View_To_AutoCriteria(EntityDataSet parentDataSet, View_To_AutoCriteria e) {
		View_To_AutoCriteria source = e;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		setViewId(source.getViewId());
		setFormComponentId(source.getFormComponentId());
		setSequenceNumber(source.getSequenceNumber());
	}

	@Override
	public Entity getCopy(EntityDataSet dataSet) {
		return new View_To_AutoCriteria(dataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "View_To_AutoCriteria";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// Both values must be non-null, because the key constructor unboxes them into primitive
		// longs and a null would throw NullPointerException.
		Object[] pks = { viewId , formComponentId };
		return new ViewToAutoCriteriaEntityKey(pks);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row(getTableNameInDataBase());
		row.set(View_To_AutoCriteria.VIEW_ID, viewId);
		row.set(View_To_AutoCriteria.FORM_COMPONENT_ID, formComponentId);
		return row;
	}

	/**
	 * Builds VIEW_ID = viewId AND FORM_COMPONENT_ID = formComponentId against this table, using
	 * operator code 0, the same code the equal predicates below use.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		org.apache.commons.collections.Predicate[] predicatesArr = null;
		Criteria criteria = null;
		predicatesArr = new org.apache.commons.collections.Predicate[2];
		Column column = new Column(getTableNameInDataBase(),VIEW_ID);
		criteria = new Criteria(column, viewId, 0);
		column = new Column(getTableNameInDataBase(), FORM_COMPONENT_ID);
		criteria = criteria.and(new Criteria(column, formComponentId, 0));
		return criteria;
	}

	public static final String VIEW_ID = "VIEW_ID";
	public static final String FORM_COMPONENT_ID = "FORM_COMPONENT_ID";
	public static final String SEQUENCE_NUMBER = "SEQUENCE_NUMBER";

	/**
	 * Key columns in the same order as the pks array in getPrimaryKey and the positional arguments
	 * of ViewToAutoCriteriaEntityKey.
	 */
	private static String[] pkColumns = {
			VIEW_ID ,
			FORM_COMPONENT_ID 
			};
	private Long viewId;
	private Long formComponentId;
	private Integer sequenceNumber;

	/**
	 * Filled only by updateRelations or the setter, never by update or readExternal.
	 */
	private Form_Component formComponentIdBean;
	private AppCreator_Views viewIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column, so a call with no arguments returns
	 * true; for example, ("VIEW_ID", "SEQUENCE_NUMBER") returns false at the second name.
	 */
	public static boolean isPrimaryKey(String... columnArray) {
		for (int i = 0; i < columnArray.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnArray[i]))
				return false;
		}
		return true;
	}

	@Override
	public Object get(String colName) {
		if (VIEW_ID.equals(colName)) {
			return getViewId();
		}
		if (FORM_COMPONENT_ID.equals(colName)) {
			return getFormComponentId();
		}
		if (SEQUENCE_NUMBER.equals(colName)) {
			return getSequenceNumber();
		}
		return null;
	}

	public void setViewId(Long value) {
		this.viewId = value;
	}

	public Long getViewId() {
		return viewId;
	}

	public void setFormComponentId(Long value) {
		this.formComponentId = value;
	}

	public Long getFormComponentId() {
		return formComponentId;
	}

	public void setSequenceNumber(Integer value) {
		this.sequenceNumber = value;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setFormComponentIdBean(Form_Component bean) {
		this.formComponentIdBean=bean;
	}

	public Form_Component getFormComponentIdBean() {
		return formComponentIdBean;
	}

	public void setViewIdBean(AppCreator_Views bean) {
		this.viewIdBean=bean;
	}

	public AppCreator_Views getViewIdBean() {
		return viewIdBean;
	}

	/**
	 * The combined predicate matches only when both the VIEW_ID and FORM_COMPONENT_ID predicates
	 * match.
	 */
	public static Predicate getPKPredicate(Long viewIdObj,Long formComponentIdObj) {
		return org.apache.commons.collections.PredicateUtils.allPredicate(new Predicate[] { viewIdEqual(viewIdObj) ,formComponentIdEqual(formComponentIdObj)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the entity unchanged instead of failing.
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts need the row to hold Long, Long and Integer values; a value of another type
		// throws ClassCastException. A missing column sets the field to whatever row.get returns.
		setViewId((Long)row.get(VIEW_ID));
		setFormComponentId((Long)row.get(FORM_COMPONENT_ID));
		setSequenceNumber((Integer)row.get(SEQUENCE_NUMBER));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 stand for VIEW_ID, FORM_COMPONENT_ID and SEQUENCE_NUMBER. When some
		// values are missing, only the present positions are written and the other fields keep
		// their current values.
		if(row.allColumnValuesPresent()){
			setViewId((Long)row.get(0));
			setFormComponentId((Long)row.get(1));
			setSequenceNumber((Integer)row.get(2));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setViewId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setFormComponentId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setSequenceNumber((Integer)row.get(2));
			}
			}
	}

	@Override
	public void updateRelations() {
		Form_Component viewToAutocriteria_fk_;
		if (formComponentId != null)
		{
			// Looks the entity up by its key when FORM_COMPONENT_ID is the referenced table's
			// primary key; otherwise it falls back to a predicate search of the data set.
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey ekey = new Form_Component.FormComponentEntityKey(formComponentId);
				viewToAutocriteria_fk_ = (Form_Component)parentDataSet.getEntity(Form_Component.class.getSimpleName(), ekey);
			} else {
				BeanPredicate predicate = Form_Component.formComponentIdEqual(formComponentId);
				viewToAutocriteria_fk_ = (Form_Component)parentDataSet.getEntity(predicate);
			}
		}
		else
		{
			viewToAutocriteria_fk_ = null;
		}
		if(viewToAutocriteria_fk_!=null) {
			setFormComponentIdBean(viewToAutocriteria_fk_);
			// Records this row under the referenced Form_Component, keyed by the column name, so
			// the data set can find rows that reference that entity.
			parentDataSet.updateRelationIndex(viewToAutocriteria_fk_, this, "FORM_COMPONENT_ID");
		}
		AppCreator_Views viewToAutocriteria_fk__1;
		if (viewId != null)
		{
			// Same choice between a key lookup and a predicate search, applied here to the view
			// reference.
			if (AppCreator_Views.isPrimaryKey("VIEW_ID"))
			{
				AppCreator_Views.AppCreatorViewsEntityKey ekey = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
				viewToAutocriteria_fk__1 = (AppCreator_Views)parentDataSet.getEntity(AppCreator_Views.class.getSimpleName(), ekey);
			} else {
				BeanPredicate predicate = AppCreator_Views.viewIdEqual(viewId);
				viewToAutocriteria_fk__1 = (AppCreator_Views)parentDataSet.getEntity(predicate);
			}
		}
		else
		{
			viewToAutocriteria_fk__1 = null;
		}
		if(viewToAutocriteria_fk__1!=null) {
			setViewIdBean(viewToAutocriteria_fk__1);
			parentDataSet.updateRelationIndex(viewToAutocriteria_fk__1, this, "VIEW_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int opr)
	{
		// Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 greater or
		// equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3, any other
		// code, and any unknown column all fall through to false.
		if (VIEW_ID.equals(columnName)) {
		switch(opr)
		{
		case 0:
			return BeanPredicateUtil.equal(this.getViewId(),value);
		case 1:
			return BeanPredicateUtil.notEqual(this.getViewId(),value);
		case 4:
			// Ordered comparisons cast value to the column's type, so for example a String value
			// here throws ClassCastException; cases 8 and 9 need a Collection instead.
			return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(),(Long)value);
		case 5:
			return BeanPredicateUtil.greaterThan(this.getViewId(),(Long)value);
		case 6:
			return BeanPredicateUtil.lessThanOrEqual(this.getViewId(),(Long)value);
		case 7:
			return BeanPredicateUtil.lessThan(this.getViewId(),(Long)value);
		case 8:
			return BeanPredicateUtil.in(this.getViewId(),(java.util.Collection)value);
		case 9:
			return BeanPredicateUtil.notIn(this.getViewId(),(java.util.Collection)value);
		}
		} else if (FORM_COMPONENT_ID.equals(columnName)) {
		switch(opr)
		{
		case 0:
			return BeanPredicateUtil.equal(this.getFormComponentId(),value);
		case 1:
			return BeanPredicateUtil.notEqual(this.getFormComponentId(),value);
		case 4:
			return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long)value);
		case 5:
			return BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long)value);
		case 6:
			return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long)value);
		case 7:
			return BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long)value);
		case 8:
			return BeanPredicateUtil.in(this.getFormComponentId(),(java.util.Collection)value);
		case 9:
			return BeanPredicateUtil.notIn(this.getFormComponentId(),(java.util.Collection)value);
		}
		} else if (SEQUENCE_NUMBER.equals(columnName)) {
		switch(opr)
		{
		case 0:
			return BeanPredicateUtil.equal(this.getSequenceNumber(),value);
		case 1:
			return BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
		case 4:
			return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(Integer)value);
		case 5:
			return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(Integer)value);
		case 6:
			return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(Integer)value);
		case 7:
			return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(Integer)value);
		case 8:
			return BeanPredicateUtil.in(this.getSequenceNumber(),(java.util.Collection)value);
		case 9:
			return BeanPredicateUtil.notIn(this.getSequenceNumber(),(java.util.Collection)value);
		}
		}
		return false;
	}


	@Override
	public boolean equals(Object obj)
	{
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof View_To_AutoCriteria)) {
			return false;
		}
		View_To_AutoCriteria objView_To_AutoCriteria = (View_To_AutoCriteria)obj;
		boolean isThatViewIdNull = objView_To_AutoCriteria.getViewId() == null ;
		boolean isThisViewIdNull = viewId == null ;
		if(!isThatViewIdNull && !isThisViewIdNull &&  !objView_To_AutoCriteria.getViewId().equals( viewId))
		{
			return false;
		}
		else if( isThatViewIdNull != isThisViewIdNull )
		{
			return false;

		}
		boolean isThatFormComponentIdNull = objView_To_AutoCriteria.getFormComponentId() == null ;
		boolean isThisFormComponentIdNull = formComponentId == null ;
		if(!isThatFormComponentIdNull && !isThisFormComponentIdNull &&  !objView_To_AutoCriteria.getFormComponentId().equals( formComponentId))
		{
			return false;
		}
		else if( isThatFormComponentIdNull != isThisFormComponentIdNull )
		{
			return false;

		}
		return true;
	}


	@Override
	public int hashCode()
	{
		// Computed once, as -1 plus the hashes of the non-null key fields, then reused. For viewId
		// 5 and formComponentId 7 the result is -1 + 5 + 7 = 11, the same value
		// ViewToAutoCriteriaEntityKey(5, 7) gives. Later setter calls do not change the stored
		// value.
		if (hashCode == -1) {
			if (viewId != null) {
				hashCode += viewId.hashCode();
			}
			if (formComponentId != null) {
				hashCode += formComponentId.hashCode();
			}
		}
		return hashCode;
	}


	@Override
	public String toString()
	{
		// Produces text such as
		// View_To_AutoCriteria={VIEW_ID=5,FORM_COMPONENT_ID=7,SEQUENCE_NUMBER=null}, where null
		// fields appear as the text null.
		String strEq = "=";
		String separator = ",";
		StringBuilder builder = new StringBuilder();
		builder.append(getTableNameInDataBase());
		builder.append(strEq);
		builder.append("{");
		builder.append(VIEW_ID);
		builder.append(strEq);
		builder.append(this.getViewId());
		builder.append(separator);
		builder.append(FORM_COMPONENT_ID);
		builder.append(strEq);
		builder.append(this.getFormComponentId());
		builder.append(separator);
		builder.append(SEQUENCE_NUMBER);
		builder.append(strEq);
		builder.append(this.getSequenceNumber());
		builder.append("}");
		return builder.toString();
	}


	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Writes each field as a marker byte, 'p' for null or 's' followed by the value, in the
		// order VIEW_ID, FORM_COMPONENT_ID, SEQUENCE_NUMBER; readExternal must read them in this
		// same order.
		if (viewId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(viewId);
		}
		if (formComponentId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
		if (sequenceNumber == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(sequenceNumber);
		}
	}


	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' means a value follows; after a 'p' marker the field keeps the
		// null it got from the no-arg constructor.
		if (in.readByte() != 'p') {
			viewId = in.readLong();
		}
		if (in.readByte() != 'p') {
			formComponentId = in.readLong();
		}
		if (in.readByte() != 'p') {
			sequenceNumber = in.readInt();
		}
	}

	/**
	 * Each factory tags the predicate with this table name, the column and an operator code;
	 * evaluate interprets the same codes when it runs in memory.
	 */
	public static BeanPredicate viewIdEqual(Long value) { return new BeanPredicate("View_To_AutoCriteria", VIEW_ID, value, 0);}
	public static BeanPredicate viewIdGreaterThanOrEqual(Long value) { return new BeanPredicate("View_To_AutoCriteria", VIEW_ID, value, 4);}
	public static BeanPredicate viewIdGreaterThan(Long value) { return new BeanPredicate("View_To_AutoCriteria", VIEW_ID, value, 5);}
	public static BeanPredicate viewIdIn(List<Long> value) { return new BeanPredicate("View_To_AutoCriteria", VIEW_ID, value, 8);}
	public static BeanPredicate viewIdLessThanOrEqual(Long value) { return new BeanPredicate("View_To_AutoCriteria", VIEW_ID, value, 6);}
	public static BeanPredicate viewIdLessThan(Long value) { return new BeanPredicate("View_To_AutoCriteria", VIEW_ID, value, 7);}
	public static BeanPredicate viewIdNotEqual(Long value) { return new BeanPredicate("View_To_AutoCriteria", VIEW_ID, value, 1);}

	public static BeanPredicate viewIdNotIn(List<Long> value) { return new BeanPredicate("View_To_AutoCriteria", VIEW_ID, value, 9);}


	public static BeanPredicate formComponentIdEqual(Long value) { return new BeanPredicate("View_To_AutoCriteria", FORM_COMPONENT_ID, value, 0);}
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long value) { return new BeanPredicate("View_To_AutoCriteria", FORM_COMPONENT_ID, value, 4);}
	public static BeanPredicate formComponentIdGreaterThan(Long value) { return new BeanPredicate("View_To_AutoCriteria", FORM_COMPONENT_ID, value, 5);}
	public static BeanPredicate formComponentIdIn(List<Long> value) { return new BeanPredicate("View_To_AutoCriteria", FORM_COMPONENT_ID, value, 8);}
	public static BeanPredicate formComponentIdLessThanOrEqual(Long value) { return new BeanPredicate("View_To_AutoCriteria", FORM_COMPONENT_ID, value, 6);}
	public static BeanPredicate formComponentIdLessThan(Long value) { return new BeanPredicate("View_To_AutoCriteria", FORM_COMPONENT_ID, value, 7);}
	public static BeanPredicate formComponentIdNotEqual(Long value) { return new BeanPredicate("View_To_AutoCriteria", FORM_COMPONENT_ID, value, 1);}

	public static BeanPredicate formComponentIdNotIn(List<Long> value) { return new BeanPredicate("View_To_AutoCriteria", FORM_COMPONENT_ID, value, 9);}


	public static BeanPredicate sequenceNumberEqual(Integer value) { return new BeanPredicate("View_To_AutoCriteria", SEQUENCE_NUMBER, value, 0);}
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer value) { return new BeanPredicate("View_To_AutoCriteria", SEQUENCE_NUMBER, value, 4);}
	public static BeanPredicate sequenceNumberGreaterThan(Integer value) { return new BeanPredicate("View_To_AutoCriteria", SEQUENCE_NUMBER, value, 5);}
	public static BeanPredicate sequenceNumberIn(List<Integer> value) { return new BeanPredicate("View_To_AutoCriteria", SEQUENCE_NUMBER, value, 8);}
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer value) { return new BeanPredicate("View_To_AutoCriteria", SEQUENCE_NUMBER, value, 6);}
	public static BeanPredicate sequenceNumberLessThan(Integer value) { return new BeanPredicate("View_To_AutoCriteria", SEQUENCE_NUMBER, value, 7);}
	public static BeanPredicate sequenceNumberNotEqual(Integer value) { return new BeanPredicate("View_To_AutoCriteria", SEQUENCE_NUMBER, value, 1);}

	public static BeanPredicate sequenceNumberNotIn(List<Integer> value) { return new BeanPredicate("View_To_AutoCriteria", SEQUENCE_NUMBER, value, 9);}


	/**
	 * Form_Component is the base table and this table the referenced one, joined on
	 * FORM_COMPONENT_ID in both tables; the reversed variant swaps the two roles.
	 */
	public static Join getFormComponentIdJoin(int joinType) {
		return new Join("Form_Component", "View_To_AutoCriteria", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, joinType);
	}

	public static Join getReversedFormComponentIdJoin(int joinType) {
		return new Join("View_To_AutoCriteria", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, joinType);
	}

	/**
	 * A null or empty alias gives the plain table name, so passing "" behaves like the no-alias
	 * overload.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Component") : new Table("Form_Component", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("View_To_AutoCriteria") : new Table("View_To_AutoCriteria", refTableAlias);
		return new Join(baseTable, refTable, new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, joinType);
	}

	/**
	 * Here baseTableAlias applies to View_To_AutoCriteria and refTableAlias to Form_Component, the
	 * reverse of the non-reversed overload.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Component") : new Table("Form_Component", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_To_AutoCriteria") : new Table("View_To_AutoCriteria", baseTableAlias);
		return new Join(baseTable, refTable, new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, joinType);
	}

	/**
	 * Joins AppCreator_Views as the base to this table on VIEW_ID in both tables.
	 */
	public static Join getViewIdJoin(int joinType) {
		return new Join("AppCreator_Views", "View_To_AutoCriteria", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, joinType);
	}

	public static Join getReversedViewIdJoin(int joinType) {
		return new Join("View_To_AutoCriteria", "AppCreator_Views", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, joinType);
	}

	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("AppCreator_Views") : new Table("AppCreator_Views", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("View_To_AutoCriteria") : new Table("View_To_AutoCriteria", refTableAlias);
		return new Join(baseTable, refTable, new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, joinType);
	}

	/**
	 * As with the Form_Component variant, baseTableAlias names this table and refTableAlias names
	 * AppCreator_Views.
	 */
	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("AppCreator_Views") : new Table("AppCreator_Views", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_To_AutoCriteria") : new Table("View_To_AutoCriteria", baseTableAlias);
		return new Join(baseTable, refTable, new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, joinType);
	}



	/**
	 * Immutable lookup key built from the two key columns; parentDataSet.getEntity uses keys of
	 * this kind to find entities by class name and key.
	 */
	public static class ViewToAutoCriteriaEntityKey implements EntityKey
	{
		private final long viewId ;
		private final long formComponentId ;

		private final int hashcode ;


		/**
		 * Expects exactly two values in key-column order, both Long. Any other count throws
		 * RuntimeException, and a null value throws NullPointerException when it is unboxed.
		 */
		protected ViewToAutoCriteriaEntityKey(Object... pks) {
			if (pks.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.viewId = (Long)pks[0];
			this.formComponentId = (Long)pks[1];

			// Hash is -1 plus Long.hashCode of each part, which matches the entity's own hashCode
			// for the same non-null values; for example, (5, 7) gives 11.
			int hash = -1;
			hash += Long.hashCode(viewId);
			hash += Long.hashCode(formComponentId);

			hashcode = hash ;
		}

		public ViewToAutoCriteriaEntityKey(long viewId, long formComponentId) {
			this.viewId = viewId;
			this.formComponentId = formComponentId;

			int hash = -1;
			hash += Long.hashCode(viewId);
			hash += Long.hashCode(formComponentId);

			hashcode = hash ;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (obj == null) {
				return false;
			}
			if (this == obj) {
				return true;
			}
			if (!( obj instanceof ViewToAutoCriteriaEntityKey)) {
				return false;
			}
			ViewToAutoCriteriaEntityKey that = (ViewToAutoCriteriaEntityKey)obj;
			// Compares primitive longs by value, so two keys built separately from equal ids are
			// equal.
			if (this.viewId !=  that.viewId)  {
				return false;
			}
			if (this.formComponentId !=  that.formComponentId)  {
				return false;
			}
			return true;
		}


		@Override
		public int hashCode()
		{
			return hashcode ;
		}


		@Override
		public String toString()
		{
			// Produces text such as [5,7], with viewId first and formComponentId second.
			StringBuilder builder = new StringBuilder();
			String openBraces = "[" ;
			String closeBraces = "]" ;
			String separator = "," ;
			builder.append(openBraces);
			builder.append(viewId);
			builder.append(separator);
			builder.append(formComponentId);
			builder.append(closeBraces);
			return builder.toString();
		}
	}

}
