/*
 * Holds one Form_Field_Template record, keyed by FORM_COMPONENT_ID and carrying CONTENT and
 * RESULT_DATATYPE, and moves it between persistence rows, an in-memory EntityDataSet, query
 * criteria and a compact binary form. Values come in through update from a Row or an EntityRow.
 * They are matched in memory by evaluate, which uses the same operation codes that the static
 * BeanPredicate factories put into their predicates. writeExternal and readExternal write and read
 * them back in a fixed field order. Once the fields are loaded, updateRelations finds the
 * Form_Component with the same id in the parent data set and links the two, while the static Join
 * builders connect the two tables on FORM_COMPONENT_ID in either direction.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Form_Field_Template implements Entity, Externalizable {
	static final long serialVersionUID = 742598438;
	/**
	 * Cached hash value; -1 means it has not been computed yet, and hashCode adds the id's hash to
	 * this starting value.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations reads it whenever the id is non-null, so it
	 * must be set before then, by the one- or two-argument constructor or by setParentDataSet.
	 */
	private EntityDataSet parentDataSet;
	public Form_Field_Template() {
		this.hashCode = -1;
	}

	public Form_Field_Template(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the three column values from the given entity but attaches the copy to the passed
	 * data set; the linked Form_Component bean is not carried over and stays null until
	 * updateRelations runs on the copy.
	 */
	public Form_Field_Template(EntityDataSet parentDataSet, Form_Field_Template form_Field_Template) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.formComponentId = form_Field_Template.getFormComponentId();
		this.content = form_Field_Template.getContent();
		this.resultDatatype = form_Field_Template.getResultDatatype();
	}

	/**
	 * Delegates to the copy constructor, so the result belongs to the given data set and starts
	 * without a linked Form_Component bean.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_Field_Template(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Form_Field_Template";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key wraps only formComponentId, so an entity whose id is still null yields a key built
	 * from null.
	 */
	public EntityKey getPrimaryKey() {
		Object pkValue = formComponentId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Sets only the key column, which is enough to identify the record without carrying its other
	 * values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Form_Field_Template");
		row.set("FORM_COMPONENT_ID", this.formComponentId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn = new Column("Form_Field_Template", "FORM_COMPONENT_ID");
		// Uses operation code 0, the same code that evaluate routes to BeanPredicateUtil.equal.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
		return pkCriteria;
	}

	/**
	 * Shared by all instances and returned as the array itself by getPKColumnDetails, so any
	 * change a caller makes to it also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};
	private Long formComponentId;
	private String content;
	private Integer resultDatatype;
	/**
	 * Linked Form_Component, filled only by updateRelations or setFormComponentIdBean; it takes no
	 * part in equals, hashCode, toString or serialization.
	 */
	private Form_Component formComponentIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Every given name must be in pkColumns: ("FORM_COMPONENT_ID") gives true, while
	 * ("FORM_COMPONENT_ID", "CONTENT") gives false at the second name. With no arguments the loop
	 * never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ... keys) {
		for (int i=0; i<keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Unknown column names return null, which a caller cannot tell apart from a known column whose
	 * value is null.
	 */
	public Object get(String columnName) {
		if ("FORM_COMPONENT_ID".equals(columnName)) {
			return getFormComponentId();
		} else if ("CONTENT".equals(columnName)) {
			return getContent();
		} else if ("RESULT_DATATYPE".equals(columnName)) {
			return getResultDatatype();
		}
		return null;
	}

	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId() {
		return formComponentId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setResultDatatype(Integer resultDatatype) {
		this.resultDatatype = resultDatatype;
	}

	public Integer getResultDatatype() {
		return resultDatatype;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean) {
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean() {
		return formComponentIdBean;
	}

	/**
	 * Wraps the single id predicate in an all-predicate, so the result is true exactly when that
	 * one predicate is.
	 */
	public static Predicate getPKPredicate(Long formComponentId) {
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
	}

	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * All three fields are then overwritten in order, so a column value of another type fails its
	 * cast with ClassCastException after the earlier fields have already been set.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null) return;
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		this.setContent((String)row.get("CONTENT"));
		this.setResultDatatype((Integer)row.get("RESULT_DATATYPE"));
	}

	/**
	 * Reads columns by position: 0 is FORM_COMPONENT_ID, 1 is CONTENT and 2 is RESULT_DATATYPE,
	 * the same order used by get and toString.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent()) {
				this.setFormComponentId((Long)row.get(0));
				this.setContent((String)row.get(1));
				this.setResultDatatype((Integer)row.get(2));
			} else {
				if (row.isColumnValuePresent(0)) {
					this.setFormComponentId((Long)row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					this.setContent((String)row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					this.setResultDatatype((Integer)row.get(2));
				}
			}
		}
	}

	/**
	 * Does nothing when the id is null. When no matching Form_Component is found, the current bean
	 * is left as it was rather than cleared.
	 */
	public void updateRelations()
	{
		Form_Component formFieldTemplateFkEntity = null;
		if (this.formComponentId != null) {
			// If FORM_COMPONENT_ID is Form_Component's key, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate on that column.
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.formComponentId);
				formFieldTemplateFkEntity = (Form_Component) this.parentDataSet.getEntity("Form_Component", key);
			} else {
				BeanPredicate formFieldTemplateFkPredicate = Form_Component.formComponentIdEqual(this.formComponentId);
				formFieldTemplateFkEntity = (Form_Component) this.parentDataSet.getEntity(formFieldTemplateFkPredicate);
			} 
		}
		if (formFieldTemplateFkEntity != null) {
			setFormComponentIdBean(formFieldTemplateFkEntity);
			// The bean field is set first, and then the pair is registered with the data set's
			// relation index under the FORM_COMPONENT_ID column.
			this.parentDataSet.updateRelationIndex(formFieldTemplateFkEntity, this, "FORM_COMPONENT_ID");
		}
	}

	/**
	 * Matches one column against a value by operation code. Codes 0 and 1 pass the value uncast,
	 * the ordering codes 4 to 7 cast it to the column's type, and 8 and 9 cast it to a Collection,
	 * so a value of the wrong type throws ClassCastException. Codes 10 to 13 are handled only for
	 * CONTENT. Any other code or column name falls through to false; for example, code 10 on
	 * FORM_COMPONENT_ID returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operation) {
		if ("FORM_COMPONENT_ID".equals(columnName)) {
			switch (operation) {
				case 0:
					return BeanPredicateUtil.equal(this.getFormComponentId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getFormComponentId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection) value);
			}
		} else if ("CONTENT".equals(columnName)) {
			switch (operation) {
				case 0:
					return BeanPredicateUtil.equal(this.getContent(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getContent(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getContent(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getContent(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getContent(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getContent(), (String) value);
				case 8:
					return BeanPredicateUtil.in(this.getContent(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getContent(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getContent(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getContent(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(this.getContent(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(this.getContent(), (String) value);
			}
		} else if ("RESULT_DATATYPE".equals(columnName)) {
			switch (operation) {
				case 0:
					return BeanPredicateUtil.equal(this.getResultDatatype(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getResultDatatype(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getResultDatatype(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getResultDatatype(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getResultDatatype(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getResultDatatype(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(this.getResultDatatype(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getResultDatatype(), (Collection) value);
			}
		}
		return false;
	}

	/**
	 * Equality rests on formComponentId alone: two entities with the same id are equal whatever
	 * their content, and two entities whose ids are both null are also equal.
	 */
	public boolean equals(Object object) {
		if (object == null) return false;
		if ( this == object ) return true;
		if ( !(object instanceof Form_Field_Template) ) return false;
		Form_Field_Template passedForm_Field_Template = (Form_Field_Template) object;
		boolean isPassedFormComponentIdNull = passedForm_Field_Template.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		// When either id is null, the two are equal only if both are null; otherwise Long.equals
		// decides.
		if(isPassedFormComponentIdNull || isThisFormComponentIdNull) {
			if(isPassedFormComponentIdNull != isThisFormComponentIdNull) {
				return false;
			}
		} else {
			if (!(passedForm_Field_Template.getFormComponentId().equals(this.formComponentId))) return false;
		}
		return true;
	}

	/**
	 * Computed on the first call with a non-null id and then reused. An id of 5L has Long hash 5,
	 * giving -1 + 5 = 4. With a null id the value stays -1 and is returned as is.
	 */
	public int hashCode() {
		if(hashCode == -1) {
			if(this.formComponentId != null) {
				hashCode += this.formComponentId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Example output: Form_Field_Template={FORM_COMPONENT_ID=5,CONTENT=null,RESULT_DATATYPE=3};
	 * null fields print as the text null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getFormComponentId());
		sb.append(comma);
		sb.append("CONTENT");
		sb.append(equal);
		sb.append(this.getContent());
		sb.append(comma);
		sb.append("RESULT_DATATYPE");
		sb.append(equal);
		sb.append(this.getResultDatatype());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field in the fixed order id, content, result datatype, each preceded by a marker
	 * byte: 'p' when the field is null and nothing follows, 's' when its value follows.
	 * readExternal must read in the same order. Content goes through writeUTF, which throws
	 * UTFDataFormatException if its encoded form exceeds 65535 bytes. The parent data set and the
	 * linked bean are not written.
	 */
	public void writeExternal(ObjectOutput out)	throws IOException
	{
		if(this.formComponentId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.formComponentId);
		}
		if(this.content == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(this.content);
		}
		if(this.resultDatatype == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.resultDatatype);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a value follows. A field whose marker is 'p' is
	 * not assigned, so it keeps whatever value the instance already had, which is null for an
	 * instance made by the no-argument constructor that Externalizable requires.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		byte formComponentIdIndicator = in.readByte();
		if (formComponentIdIndicator != 'p') {
			this.formComponentId = in.readLong();
		}
		byte contentIndicator = in.readByte();
		if (contentIndicator != 'p') {
			this.content = in.readUTF();
		}
		byte resultDatatypeIndicator = in.readByte();
		if (resultDatatypeIndicator != 'p') {
			this.resultDatatype = in.readInt();
		}
	}

	/**
	 * Builds a predicate on this table's FORM_COMPONENT_ID with code 0, which evaluate handles
	 * with BeanPredicateUtil.equal; each factory below follows this pattern with the code that
	 * evaluate pairs with its comparison.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		BeanPredicate formComponentIdBeanPredicate = new BeanPredicate("Form_Field_Template", "FORM_COMPONENT_ID", formComponentId, 0);
		return formComponentIdBeanPredicate;
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		BeanPredicate formComponentIdBeanPredicate = new BeanPredicate("Form_Field_Template", "FORM_COMPONENT_ID", formComponentId, 4);
		return formComponentIdBeanPredicate;
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		BeanPredicate formComponentIdBeanPredicate = new BeanPredicate("Form_Field_Template", "FORM_COMPONENT_ID", formComponentId, 5);
		return formComponentIdBeanPredicate;
	}

	/**
	 * The list is passed as the value with code 8, which evaluate casts to a Collection for
	 * BeanPredicateUtil.in.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		BeanPredicate formComponentIdBeanPredicate = new BeanPredicate("Form_Field_Template", "FORM_COMPONENT_ID", formComponentId, 8);
		return formComponentIdBeanPredicate;
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		BeanPredicate formComponentIdBeanPredicate = new BeanPredicate("Form_Field_Template", "FORM_COMPONENT_ID", formComponentId, 6);
		return formComponentIdBeanPredicate;
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		BeanPredicate formComponentIdBeanPredicate = new BeanPredicate("Form_Field_Template", "FORM_COMPONENT_ID", formComponentId, 7);
		return formComponentIdBeanPredicate;
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		BeanPredicate formComponentIdBeanPredicate = new BeanPredicate("Form_Field_Template", "FORM_COMPONENT_ID", formComponentId, 1);
		return formComponentIdBeanPredicate;
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		BeanPredicate formComponentIdBeanPredicate = new BeanPredicate("Form_Field_Template", "FORM_COMPONENT_ID", formComponentId, 9);
		return formComponentIdBeanPredicate;
	}

	/**
	 * Codes 10 to 13, used by the content factories, are handled by evaluate only for the CONTENT
	 * column; on other columns they evaluate to false.
	 */
	public static BeanPredicate contentContains(String content) {
		BeanPredicate contentBeanPredicate = new BeanPredicate("Form_Field_Template", "CONTENT", content, 12);
		return contentBeanPredicate;
	}

	public static BeanPredicate contentEndsWith(String content) {
		BeanPredicate contentBeanPredicate = new BeanPredicate("Form_Field_Template", "CONTENT", content, 11);
		return contentBeanPredicate;
	}

	public static BeanPredicate contentNotContains(String content) {
		BeanPredicate contentBeanPredicate = new BeanPredicate("Form_Field_Template", "CONTENT", content, 13);
		return contentBeanPredicate;
	}

	public static BeanPredicate contentStartsWith(String content) {
		BeanPredicate contentBeanPredicate = new BeanPredicate("Form_Field_Template", "CONTENT", content, 10);
		return contentBeanPredicate;
	}

	public static BeanPredicate contentEqual(String content) {
		BeanPredicate contentBeanPredicate = new BeanPredicate("Form_Field_Template", "CONTENT", content, 0);
		return contentBeanPredicate;
	}

	public static BeanPredicate contentIn(List<String> content) {
		BeanPredicate contentBeanPredicate = new BeanPredicate("Form_Field_Template", "CONTENT", content, 8);
		return contentBeanPredicate;
	}

	public static BeanPredicate contentNotEqual(String content) {
		BeanPredicate contentBeanPredicate = new BeanPredicate("Form_Field_Template", "CONTENT", content, 1);
		return contentBeanPredicate;
	}

	public static BeanPredicate contentNotIn(List<String> content) {
		BeanPredicate contentBeanPredicate = new BeanPredicate("Form_Field_Template", "CONTENT", content, 9);
		return contentBeanPredicate;
	}

	public static BeanPredicate resultDatatypeEqual(Integer resultDatatype) {
		BeanPredicate resultDatatypeBeanPredicate = new BeanPredicate("Form_Field_Template", "RESULT_DATATYPE", resultDatatype, 0);
		return resultDatatypeBeanPredicate;
	}

	public static BeanPredicate resultDatatypeGreaterThanOrEqual(Integer resultDatatype) {
		BeanPredicate resultDatatypeBeanPredicate = new BeanPredicate("Form_Field_Template", "RESULT_DATATYPE", resultDatatype, 4);
		return resultDatatypeBeanPredicate;
	}

	public static BeanPredicate resultDatatypeGreaterThan(Integer resultDatatype) {
		BeanPredicate resultDatatypeBeanPredicate = new BeanPredicate("Form_Field_Template", "RESULT_DATATYPE", resultDatatype, 5);
		return resultDatatypeBeanPredicate;
	}

	/**
	 * Code 8 with a list of integers; evaluate checks membership of resultDatatype in that
	 * collection.
	 */
	public static BeanPredicate resultDatatypeIn(List<Integer> resultDatatype) {
		BeanPredicate resultDatatypeBeanPredicate = new BeanPredicate("Form_Field_Template", "RESULT_DATATYPE", resultDatatype, 8);
		return resultDatatypeBeanPredicate;
	}

	public static BeanPredicate resultDatatypeLessThanOrEqual(Integer resultDatatype) {
		BeanPredicate resultDatatypeBeanPredicate = new BeanPredicate("Form_Field_Template", "RESULT_DATATYPE", resultDatatype, 6);
		return resultDatatypeBeanPredicate;
	}

	public static BeanPredicate resultDatatypeLessThan(Integer resultDatatype) {
		BeanPredicate resultDatatypeBeanPredicate = new BeanPredicate("Form_Field_Template", "RESULT_DATATYPE", resultDatatype, 7);
		return resultDatatypeBeanPredicate;
	}

	public static BeanPredicate resultDatatypeNotEqual(Integer resultDatatype) {
		BeanPredicate resultDatatypeBeanPredicate = new BeanPredicate("Form_Field_Template", "RESULT_DATATYPE", resultDatatype, 1);
		return resultDatatypeBeanPredicate;
	}

	public static BeanPredicate resultDatatypeNotIn(List<Integer> resultDatatype) {
		BeanPredicate resultDatatypeBeanPredicate = new BeanPredicate("Form_Field_Template", "RESULT_DATATYPE", resultDatatype, 9);
		return resultDatatypeBeanPredicate;
	}

	/**
	 * Form_Component is the base table and Form_Field_Template the referenced one, matched on
	 * FORM_COMPONENT_ID on both sides; the type value is passed to Join unchanged.
	 */
	public static Join getFormComponentIdJoin(int type)
	{
		String[] baseCols = {"FORM_COMPONENT_ID"};
		String[] refCols = {"FORM_COMPONENT_ID"};
		Join formComponentIdJoin = new Join("Form_Component","Form_Field_Template",baseCols,refCols, type);
		return formComponentIdJoin;
	}

	/**
	 * Same column pairing with the two tables swapped, so Form_Field_Template becomes the base.
	 */
	public static Join getReversedFormComponentIdJoin(int type)
	{
		String[] refCols = {"FORM_COMPONENT_ID"};
		String[] baseCols = {"FORM_COMPONENT_ID"};
		Join formComponentIdJoin = new Join("Form_Field_Template","Form_Component",baseCols,refCols, type);
		return formComponentIdJoin;
	}

	/**
	 * A null or empty alias falls back to the plain table name, so passing null for both aliases
	 * gives the same tables as the one-argument form.
	 */
	public static Join getFormComponentIdJoin(int type, String tableAlias, String refTableAlias)
	{
		String[] baseCols = {"FORM_COMPONENT_ID"};
		String[] refCols = {"FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(tableAlias != null && !tableAlias.isEmpty()) {
			baseTable = new Table("Form_Component",tableAlias);
		} else {
			baseTable = new Table("Form_Component");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Form_Field_Template",refTableAlias);
		} else {
			refTable = new Table("Form_Field_Template");
		}
		Join formComponentIdJoin = new Join(baseTable,refTable,baseCols,refCols, type);
		return formComponentIdJoin;
	}

	/**
	 * Here the aliases apply to Form_Field_Template as the base and Form_Component as the
	 * referenced table, mirroring the aliased forward join.
	 */
	public static Join getReversedFormComponentIdJoin(int type, String tableAlias, String refTableAlias)
	{
		String[] refCols = {"FORM_COMPONENT_ID"};
		String[] baseCols = {"FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(tableAlias != null && !tableAlias.isEmpty()) {
			baseTable = new Table("Form_Field_Template",tableAlias);
		} else {
			baseTable = new Table("Form_Field_Template");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Form_Component",refTableAlias);
		} else {
			refTable = new Table("Form_Component");
		}
		Join formComponentIdJoin = new Join(baseTable,refTable,baseCols,refCols, type);
		return formComponentIdJoin;
	}
}
