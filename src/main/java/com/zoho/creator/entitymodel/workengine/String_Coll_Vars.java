/*
 * Holds one row of the String_Coll_Vars table as an entity, keyed by STRING_EXPRESSION_ID and
 * carrying a template id, a variable name and an attribute name. Values come in from a persistence
 * Row or an EntityRow, or are copied from another instance. Once the instance sits in an
 * EntityDataSet, updateRelations resolves its two references to String_Expressions and
 * Collection_Variables through that data set. It also tests itself against column conditions in
 * memory, builds BeanPredicate and Join objects for queries on the same columns, and writes its
 * four column values in a compact Externalizable form.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Equality and hashing use only STRING_EXPRESSION_ID, the single primary key column, so two
 * instances with the same id but different other columns count as equal. The parent data set and
 * the two resolved related beans are held as plain references and are never serialized.
 */
@SuppressWarnings({"unused", "serial"})
public class String_Coll_Vars implements Entity, Externalizable {

	// Java serialization checks this value when a stream is read back, so changing it makes
	// streams written before the change unreadable.
	static final long serialVersionUID = -742353955L;

	// Externalizable needs a public no-argument constructor to build the instance that
	// readExternal then fills; the parent data set stays null until setParentDataSet is called.
	public String_Coll_Vars() {
		this.hashCode = -1;
	}

	// All column values start as null; the data set is needed before updateRelations can be
	// called.
	public String_Coll_Vars(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}


