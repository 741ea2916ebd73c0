/*
 * Holds one row of the Form_Record_Layout_Component table and moves it between database rows, an
 * in-memory EntityDataSet and a compact serialized form. The row is keyed by the pair LAYOUT_ID
 * and FORM_COMPONENT_ID and also carries a SEQUENCE_NUMBER. Values come in through update from a
 * Row or an EntityRow. After that, updateRelations looks up the referenced Form_Record_Layout and
 * Form_Component in the owning data set and links them to this row. The nested key class, equals
 * and hashCode identify an instance by the two key ids only. Static factories build predicates,
 * criteria and joins on the columns, using numeric operator codes that evaluate interprets in
 * memory.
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

@SuppressWarnings("serial")
public class Form_Record_Layout_Component implements Entity, Externalizable {
	
	static final long serialVersionUID = 1889383247L;
	/**
	 * Cached hash value where -1 means not yet computed. Each constructor sets it back to -1, so a
	 * new or copied instance computes its hash afresh on the first hashCode call.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set this row belongs to. updateRelations looks up referenced rows here and registers
	 * the links here, so it must be set before relations are resolved. It is not serialized.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance. parentDataSet stays null until setParentDataSet is called.
	 */
	public Form_Record_Layout_Component(){
		this.hashCode = -1;
	}
	
	public Form_Record_Layout_Component(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the three column values into a row owned by the given data set. The linked
	 * layout and component beans are not carried over, so updateRelations has to be run on the
	 * copy to link them again. getCopy delegates here.
	 */
	public Form_Record_Layout_Component(EntityDataSet parentDataSet,Form_Record_Layout_Component e) {
		Form_Record_Layout_Component form_Record_Layout_Component = e;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.layoutId = form_Record_Layout_Component.getLayoutId();
		this.formComponentId = form_Record_Layout_Component.getFormComponentId();
		this.sequenceNumber = form_Record_Layout_Component.getSequenceNumber();
	}
	
	
	
	/**
	 * Value key for the composite primary key, used to look rows up by identity. Two keys are
	 * equal exactly when both ids match.
	 */
	public static class FormRecordLayoutComponentEntityKey implements EntityKey {
		
		private final int hashcode;
		
		private final long layoutId;
		private final long formComponentId;
		
		/**
		 * Positional form used by getPrimaryKey: index 0 is layoutId and index 1 is
		 * formComponentId. Any length other than 2 throws. The entries are cast to Long and
		 * unboxed into long fields, so both must be non-null Longs.
		 */
		protected FormRecordLayoutComponentEntityKey(Object...pkColArray) {
			if(pkColArray.length!=2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.layoutId = (Long)pkColArray[0];
			this.formComponentId = (Long)pkColArray[1];
			// Hash is -1 plus the hash of each id, the same formula the entity's hashCode uses.
			// For layoutId 5 and formComponentId 7 it gives -1 + 5 + 7 = 11.
			int hashValue = -1;
			hashValue += Long.hashCode(layoutId);
			hashValue += Long.hashCode(formComponentId);
			hashcode = hashValue;
		}
		
		public FormRecordLayoutComponentEntityKey(long layoutId,long formComponentId) {
			this.layoutId = layoutId;
			this.formComponentId = formComponentId;
			int hashValue = -1;
			hashValue += Long.hashCode(layoutId);
			hashValue += Long.hashCode(formComponentId);
			hashcode = hashValue;
		}
		
        /**
         * Compares the two primitive ids directly. Any object that is not this key type is
         * unequal, including the entity itself.
         */
        public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof FormRecordLayoutComponentEntityKey)) {
				return false;
			}
			FormRecordLayoutComponentEntityKey passedEntityKey = (FormRecordLayoutComponentEntityKey) object;
			if(this.layoutId != passedEntityKey.layoutId) {
				return false;
			}
			if(this.formComponentId != passedEntityKey.formComponentId) {
				return false;
			}
			return true;
		}
		
		public int hashCode() {
			return hashcode;
		}
		
		/**
		 * Renders the ids in key order, for example [5,7].
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(layoutId);
			sb.append(comma);
			sb.append(formComponentId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_Record_Layout_Component(parentDataSet,this); 
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Form_Record_Layout_Component";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// Builds the key through the varargs constructor, so this throws if either id is still
		// null.
		Object[] pkValues = { layoutId, formComponentId };
		EntityKey entityKey = new FormRecordLayoutComponentEntityKey(pkValues);
		return entityKey;
	}
	
	@Override
	public Row getRowWithPK() {
		// Row holding only the two key columns, with SEQUENCE_NUMBER left out. It is enough to
		// address the stored row but not to rewrite it.
		Row row = new Row("Form_Record_Layout_Component");
		row.set("LAYOUT_ID", layoutId);
		row.set("FORM_COMPONENT_ID", formComponentId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		// ANDs a condition on each key column, both using comparator 0, the same code evaluate
		// treats as equality. The result matches only the row whose LAYOUT_ID and
		// FORM_COMPONENT_ID both equal this instance's values.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column LAYOUT_IDColumn = new Column("Form_Record_Layout_Component","LAYOUT_ID");
		pkCriteria = new Criteria(LAYOUT_IDColumn,layoutId,0);
		Column FORM_COMPONENT_IDColumn = new Column("Form_Record_Layout_Component","FORM_COMPONENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(FORM_COMPONENT_IDColumn,formComponentId,0));
		return pkCriteria;
	}
	
	/**
	 * Names of the key columns in key order. getPKColumnDetails hands out this very array, so
	 * changing its contents also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "LAYOUT_ID","FORM_COMPONENT_ID" };
	private Long layoutId;
	private Long formComponentId;
	private Integer sequenceNumber;
	
	/**
	 * Referenced layout row, filled by updateRelations when layoutId resolves in the parent data
	 * set. It is otherwise left as it was.
	 */
	private Form_Record_Layout layoutIdBean;
	
	/**
	 * Referenced form component row, filled by updateRelations in the same way from
	 * formComponentId.
	 */
	private Form_Component formComponentIdBean;
	
	/**This method returns the primary key columns of the table*/
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**This method checks if the passed columns are primary key columns of the table
	 * @return boolean*/
	public static boolean isPrimaryKey(String...keys) {
		// Every name passed must be a key column. For example, ("LAYOUT_ID") gives true but
		// ("LAYOUT_ID","SEQUENCE_NUMBER") gives false. With no arguments the loop never runs and
		// the result is true.
		for (int i=0; i<keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		// Maps a column name to its getter. An unknown name returns null, which cannot be told
		// apart from a known column whose value is null.
		if("LAYOUT_ID".equals(columnName)) {
			return getLayoutId();
		}
		else
		if("FORM_COMPONENT_ID".equals(columnName)) {
			return getFormComponentId();
		}
		else
		if("SEQUENCE_NUMBER".equals(columnName)) {
			return getSequenceNumber();
		}
		else {
			return null;
		}
	}
	
	public void setLayoutId(Long layoutId) {
		this.layoutId = layoutId;
	}
	
	public Long getLayoutId() {
		return layoutId;
	}
	
	
	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}
	
	public Long getFormComponentId() {
		return formComponentId;
	}
	
	
	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	public Integer getSequenceNumber() {
		return sequenceNumber;
	}
	
	
	public void setLayoutIdBean(Form_Record_Layout layoutIdBean) {
		this.layoutIdBean = layoutIdBean;
	}
	
	public Form_Record_Layout getLayoutIdBean() {
		return layoutIdBean;
	}
	
	public void setFormComponentIdBean(Form_Component formComponentIdBean) {
		this.formComponentIdBean = formComponentIdBean;
	}
	
	public Form_Component getFormComponentIdBean() {
		return formComponentIdBean;
	}
	
	/**This method returns an AllPredicate for value combination of the table
	 * @return Predicate*/
	public static Predicate getPKPredicate(Long layoutId,Long formComponentId) {
		// Combines the two equality predicates with a commons-collections AllPredicate, which
		// holds only when both the layout id and the component id match.
		return PredicateUtils.allPredicate(new Predicate[] { layoutIdEqual(layoutId), formComponentIdEqual(formComponentId) });
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored. A row from any other table is rejected before any field changes.
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Reads all three columns by name and overwrites every field, casting each value to the
		// column's Java type.
		setLayoutId((Long)row.get("LAYOUT_ID"));
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// In EntityRow, position 0 is LAYOUT_ID, 1 is FORM_COMPONENT_ID and 2 is
			// SEQUENCE_NUMBER. When every column is present all three fields are overwritten at
			// once.
			if(row.allColumnValuesPresent()){
				setLayoutId((Long)row.get(0));
				setFormComponentId((Long)row.get(1));
				setSequenceNumber((Integer)row.get(2));
			}
			else {
				// Partial row: only the columns marked present are copied, and the other fields
				// keep their current values.
				if(row.isColumnValuePresent(0)) {
					setLayoutId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setFormComponentId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setSequenceNumber((Integer)row.get(2));
				}
			}
		}
	}
	
	@Override
	public void updateRelations() {
		// Resolves the layout this row points to. A null layoutId skips the lookup, so the
		// existing layout bean is kept.
		Form_Record_Layout formRecordLayoutComponentFk1Entity = null;
		if (layoutId != null) {
			// If LAYOUT_ID is the whole key of Form_Record_Layout, the row is fetched directly by
			// key. Otherwise the first row matching a layoutId equality predicate is used.
			if (Form_Record_Layout.isPrimaryKey("LAYOUT_ID")) {
				Form_Record_Layout.FormRecordLayoutEntityKey key = new Form_Record_Layout.FormRecordLayoutEntityKey(layoutId);
				formRecordLayoutComponentFk1Entity = (Form_Record_Layout)parentDataSet.getEntity("Form_Record_Layout",key);
			}
			else {
				BeanPredicate formRecordLayoutComponentFk1Predicate = Form_Record_Layout.layoutIdEqual(layoutId);
				formRecordLayoutComponentFk1Entity = (Form_Record_Layout)parentDataSet.getEntity(formRecordLayoutComponentFk1Predicate);
			}
		}
		// Only a found row is linked: it is stored as the bean and recorded in the data set's
		// relation index under the column name. When nothing is found, neither the bean nor the
		// index changes.
		if (formRecordLayoutComponentFk1Entity != null) {
			this.setLayoutIdBean(formRecordLayoutComponentFk1Entity);
			parentDataSet.updateRelationIndex(formRecordLayoutComponentFk1Entity, this,"LAYOUT_ID");
		}
		// Same resolution for the form component, using FORM_COMPONENT_ID against Form_Component.
		Form_Component formRecordLayoutComponentFk2Entity = null;
		if (formComponentId != null) {
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
				formRecordLayoutComponentFk2Entity = (Form_Component)parentDataSet.getEntity("Form_Component",key);
			}
			else {
				BeanPredicate formRecordLayoutComponentFk2Predicate = Form_Component.formComponentIdEqual(formComponentId);
				formRecordLayoutComponentFk2Entity = (Form_Component)parentDataSet.getEntity(formRecordLayoutComponentFk2Predicate);
			}
		}
		if (formRecordLayoutComponentFk2Entity != null) {
			this.setFormComponentIdBean(formRecordLayoutComponentFk2Entity);
			parentDataSet.updateRelationIndex(formRecordLayoutComponentFk2Entity, this,"FORM_COMPONENT_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName,Object value,int operator) {
		if("LAYOUT_ID".equals(columnName)) {
			// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
			// equal, 7 less, 8 in and 9 not in. Codes 2 and 3 and any others fall through to
			// false.
			switch(operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(this.getLayoutId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getLayoutId(),value);
				}
				case 4:
				{
					// Ordered comparisons cast the value to Long, so a value of another type
					// throws ClassCastException here rather than returning false.
					Long longValue = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(this.getLayoutId(),longValue);
				}
				case 5:
				{
					Long longValue = (Long)value;
					return BeanPredicateUtil.greaterThan(this.getLayoutId(),longValue);
				}
				case 6:
				{
					Long longValue = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(this.getLayoutId(),longValue);
				}
				case 7:
				{
					Long longValue = (Long)value;
					return BeanPredicateUtil.lessThan(this.getLayoutId(),longValue);
				}
				case 8:
				{
					// In and not-in expect a Collection of candidate values. For example, layoutId
					// 5 with operator 8 and [3,5] gives true.
					Collection collectionValue = (Collection)value;
					return BeanPredicateUtil.in(this.getLayoutId(),collectionValue);
				}
				case 9:
				{
					Collection collectionValue = (Collection)value;
					return BeanPredicateUtil.notIn(this.getLayoutId(),collectionValue);
				}
			}
		}
		else
		if("FORM_COMPONENT_ID".equals(columnName)) {
			switch(operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(this.getFormComponentId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getFormComponentId(),value);
				}
				case 4:
				{
					Long longValue = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),longValue);
				}
				case 5:
				{
					Long longValue = (Long)value;
					return BeanPredicateUtil.greaterThan(this.getFormComponentId(),longValue);
				}
				case 6:
				{
					Long longValue = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),longValue);
				}
				case 7:
				{
					Long longValue = (Long)value;
					return BeanPredicateUtil.lessThan(this.getFormComponentId(),longValue);
				}
				case 8:
				{
					Collection collectionValue = (Collection)value;
					return BeanPredicateUtil.in(this.getFormComponentId(),collectionValue);
				}
				case 9:
				{
					Collection collectionValue = (Collection)value;
					return BeanPredicateUtil.notIn(this.getFormComponentId(),collectionValue);
				}
			}
		}
		else
		if("SEQUENCE_NUMBER".equals(columnName)) {
			switch(operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(this.getSequenceNumber(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
				}
				case 4:
				{
					// SEQUENCE_NUMBER holds an Integer, so ordered comparisons on it need an
					// Integer value, not a Long.
					Integer integerValue = (Integer)value;
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),integerValue);
				}
				case 5:
				{
					Integer integerValue = (Integer)value;
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),integerValue);
				}
				case 6:
				{
					Integer integerValue = (Integer)value;
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),integerValue);
				}
				case 7:
				{
					Integer integerValue = (Integer)value;
					return BeanPredicateUtil.lessThan(this.getSequenceNumber(),integerValue);
				}
				case 8:
				{
					Collection collectionValue = (Collection)value;
					return BeanPredicateUtil.in(this.getSequenceNumber(),collectionValue);
				}
				case 9:
				{
					Collection collectionValue = (Collection)value;
					return BeanPredicateUtil.notIn(this.getSequenceNumber(),collectionValue);
				}
			}
		}
		// Reached for an unknown column name or an unsupported operator code.
		return false;
	}
	
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Form_Record_Layout_Component)) {
			return false;
		}
		// Only the two key ids take part in the comparison, so rows that differ only in
		// sequenceNumber are equal. Two null ids in the same position count as matching, while a
		// null against a non-null id does not.
		Form_Record_Layout_Component passedForm_Record_Layout_Component = (Form_Record_Layout_Component)object;
		boolean isPassedLayoutIdNull  = passedForm_Record_Layout_Component.getLayoutId() == null;
		boolean isThisLayoutIdNull    = this.layoutId == null;
		if( !(isPassedLayoutIdNull || isThisLayoutIdNull ) ) {
			if( ! passedForm_Record_Layout_Component.getLayoutId().equals(this.layoutId) ) {
				return false;
			}
		}
		else {
			if(isPassedLayoutIdNull!=isThisLayoutIdNull){
				return false;
			}
		}
		boolean isPassedFormComponentIdNull  = passedForm_Record_Layout_Component.getFormComponentId() == null;
		boolean isThisFormComponentIdNull    = this.formComponentId == null;
		if( !(isPassedFormComponentIdNull || isThisFormComponentIdNull ) ) {
			if( ! passedForm_Record_Layout_Component.getFormComponentId().equals(this.formComponentId) ) {
				return false;
			}
		}
		else {
			if(isPassedFormComponentIdNull!=isThisFormComponentIdNull){
				return false;
			}
		}
		return true;
	}
	
	public int hashCode() {
		// Computed once from the key ids and then cached. Setting an id after the first call
		// leaves the cached value unchanged. A null id adds nothing, so layoutId 5 with a null
		// formComponentId gives -1 + 5 = 4.
		if(hashCode == -1) {
			if(layoutId != null) {
				hashCode += layoutId.hashCode();
			}
			if(formComponentId != null) {
				hashCode += formComponentId.hashCode();
			}
		}
		return hashCode;
	}
	
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// Lists all three columns by name, for example
		// Form_Record_Layout_Component={LAYOUT_ID=5,FORM_COMPONENT_ID=7,SEQUENCE_NUMBER=2}.
		sb.append(this.getTableNameInDataBase());sb.append(equal);sb.append("{");
		sb.append("LAYOUT_ID");sb.append(equal);sb.append(getLayoutId());sb.append(comma);
		sb.append("FORM_COMPONENT_ID");sb.append(equal);sb.append(getFormComponentId());sb.append(comma);
		sb.append("SEQUENCE_NUMBER");sb.append(equal);sb.append(getSequenceNumber());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value. The
		// fields go in the fixed order layoutId, formComponentId, sequenceNumber. The data set and
		// bean links are not written.
		if(layoutId==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(layoutId);
		}
		if(formComponentId==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
		if(sequenceNumber==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(sequenceNumber);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads the fields back in the same order as writeExternal. Any marker other than 'p'
		// means a value follows, and on 'p' the field is left as it was. The data set must be
		// attached again afterwards with setParentDataSet.
		if(in.readByte()!='p') {
			this.layoutId = in.readLong();
		}
		if(in.readByte()!='p') {
			this.formComponentId = in.readLong();
		}
		if(in.readByte()!='p') {
			this.sequenceNumber = in.readInt();
		}
	}
	
	//Get BeanPredicates based on columns
	public static BeanPredicate layoutIdEqual (Long layoutId) {
		// Each factory builds a predicate over this table's column using the operator code that
		// evaluate understands. The In and NotIn variants take a list of values.
		return new BeanPredicate("Form_Record_Layout_Component","LAYOUT_ID", layoutId, 0);
	}

	public static BeanPredicate layoutIdGreaterThanOrEqual (Long layoutId) {
		return new BeanPredicate("Form_Record_Layout_Component","LAYOUT_ID", layoutId, 4);
	}

	public static BeanPredicate layoutIdGreaterThan (Long layoutId) {
		return new BeanPredicate("Form_Record_Layout_Component","LAYOUT_ID", layoutId, 5);
	}

	public static BeanPredicate layoutIdIn (List<Long> layoutId) {
		return new BeanPredicate("Form_Record_Layout_Component","LAYOUT_ID", layoutId, 8);
	}

	public static BeanPredicate layoutIdLessThanOrEqual (Long layoutId) {
		return new BeanPredicate("Form_Record_Layout_Component","LAYOUT_ID", layoutId, 6);
	}

	public static BeanPredicate layoutIdLessThan (Long layoutId) {
		return new BeanPredicate("Form_Record_Layout_Component","LAYOUT_ID", layoutId, 7);
	}

	public static BeanPredicate layoutIdNotEqual (Long layoutId) {
		return new BeanPredicate("Form_Record_Layout_Component","LAYOUT_ID", layoutId, 1);
	}

	public static BeanPredicate layoutIdNotIn (List<Long> layoutId) {
		return new BeanPredicate("Form_Record_Layout_Component","LAYOUT_ID", layoutId, 9);
	}

	public static BeanPredicate formComponentIdEqual (Long formComponentId) {
		return new BeanPredicate("Form_Record_Layout_Component","FORM_COMPONENT_ID", formComponentId, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual (Long formComponentId) {
		return new BeanPredicate("Form_Record_Layout_Component","FORM_COMPONENT_ID", formComponentId, 4);
	}

	public static BeanPredicate formComponentIdGreaterThan (Long formComponentId) {
		return new BeanPredicate("Form_Record_Layout_Component","FORM_COMPONENT_ID", formComponentId, 5);
	}

	public static BeanPredicate formComponentIdIn (List<Long> formComponentId) {
		return new BeanPredicate("Form_Record_Layout_Component","FORM_COMPONENT_ID", formComponentId, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual (Long formComponentId) {
		return new BeanPredicate("Form_Record_Layout_Component","FORM_COMPONENT_ID", formComponentId, 6);
	}

	public static BeanPredicate formComponentIdLessThan (Long formComponentId) {
		return new BeanPredicate("Form_Record_Layout_Component","FORM_COMPONENT_ID", formComponentId, 7);
	}

	public static BeanPredicate formComponentIdNotEqual (Long formComponentId) {
		return new BeanPredicate("Form_Record_Layout_Component","FORM_COMPONENT_ID", formComponentId, 1);
	}

	public static BeanPredicate formComponentIdNotIn (List<Long> formComponentId) {
		return new BeanPredicate("Form_Record_Layout_Component","FORM_COMPONENT_ID", formComponentId, 9);
	}

	public static BeanPredicate sequenceNumberEqual (Integer sequenceNumber) {
		return new BeanPredicate("Form_Record_Layout_Component","SEQUENCE_NUMBER", sequenceNumber, 0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual (Integer sequenceNumber) {
		return new BeanPredicate("Form_Record_Layout_Component","SEQUENCE_NUMBER", sequenceNumber, 4);
	}

	public static BeanPredicate sequenceNumberGreaterThan (Integer sequenceNumber) {
		return new BeanPredicate("Form_Record_Layout_Component","SEQUENCE_NUMBER", sequenceNumber, 5);
	}

	public static BeanPredicate sequenceNumberIn (List<Integer> sequenceNumber) {
		return new BeanPredicate("Form_Record_Layout_Component","SEQUENCE_NUMBER", sequenceNumber, 8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual (Integer sequenceNumber) {
		return new BeanPredicate("Form_Record_Layout_Component","SEQUENCE_NUMBER", sequenceNumber, 6);
	}

	public static BeanPredicate sequenceNumberLessThan (Integer sequenceNumber) {
		return new BeanPredicate("Form_Record_Layout_Component","SEQUENCE_NUMBER", sequenceNumber, 7);
	}

	public static BeanPredicate sequenceNumberNotEqual (Integer sequenceNumber) {
		return new BeanPredicate("Form_Record_Layout_Component","SEQUENCE_NUMBER", sequenceNumber, 1);
	}

	public static BeanPredicate sequenceNumberNotIn (List<Integer> sequenceNumber) {
		return new BeanPredicate("Form_Record_Layout_Component","SEQUENCE_NUMBER", sequenceNumber, 9);
	}

	/**
	 * Joins with Form_Record_Layout as the base table and this table as the referencing table,
	 * matched on LAYOUT_ID.
	 */
	public static Join getLayoutIdJoin(int joinType) {
		String[] baseColumns = {"LAYOUT_ID"};
		String[] refColumns = {"LAYOUT_ID"};
		return new Join("Form_Record_Layout","Form_Record_Layout_Component",baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps the roles, so this table is the base and Form_Record_Layout is referenced.
	 */
	public static Join getReversedLayoutIdJoin(int joinType) {
		String[] refColumns = {"LAYOUT_ID"};
		String[] baseColumns = {"LAYOUT_ID"};
		return new Join("Form_Record_Layout_Component","Form_Record_Layout",baseColumns,refColumns,joinType);
	}

	public static Join getLayoutIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"LAYOUT_ID"};
		String[] refColumns = {"LAYOUT_ID"};
		// A null or empty alias leaves that table unaliased. Aliases are needed when the same
		// table appears more than once in a query.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Record_Layout",baseTableAlias) : new Table("Form_Record_Layout");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Record_Layout_Component",refTableAlias) : new Table("Form_Record_Layout_Component");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedLayoutIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"LAYOUT_ID"};
		String[] baseColumns = {"LAYOUT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Record_Layout",refTableAlias) : new Table("Form_Record_Layout");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Record_Layout_Component",baseTableAlias) : new Table("Form_Record_Layout_Component");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Joins with Form_Component as the base table and this table as the referencing table, matched
	 * on FORM_COMPONENT_ID.
	 */
	public static Join getFormComponentIdJoin(int joinType) {
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Component","Form_Record_Layout_Component",baseColumns,refColumns,joinType);
	}

	public static Join getReversedFormComponentIdJoin(int joinType) {
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Record_Layout_Component","Form_Component",baseColumns,refColumns,joinType);
	}

	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component",baseTableAlias) : new Table("Form_Component");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Record_Layout_Component",refTableAlias) : new Table("Form_Record_Layout_Component");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		// The reversed form puts the aliases the other way round: baseTableAlias applies to this
		// table and refTableAlias to Form_Component.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component",refTableAlias) : new Table("Form_Component");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Record_Layout_Component",baseTableAlias) : new Table("Form_Record_Layout_Component");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