	// Copies only the four column values from the sample; the resolved related beans are not
	// copied, and the cached hash starts again at -1, so the copy needs its own updateRelations
	// call.
	public String_Coll_Vars(EntityDataSet parentDataSet, String_Coll_Vars sampleEntity) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.setStringExpressionId(sampleEntity.getStringExpressionId());
		this.setTemplateId(sampleEntity.getTemplateId());
		this.setVariableName(sampleEntity.getVariableName());
		this.setAttributeName(sampleEntity.getAttributeName());
	}

	// Builds a copy bound to the given data set rather than to this instance's data set.
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new String_Coll_Vars(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "String_Coll_Vars";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	// The Long id is unboxed into the key's long constructor, so this throws NullPointerException
	// while the id is null.
	public EntityKey getPrimaryKey() {
		return new StringCollVarsEntityKey(stringExpressionId);
	}

	// Only the key column is set in the returned row, which is enough to address this record
	// without carrying the other values.
	public Row getRowWithPK() {
		Row row = new Row(this.getTableNameInDataBase());
		row.set("STRING_EXPRESSION_ID", this.stringExpressionId);
		return row;
	}

	// Matches on STRING_EXPRESSION_ID with comparator code 0, the same code that
	// stringExpressionIdEqual passes for equality.
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column STRING_EXPRESSION_IDColumn = new Column("String_Coll_Vars", "STRING_EXPRESSION_ID");
		pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, (Object) this.stringExpressionId, 0);

		return pkCriteria;

	}

	// Key used to find String_Coll_Vars entities in a data set; it wraps the primitive id, so two
	// keys built from the same id are equal and hash alike.
	public static class StringCollVarsEntityKey implements Entity.EntityKey {
		public StringCollVarsEntityKey(long stringExpressionId) {
			this.stringExpressionId = stringExpressionId;
			// The hash is computed once here because the id is final; for id 5, Long.hashCode
			// gives 5.
			this.hashCode = Long.hashCode(this.stringExpressionId);
		}

		@Override
		public boolean equals(Object object) {

			if (this == object) return true;

			// Requires the exact same class, so a subclass key never equals this one even when the
			// ids match.
			if (object == null || getClass() != object.getClass())
				return false;

			StringCollVarsEntityKey passedEntityKey = (StringCollVarsEntityKey) object;
			if (this.stringExpressionId != passedEntityKey.stringExpressionId)
			return false;
		
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			return "[" + this.stringExpressionId + "]";
		}

		private final int hashCode;

		private final long stringExpressionId;

	}

	// Returns the shared static array itself, so a caller that writes into it changes what
	// isPrimaryKey checks afterwards.
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	// True only when every given name is a key column: ("STRING_EXPRESSION_ID") gives true,
	// ("STRING_EXPRESSION_ID", "TEMPLATE_ID") gives false, and no arguments at all give true.
	public static boolean isPrimaryKey(String... strings) {
		for (int i = 0; i < strings.length; i++) {
			if (!ArrayUtils.contains(pkColumns, strings[i])) return false;
		}
		return true;
	}

	// Looks a value up by its database column name; an unknown name and a null value both yield
	// null, so the result alone cannot tell them apart.
	public Object get(String columnName) {

		if ("STRING_EXPRESSION_ID".equals(columnName)) return getStringExpressionId();
		if ("TEMPLATE_ID".equals(columnName)) return getTemplateId();
		if ("VARIABLE_NAME".equals(columnName)) return getVariableName();
		if ("ATTRIBUTE_NAME".equals(columnName)) return getAttributeName();

		return null;
	}

	public void setStringExpressionId(Long stringExpressionId) {
		this.stringExpressionId = stringExpressionId;
	}

	public Long getStringExpressionId() {
		return this.stringExpressionId;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public Long getTemplateId() {
		return this.templateId;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public String getVariableName() {
		return this.variableName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeName() {
		return this.attributeName;
	}

	// The related-bean fields are normally filled by updateRelations; setting them by hand does
	// not update the data set's relation index.
	public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean) {
		this.stringExpressionIdBean = stringExpressionIdBean;
	}

	public String_Expressions getStringExpressionIdBean() {
		return this.stringExpressionIdBean;
	}

	public void setTemplateIdVariableNameBean(Collection_Variables templateIdVariableNameBean) {
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}

	public Collection_Variables getTemplateIdVariableNameBean() {
		return this.templateIdVariableNameBean;
	}

	// Wraps the single key condition in an all-predicate, which is true only when that one
	// condition holds.
	public static Predicate getPKPredicate(Long stringExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[]{stringExpressionIdEqual(stringExpressionId)});
	}

	// Overwrites all four fields from the row's named columns, casting each value; a column value
	// of the wrong type raises ClassCastException.
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) return;

		// A null row is ignored before this check runs, so only a non-null row from another table
		// is rejected.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) throw new IllegalArgumentException("Tablenames do not match");

		this.setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
		this.setTemplateId((Long) row.get("TEMPLATE_ID"));
		this.setVariableName((String) row.get("VARIABLE_NAME"));
		this.setAttributeName((String) row.get("ATTRIBUTE_NAME"));

	}

	// Reads columns by position, in the order STRING_EXPRESSION_ID, TEMPLATE_ID, VARIABLE_NAME,
	// ATTRIBUTE_NAME; this order must stay in line with the table's column order.
	public void update(EntityRow row) throws SQLException {
		if (row == null) return;

		if (!row.getTableName().equals(this.getTableNameInDataBase())) throw new IllegalArgumentException("Table names do not match");

		// When some columns are missing, only the present ones are set and the others keep their
		// current values, which allows partial updates from rows built from a narrower select.
		if (row.allColumnValuesPresent()) {
			this.setStringExpressionId((Long) row.get(0));
			this.setTemplateId((Long) row.get(1));
			this.setVariableName((String) row.get(2));
			this.setAttributeName((String) row.get(3));
		} else {
			if (row.isColumnValuePresent(0)) this.setStringExpressionId((Long) row.get(0));
			if (row.isColumnValuePresent(1)) this.setTemplateId((Long) row.get(1));
			if (row.isColumnValuePresent(2)) this.setVariableName((String) row.get(2));
			if (row.isColumnValuePresent(3)) this.setAttributeName((String) row.get(3));
		}

	}

	// Resolves both foreign references through parentDataSet, so the data set must be set first. A
	// reference whose key values are null is skipped, and a reference whose parent is not found
	// leaves the existing bean field unchanged.
	public void updateRelations() {

		com.zoho.creator.entitymodel.workengine.String_Expressions stringCollVarsFkEntity = null;

		if (this.stringExpressionId != null) {

			// If STRING_EXPRESSION_ID alone is the primary key of String_Expressions, the parent
			// is fetched directly by key; otherwise the data set is searched with an equality
			// predicate on that column.
			if (com.zoho.creator.entitymodel.workengine.String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {

				// we have checked for null
				com.zoho.creator.entitymodel.workengine.String_Expressions.StringExpressionsEntityKey key = new com.zoho.creator.entitymodel.workengine.String_Expressions.StringExpressionsEntityKey(this.stringExpressionId);
				stringCollVarsFkEntity = (com.zoho.creator.entitymodel.workengine.String_Expressions) parentDataSet.getEntity("String_Expressions", key);

			} else {
				BeanPredicate stringCollVarsFkPredicate = com.zoho.creator.entitymodel.workengine.String_Expressions.stringExpressionIdEqual(this.stringExpressionId);
				stringCollVarsFkEntity = (com.zoho.creator.entitymodel.workengine.String_Expressions) parentDataSet.getEntity(stringCollVarsFkPredicate);

			}

		}

		// Only a parent that was found is linked and indexed, so an unmatched id leaves no entry
		// in the relation index.
		if (stringCollVarsFkEntity != null) {
			this.setStringExpressionIdBean(stringCollVarsFkEntity);

			// Hands the parent, this child and the linking column name to the data set so that the
			// relation can be looked up later from the parent's side.
			parentDataSet.updateRelationIndex(stringCollVarsFkEntity, this, "STRING_EXPRESSION_ID");
		}

		com.zoho.creator.entitymodel.workengine.Collection_Variables stringCollVarsFk1Entity = null;

		// Both parts of the composite reference must be present; with either one null, no lookup
		// is made for Collection_Variables.
		if (this.templateId != null && this.variableName != null) {

			// The direct key lookup is used only when TEMPLATE_ID and VARIABLE_NAME are both key
			// columns of Collection_Variables; otherwise the two equality predicates are combined
			// and must both match.
			if (com.zoho.creator.entitymodel.workengine.Collection_Variables.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME")) {

				// we have checked for null
				com.zoho.creator.entitymodel.workengine.Collection_Variables.CollectionVariablesEntityKey key = new com.zoho.creator.entitymodel.workengine.Collection_Variables.CollectionVariablesEntityKey(this.templateId.longValue(),this.variableName);
				stringCollVarsFk1Entity = (com.zoho.creator.entitymodel.workengine.Collection_Variables) parentDataSet.getEntity("Collection_Variables", key);

			} else {
				BeanPredicate stringCollVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{com.zoho.creator.entitymodel.workengine.Collection_Variables.templateIdEqual(this.templateId),com.zoho.creator.entitymodel.workengine.Collection_Variables.variableNameEqual(this.variableName)});
				stringCollVarsFk1Entity = (com.zoho.creator.entitymodel.workengine.Collection_Variables) parentDataSet.getEntity(stringCollVarsFk1Predicate);

			}

		}

		if (stringCollVarsFk1Entity != null) {
			this.setTemplateIdVariableNameBean(stringCollVarsFk1Entity);

			parentDataSet.updateRelationIndex(stringCollVarsFk1Entity, this, "TEMPLATE_ID","VARIABLE_NAME");
		}

	}

	// Applies one condition to one column in memory, using the same codes as the static predicate
	// factories: 0 equal, 1 not equal, 4 to 7 the ordered comparisons, 8 and 9 in and not in, and
	// 10 to 13 the string tests.
	@SuppressWarnings({ "rawtypes" })
	public boolean evaluate(String propertyName, Object operandValue, int conditionId) {
		if ("STRING_EXPRESSION_ID".equals(propertyName)) {
			switch (conditionId) {
				case 0:
					return BeanPredicateUtil.equal(this.getStringExpressionId(), operandValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStringExpressionId(), operandValue);
				case 4:
					// The operand is cast to the column's type, so an operand of the wrong type
					// throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getStringExpressionId(),(java.lang.Long) operandValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStringExpressionId(),(java.lang.Long) operandValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStringExpressionId(),(java.lang.Long) operandValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStringExpressionId(),(java.lang.Long) operandValue);
				case 8:
					return BeanPredicateUtil.in(this.getStringExpressionId(),(java.util.Collection) operandValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getStringExpressionId(),(java.util.Collection) operandValue);
			}
		} else if ("TEMPLATE_ID".equals(propertyName)) {
			switch (conditionId) {
				case 0:
					return BeanPredicateUtil.equal(this.getTemplateId(), operandValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTemplateId(), operandValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(),(java.lang.Long) operandValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTemplateId(),(java.lang.Long) operandValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(),(java.lang.Long) operandValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTemplateId(),(java.lang.Long) operandValue);
				case 8:
					return BeanPredicateUtil.in(this.getTemplateId(),(java.util.Collection) operandValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getTemplateId(),(java.util.Collection) operandValue);
			}
		} else if ("VARIABLE_NAME".equals(propertyName)) {
			switch (conditionId) {
				case 0:
					return BeanPredicateUtil.equal(this.getVariableName(), operandValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getVariableName(), operandValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(),(java.lang.String) operandValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getVariableName(),(java.lang.String) operandValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(),(java.lang.String) operandValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getVariableName(),(java.lang.String) operandValue);
				case 8:
					return BeanPredicateUtil.in(this.getVariableName(),(java.util.Collection) operandValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getVariableName(),(java.util.Collection) operandValue);
				// Codes 10 to 13 are handled only for the two string columns; on the Long columns
				// they fall through and the result is false.
				case 10:
					return BeanPredicateUtil.startsWith(this.getVariableName(),(java.lang.String) operandValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getVariableName(),(java.lang.String) operandValue);
				case 12:
					return BeanPredicateUtil.contains(this.getVariableName(),(java.lang.String) operandValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getVariableName(),(java.lang.String) operandValue);
			}
		} else if ("ATTRIBUTE_NAME".equals(propertyName)) {
			switch (conditionId) {
				case 0:
					return BeanPredicateUtil.equal(this.getAttributeName(), operandValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAttributeName(), operandValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAttributeName(),(java.lang.String) operandValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAttributeName(),(java.lang.String) operandValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAttributeName(),(java.lang.String) operandValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAttributeName(),(java.lang.String) operandValue);
				case 8:
					return BeanPredicateUtil.in(this.getAttributeName(),(java.util.Collection) operandValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getAttributeName(),(java.util.Collection) operandValue);
				case 10:
					return BeanPredicateUtil.startsWith(this.getAttributeName(),(java.lang.String) operandValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getAttributeName(),(java.lang.String) operandValue);
				case 12:
					return BeanPredicateUtil.contains(this.getAttributeName(),(java.lang.String) operandValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getAttributeName(),(java.lang.String) operandValue);
			}
		}

		// An unknown column name, or a code that the chosen column does not handle, such as 2 or
		// 3, ends here with false.
		return false;

	}

	// Compares only STRING_EXPRESSION_ID; the template, variable and attribute values and the data
	// set are ignored.
	public boolean equals(Object object) {

		if (object == null) return false;

		if (this == object) return true;

		if (!(object instanceof String_Coll_Vars)) return false;

		String_Coll_Vars passedString_Coll_Vars = (String_Coll_Vars) object;

		boolean isPassedStringExpressionIdNull = passedString_Coll_Vars.getStringExpressionId() == null;
		boolean isThisStringExpressionIdNull = this.stringExpressionId == null;
		// Two null ids count as equal, while a null id never equals a non-null one.
		if (isPassedStringExpressionIdNull || isThisStringExpressionIdNull) {
			if (isPassedStringExpressionIdNull != isThisStringExpressionIdNull) return false;
		} else {
			if (!passedString_Coll_Vars.getStringExpressionId().equals(this.stringExpressionId)) return false;
		}

		return true;
	}

	// The hash is computed lazily from the id and cached: for id 10, -1 plus Long.hashCode(10)
	// gives 9. Two null ids both give -1, which keeps it consistent with equals.
	public int hashCode() {

		// Once the cache holds a value other than -1, later changes to the id do not change it;
		// the sum can come out as -1 again only for id 0, and then it is recomputed each time with
		// the same result.
		if (this.hashCode == -1 && this.stringExpressionId != null) this.hashCode += this.stringExpressionId.hashCode();

		return this.hashCode;
	}

	// Produces, for example,
	// String_Coll_Vars={STRING_EXPRESSION_ID=5,TEMPLATE_ID=7,VARIABLE_NAME=v,ATTRIBUTE_NAME=null},
	// with null printed for unset values.
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("STRING_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getStringExpressionId());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(this.getVariableName());
		sb.append(comma);
		sb.append("ATTRIBUTE_NAME");
		sb.append(equal);
		sb.append(this.getAttributeName());

		sb.append("}");
		return sb.toString();
	}

	// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in a
	// fixed order that readExternal must read back in the same way.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.stringExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.stringExpressionId);
		}

		if (this.templateId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.templateId);
		}

		if (this.variableName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the
			// string exceeds 65535 bytes.
			out.writeUTF(this.variableName);
		}

		if (this.attributeName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(this.attributeName);
		}

	}

	// Reads the four fields in the same order they were written; the data set, the related beans
	// and the cached hash are not restored.
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any byte other than 'p' is taken to mean a value follows. After a 'p', the field is left
		// as it was, which is null on a freshly constructed instance.
		if (in.readByte() != 'p') {
			this.stringExpressionId = (java.lang.Long) in.readLong();
		}

		if (in.readByte() != 'p') {
			this.templateId = (java.lang.Long) in.readLong();
		}

		if (in.readByte() != 'p') {
			this.variableName = (java.lang.String) in.readUTF();
		}

		if (in.readByte() != 'p') {
			this.attributeName = (java.lang.String) in.readUTF();
		}

	}

	// Each factory builds a BeanPredicate on one column of this table with a fixed condition code,
	// the same code that evaluate switches on for that column.
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId) {
		return new BeanPredicate("String_Coll_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 0);
	}

	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId) {
		return new BeanPredicate("String_Coll_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 4);
	}

	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId) {
		return new BeanPredicate("String_Coll_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 5);
	}

	// The in and not-in factories take a list, matching the Collection cast that evaluate applies
	// for codes 8 and 9.
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId) {
		return new BeanPredicate("String_Coll_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 8);
	}

	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId) {
		return new BeanPredicate("String_Coll_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 6);
	}

	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId) {
		return new BeanPredicate("String_Coll_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 7);
	}

	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId) {
		return new BeanPredicate("String_Coll_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 1);
	}

	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId) {
		return new BeanPredicate("String_Coll_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 9);
	}


	public static BeanPredicate templateIdEqual(Long templateId) {
		return new BeanPredicate("String_Coll_Vars", "TEMPLATE_ID", templateId, 0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {
		return new BeanPredicate("String_Coll_Vars", "TEMPLATE_ID", templateId, 4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId) {
		return new BeanPredicate("String_Coll_Vars", "TEMPLATE_ID", templateId, 5);
	}

	public static BeanPredicate templateIdIn(List<Long> templateId) {
		return new BeanPredicate("String_Coll_Vars", "TEMPLATE_ID", templateId, 8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {
		return new BeanPredicate("String_Coll_Vars", "TEMPLATE_ID", templateId, 6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId) {
		return new BeanPredicate("String_Coll_Vars", "TEMPLATE_ID", templateId, 7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId) {
		return new BeanPredicate("String_Coll_Vars", "TEMPLATE_ID", templateId, 1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId) {
		return new BeanPredicate("String_Coll_Vars", "TEMPLATE_ID", templateId, 9);
	}


	// Contains, ends-with, not-contains and starts-with factories exist only for the two string
	// columns, matching the codes 10 to 13 that evaluate accepts only there.
	public static BeanPredicate variableNameContains(String variableName) {
		return new BeanPredicate("String_Coll_Vars", "VARIABLE_NAME", variableName, 12);
	}

	public static BeanPredicate variableNameEndsWith(String variableName) {
		return new BeanPredicate("String_Coll_Vars", "VARIABLE_NAME", variableName, 11);
	}

	public static BeanPredicate variableNameNotContains(String variableName) {
		return new BeanPredicate("String_Coll_Vars", "VARIABLE_NAME", variableName, 13);
	}

	public static BeanPredicate variableNameStartsWith(String variableName) {
		return new BeanPredicate("String_Coll_Vars", "VARIABLE_NAME", variableName, 10);
	}

	public static BeanPredicate variableNameEqual(String variableName) {
		return new BeanPredicate("String_Coll_Vars", "VARIABLE_NAME", variableName, 0);
	}

	public static BeanPredicate variableNameIn(List<String> variableName) {
		return new BeanPredicate("String_Coll_Vars", "VARIABLE_NAME", variableName, 8);
	}

	public static BeanPredicate variableNameNotEqual(String variableName) {
		return new BeanPredicate("String_Coll_Vars", "VARIABLE_NAME", variableName, 1);
	}

	public static BeanPredicate variableNameNotIn(List<String> variableName) {
		return new BeanPredicate("String_Coll_Vars", "VARIABLE_NAME", variableName, 9);
	}


	public static BeanPredicate attributeNameContains(String attributeName) {
		return new BeanPredicate("String_Coll_Vars", "ATTRIBUTE_NAME", attributeName, 12);
	}

	public static BeanPredicate attributeNameEndsWith(String attributeName) {
		return new BeanPredicate("String_Coll_Vars", "ATTRIBUTE_NAME", attributeName, 11);
	}

	public static BeanPredicate attributeNameNotContains(String attributeName) {
		return new BeanPredicate("String_Coll_Vars", "ATTRIBUTE_NAME", attributeName, 13);
	}

	public static BeanPredicate attributeNameStartsWith(String attributeName) {
		return new BeanPredicate("String_Coll_Vars", "ATTRIBUTE_NAME", attributeName, 10);
	}

	public static BeanPredicate attributeNameEqual(String attributeName) {
		return new BeanPredicate("String_Coll_Vars", "ATTRIBUTE_NAME", attributeName, 0);
	}

	public static BeanPredicate attributeNameIn(List<String> attributeName) {
		return new BeanPredicate("String_Coll_Vars", "ATTRIBUTE_NAME", attributeName, 8);
	}

	public static BeanPredicate attributeNameNotEqual(String attributeName) {
		return new BeanPredicate("String_Coll_Vars", "ATTRIBUTE_NAME", attributeName, 1);
	}

	public static BeanPredicate attributeNameNotIn(List<String> attributeName) {
		return new BeanPredicate("String_Coll_Vars", "ATTRIBUTE_NAME", attributeName, 9);
	}

	// Joins String_Expressions, as the base table, to String_Coll_Vars, as the referenced table,
	// on the same-named STRING_EXPRESSION_ID column on both sides.
	public static Join getStringExpressionIdJoin(int joinType) {
		String[] baseColumns = { "STRING_EXPRESSION_ID" };
		String[] refColumns = { "STRING_EXPRESSION_ID" };
		return new Join("String_Expressions", "String_Coll_Vars", baseColumns, refColumns, joinType);
	}

	// Swaps the roles, so String_Coll_Vars becomes the base table and String_Expressions the
	// referenced table, on the same column pair.
	public static Join getReversedStringExpressionIdJoin(int joinType) {
		String[] refColumns = { "STRING_EXPRESSION_ID" };
		String[] baseColumns = { "STRING_EXPRESSION_ID" };
		return new Join("String_Coll_Vars", "String_Expressions", baseColumns, refColumns, joinType);
	}

	// A null or empty alias leaves that table unaliased; baseTableAlias applies to
	// String_Expressions and refTableAlias to String_Coll_Vars.
	public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "STRING_EXPRESSION_ID" };
		String[] refColumns = { "STRING_EXPRESSION_ID" };

		Table baseTable;
		if (baseTableAlias != null && !(baseTableAlias.isEmpty())) {
			baseTable = new Table("String_Expressions", baseTableAlias);
		} else {
			baseTable = new Table("String_Expressions");
		}

		Table refTable;
		if (refTableAlias != null && !(refTableAlias.isEmpty())) {
			refTable = new Table("String_Coll_Vars", refTableAlias);
		} else {
			refTable = new Table("String_Coll_Vars");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	// In the reversed form, baseTableAlias applies to String_Coll_Vars and refTableAlias applies
	// to String_Expressions.
	public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "STRING_EXPRESSION_ID" };
		String[] baseColumns = { "STRING_EXPRESSION_ID" };
		Table refTable;
		if (refTableAlias != null && !(refTableAlias.isEmpty())) {
			refTable = new Table("String_Expressions", refTableAlias);
		} else {
			refTable = new Table("String_Expressions");
		}

		Table baseTable;
		if (baseTableAlias != null && !(baseTableAlias.isEmpty())) {
			baseTable = new Table("String_Coll_Vars", baseTableAlias);
		} else {
			baseTable = new Table("String_Coll_Vars");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	// The composite join pairs TEMPLATE_ID with TEMPLATE_ID and VARIABLE_NAME with VARIABLE_NAME,
	// by position in the two arrays, between Collection_Variables and String_Coll_Vars.
	public static Join getTemplateIdVariableNameJoin(int joinType) {
		String[] baseColumns = { "TEMPLATE_ID","VARIABLE_NAME" };
		String[] refColumns = { "TEMPLATE_ID","VARIABLE_NAME" };
		return new Join("Collection_Variables", "String_Coll_Vars", baseColumns, refColumns, joinType);
	}

	public static Join getReversedTemplateIdVariableNameJoin(int joinType) {
		String[] refColumns = { "TEMPLATE_ID","VARIABLE_NAME" };
		String[] baseColumns = { "TEMPLATE_ID","VARIABLE_NAME" };
		return new Join("String_Coll_Vars", "Collection_Variables", baseColumns, refColumns, joinType);
	}

	public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "TEMPLATE_ID","VARIABLE_NAME" };
		String[] refColumns = { "TEMPLATE_ID","VARIABLE_NAME" };

		Table baseTable;
		if (baseTableAlias != null && !(baseTableAlias.isEmpty())) {
			baseTable = new Table("Collection_Variables", baseTableAlias);
		} else {
			baseTable = new Table("Collection_Variables");
		}

		Table refTable;
		if (refTableAlias != null && !(refTableAlias.isEmpty())) {
			refTable = new Table("String_Coll_Vars", refTableAlias);
		} else {
			refTable = new Table("String_Coll_Vars");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	// Here String_Coll_Vars is the base table and takes baseTableAlias, while Collection_Variables
	// takes refTableAlias.
	public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "TEMPLATE_ID","VARIABLE_NAME" };
		String[] baseColumns = { "TEMPLATE_ID","VARIABLE_NAME" };
		Table refTable;
		if (refTableAlias != null && !(refTableAlias.isEmpty())) {
			refTable = new Table("Collection_Variables", refTableAlias);
		} else {
			refTable = new Table("Collection_Variables");
		}

		Table baseTable;
		if (baseTableAlias != null && !(baseTableAlias.isEmpty())) {
			baseTable = new Table("String_Coll_Vars", baseTableAlias);
		} else {
			baseTable = new Table("String_Coll_Vars");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	// Data set that owns this entity; it is used by updateRelations for lookups and for the
	// relation index.
	private EntityDataSet parentDataSet;
	
	// Cached hash value, where -1 means it has not been computed yet.
	private int hashCode = -1;

	// Key column names checked by isPrimaryKey; other entities consult them through their own
	// updateRelations lookups.
	private static String pkColumns[] = { "STRING_EXPRESSION_ID" };

	private Long stringExpressionId;

	private Long templateId;

	private String variableName;

	private String attributeName;

	// Related entities filled in by updateRelations; they stay null until a matching parent has
	// been found in the data set.
	private String_Expressions stringExpressionIdBean;

	private Collection_Variables templateIdVariableNameBean;

}
