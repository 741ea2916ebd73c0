/*
 * Maps one row of the Fields_In_Record_Template table, which pairs a TEMPLATE_ID with a
 * FORM_COMPONENT_ID, to an in-memory entity held by an EntityDataSet. Values arrive through the
 * two update overloads, from a persistence Row or a positional EntityRow. updateRelations then
 * resolves each id to the matching Template_Config or Form_Component in the same data set and
 * registers the link there. The two ids together form the primary key; they drive equals,
 * hashCode, the key object, the key criteria and the compact Externalizable format. Static helpers
 * build column predicates and joins to the two referenced tables.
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

public class Fields_In_Record_Template implements Entity, Externalizable {

	/**
	 * Java serialization compares this value when reading a stream, so changing it makes earlier
	 * serialized instances unreadable.
	 */
	static final long serialVersionUID = -728768544L;

    /**
     * Immutable composite key of the two ids; the hash is computed once at construction because
     * neither field can change afterwards.
     */
    public static class FieldsInRecordTemplateEntityKey implements Entity.EntityKey {
        
        private final int hashcode;
        
        private final long templateId;
        
        private final long formComponentId;
        
        /**
         * Receives the key values as boxed objects in column order, TEMPLATE_ID then
         * FORM_COMPONENT_ID; any other count throws, and a null element fails when it is unboxed
         * into the long field.
         */
        protected FieldsInRecordTemplateEntityKey(Object... pkColArray) {
        if (pkColArray.length != 2) {
            throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
        }
        this.templateId = (Long) pkColArray[0];
        this.formComponentId = (Long) pkColArray[1];
        // Starts from -1 and adds each id's hash, so ids 5 and 7 give -1 + 5 + 7 = 11, the same
        // sum the entity's own hashCode produces for those values.
        int hashValue =  -1;
        hashValue += Long.hashCode(this.templateId);
        hashValue += Long.hashCode(this.formComponentId);
        hashcode = hashValue;
        }
         /**
          * Typed constructor for callers holding primitive ids; it fills the fields and derives
          * the hash the same way as the varargs form.
          */
         public FieldsInRecordTemplateEntityKey(long templateId,long formComponentId) {
            this.templateId = templateId;
            this.formComponentId = formComponentId;
            int hashValue =  -1;
            hashValue += Long.hashCode(this.templateId);
            hashValue += Long.hashCode(this.formComponentId);
            hashcode = hashValue;
        }
        
        @Override
        public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof FieldsInRecordTemplateEntityKey)) {
            return false;
        }
        final FieldsInRecordTemplateEntityKey passedEntityKey = (FieldsInRecordTemplateEntityKey) object;
        // Primitive longs are compared directly, so two keys are equal only when both ids match.
        if (templateId != passedEntityKey.templateId) {
            return false;
        }
        if (formComponentId != passedEntityKey.formComponentId) {
            return false;
        }
        return true;
        }
        
        @Override
        public int hashCode() {
            return this.hashcode;
        }
        
        @Override
        public String toString() {
        // Renders the key as bracketed values, for example ids 5 and 7 give "[5,7]".
        final StringBuilder sb = new StringBuilder();
        final String l = "[", r = "]", c = ",";
        sb.append(l);
        sb.append(this.templateId);
        sb.append(c);
        sb.append(this.formComponentId);
        sb.append(r);
        return sb.toString();
        }
        
    }

    /**
     * Creates an entity with no parent data set; updateRelations reads parentDataSet, so one must
     * be set before that call whenever an id is non-null.
     */
    public Fields_In_Record_Template() {
        this.hashCode = -1;
    }

    public Fields_In_Record_Template(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    @Override
    public Entity getCopy(EntityDataSet dataSet) {
        // The copy carries only the two ids into the given data set; the resolved related beans
        // are left null and the hash cache starts over.
        return new Fields_In_Record_Template(dataSet, this);
    }

    public Fields_In_Record_Template(EntityDataSet dataSet, Fields_In_Record_Template templateObject) {
        this.parentDataSet = dataSet;
        // Resets the cached hash instead of copying it, because the copy computes its own on first
        // use.
        this.hashCode = -1;
        this.templateId = templateObject.getTemplateId();
        this.formComponentId = templateObject.getFormComponentId();
    }
    public String getTableNameInDataBase() {
        return Fields_In_Record_Template.tableName;
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Both ids must be non-null here, since the key constructor unboxes them into primitive
     * fields.
     */
    public Entity.EntityKey getPrimaryKey() {
        final Object[] pkValues = { this.templateId,this.formComponentId };
        return new FieldsInRecordTemplateEntityKey(pkValues);
    }

    /**
     * Builds a row holding only the key columns, enough to identify this record without its other
     * state.
     */
    public Row getRowWithPK() {
        final Row row = new Row(Fields_In_Record_Template.tableName);
        row.set(Fields_In_Record_Template.templateIdColName,this.templateId);
        row.set(Fields_In_Record_Template.formComponentIdColName,this.formComponentId);
        return row;
    }

    /**
     * ANDs a condition on each key column against this entity's current value, giving a criteria
     * that selects just this record.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        final Predicate[] pkPredicates = new Predicate[2];
        final Column TEMPLATE_IDColumn = new Column(Fields_In_Record_Template.tableName, Fields_In_Record_Template.templateIdColName);
        pkCriteria = new Criteria(TEMPLATE_IDColumn,this.templateId,0);
        final Column FORM_COMPONENT_IDColumn = new Column(Fields_In_Record_Template.tableName, Fields_In_Record_Template.formComponentIdColName);
        pkCriteria = pkCriteria.and(new Criteria(FORM_COMPONENT_IDColumn,this.formComponentId,0));
        return pkCriteria;
    }

	/**
	 * Data set that owns this entity and is searched by updateRelations to resolve the referenced
	 * beans.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Hash cache in which -1 means not yet computed; see hashCode.
	 */
	private int hashCode = -1;

	private static final String tableName = "Fields_In_Record_Template";

	/**
	 * Key column names in key order; they are the same strings as the two column-name constants
	 * below.
	 */
	private static String[] pkColumns = { "TEMPLATE_ID", "FORM_COMPONENT_ID" };
	private static final String templateIdColName = "TEMPLATE_ID";
	private static final String templateIdDisplayName = "TEMPLATE_ID";
	private Long templateId;
	private static final String formComponentIdColName = "FORM_COMPONENT_ID";
	private static final String formComponentIdDisplayName = "FORM_COMPONENT_ID";
	private Long formComponentId;

	/**
	 * Related entities found by updateRelations; they are not part of equality, hashing or the
	 * serialized form.
	 */
	private Template_Config templateIdBean;
	private Form_Component formComponentIdBean;

	/**
	 * Returns the shared static array itself, so a caller that changes its elements also changes
	 * what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return Fields_In_Record_Template.pkColumns;
	}

	/**
	 * True only when every given name is a key column, so "TEMPLATE_ID" alone passes, a non-key
	 * name fails, and an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for (int i = 0; i < columns.length; i++) {
			if (!ArrayUtils.contains(Fields_In_Record_Template.pkColumns,
					columns[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a value by exact, case-sensitive column name; any other name yields null, the same
	 * result as an unset id.
	 */
	public Object get(String columnName) {

		if (Fields_In_Record_Template.templateIdColName.equals(columnName)) {
			return getTemplateId();
		}
		if (Fields_In_Record_Template.formComponentIdColName.equals(columnName)) {
			return getFormComponentId();
		}
		return null;
	}


	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public Long getTemplateId() {
		return this.templateId;
	}

	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId() {
		return this.formComponentId;
	}

	public void setTemplateIdBean(Template_Config templateIdBean) {
		this.templateIdBean = templateIdBean;
	}

	public Template_Config getTemplateIdBean() {
		return this.templateIdBean;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean) {
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean() {
		return this.formComponentIdBean;
	}

	/**
	 * Both predicates must match for the combined predicate to accept an entity, mirroring the
	 * two-column key.
	 */
	public static Predicate getPKPredicate(Long templateId, Long formComponentId) {
		Predicate[] andPredicate = new Predicate[2];
		andPredicate[0] = templateIdEqual(templateId);
		andPredicate[1] = formComponentIdEqual(formComponentId);
		return PredicateUtils.allPredicate(andPredicate);
	}

	/**
	 * A null row is ignored; a row from another table is rejected before any field is written, so
	 * a mismatch leaves this entity unchanged.
	 */
	public void update(Row row) throws DataAccessException,
			IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Each value is cast to Long, so a column holding another type raises ClassCastException,
		// and TEMPLATE_ID has already been set if only FORM_COMPONENT_ID fails.
		setTemplateId((Long) row.get(Fields_In_Record_Template.templateIdColName));
		setFormComponentId((Long) row.get(Fields_In_Record_Template.formComponentIdColName));
	}

	/**
	 * Reads values by position, index 0 for TEMPLATE_ID and index 1 for FORM_COMPONENT_ID,
	 * matching the key column order.
	 */
	public void update(EntityRow row) throws SQLException,
			IllegalArgumentException {

		if (row == null) {
			return;
		}

		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// A full row overwrites both ids; a partial row overwrites only the columns it carries, so
		// absent ones keep their current values.
		if (row.allColumnValuesPresent()) {

			setTemplateId((Long) row.get(0));
			setFormComponentId((Long) row.get(1));

		} else {

			if (row.isColumnValuePresent(0)) {
				setTemplateId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setFormComponentId((Long) row.get(1));
			}
		}

	}

	public void updateRelations() {

		/** Getting Bean to refer in current method */
		Template_Config fieldsInRecordTemplateFk1Entity = null;
		// Looks up the referenced Template_Config by its key when TEMPLATE_ID is that table's
		// primary key, and otherwise falls back to a predicate search on the column.
		if (this.templateId != null) {
			if (Template_Config.isPrimaryKey("TEMPLATE_ID")) {
				Template_Config.TemplateConfigEntityKey key = new Template_Config.TemplateConfigEntityKey(
						this.templateId);
				fieldsInRecordTemplateFk1Entity = (Template_Config) this.parentDataSet
						.getEntity("Template_Config", key);
			} else {
				BeanPredicate fieldsInRecordTemplateFk1Predicate = Template_Config
						.templateIdEqual(this.templateId);
				fieldsInRecordTemplateFk1Entity = (Template_Config) this.parentDataSet
						.getEntity(fieldsInRecordTemplateFk1Predicate);
			}
		}
		// When no match is found the previously set bean is kept and no relation index entry is
		// added.
		if (fieldsInRecordTemplateFk1Entity != null) {
			this.setTemplateIdBean(fieldsInRecordTemplateFk1Entity);
			// Records the link in the data set's relation index under this entity's column name,
			// so the data set can find this row from the referenced one.
			this.parentDataSet.updateRelationIndex(
					fieldsInRecordTemplateFk1Entity, this,
					Fields_In_Record_Template.templateIdColName);
		}

		/** Getting Bean to refer in current method */
		Form_Component fieldsInRecordTemplateFk2Entity = null;
		// Same resolution for the Form_Component side, keyed on FORM_COMPONENT_ID.
		if (this.formComponentId != null) {
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(
						this.formComponentId);
				fieldsInRecordTemplateFk2Entity = (Form_Component) this.parentDataSet
						.getEntity("Form_Component", key);
			} else {
				BeanPredicate fieldsInRecordTemplateFk2Predicate = Form_Component
						.formComponentIdEqual(this.formComponentId);
				fieldsInRecordTemplateFk2Entity = (Form_Component) this.parentDataSet
						.getEntity(fieldsInRecordTemplateFk2Predicate);
			}
		}
		if (fieldsInRecordTemplateFk2Entity != null) {
			this.setFormComponentIdBean(fieldsInRecordTemplateFk2Entity);
			this.parentDataSet.updateRelationIndex(
					fieldsInRecordTemplateFk2Entity, this,
					Fields_In_Record_Template.formComponentIdColName);
		}

	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object value, int operation) {
		// Column names not listed here, and operation codes outside the switch cases (such as 2 or
		// 3), fall through to false.
		if (Fields_In_Record_Template.templateIdColName.equals(columnName)) {
			switch (operation) {
			case 0:
				// Equality tests take the raw value, whereas the ordering tests cast it to Long
				// and the membership tests cast it to a collection, so the value type must suit
				// the operation.
				return BeanPredicateUtil.equal((Long) this.getTemplateId(),
						(Object) value);
			case 1:
				return BeanPredicateUtil.notEqual((Long) this.getTemplateId(),
						(Object) value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(
						(Long) this.getTemplateId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan((Long) this.getTemplateId(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual((Long) this.getTemplateId(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan((Long) this.getTemplateId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in((Long) this.getTemplateId(),
						(Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn((Long) this.getTemplateId(),
						(Collection<Long>) value);
			}
		} else if (Fields_In_Record_Template.formComponentIdColName
				.equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal((Long) this.getFormComponentId(),
						(Object) value);
			case 1:
				return BeanPredicateUtil.notEqual((Long) this.getFormComponentId(),
						(Object) value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(
						(Long) this.getFormComponentId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan((Long) this.getFormComponentId(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual((Long) this.getFormComponentId(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan((Long) this.getFormComponentId(),
						(Long) value);
			case 8:
				return BeanPredicateUtil.in((Long) this.getFormComponentId(),
						(Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn((Long) this.getFormComponentId(),
						(Collection<Long>) value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object) {
		// Compares the two ids with null-safe checks, so two entities with both ids null are
		// equal; the parent data set and related beans are ignored.
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Fields_In_Record_Template)) {
			return false;
		}

		final Fields_In_Record_Template passedFields_In_Record_Template = (Fields_In_Record_Template) object;

		boolean isPassedTemplateIdNull = passedFields_In_Record_Template
				.getTemplateId() == null;
		boolean isThisTemplateIdNull = this.templateId == null;
		// When both values are present they are compared with Long.equals; when exactly one is
		// null the entities differ.
		if (!isPassedTemplateIdNull && !isThisTemplateIdNull) {
			final Long passedtemplateId = (Long) passedFields_In_Record_Template
					.getTemplateId();
			if (!passedtemplateId.equals(this.templateId)) {
				return false;
			}
		} else if (isPassedTemplateIdNull != isThisTemplateIdNull) {
			return false;
		}

		boolean isPassedFormComponentIdNull = passedFields_In_Record_Template
				.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		if (!isPassedFormComponentIdNull && !isThisFormComponentIdNull) {
			final Long passedformComponentId = (Long) passedFields_In_Record_Template
					.getFormComponentId();
			if (!passedformComponentId.equals(this.formComponentId)) {
				return false;
			}
		} else if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Returns the cached value once computed; a null id adds nothing, so ids 5 and 7 give -1 +
		// 5 + 7 = 11, and with both ids null the sum stays at -1 and is recomputed on each call.
		if (this.hashCode != -1) {
			return this.hashCode;
		}
		if (this.templateId != null) {
			this.hashCode += this.templateId.hashCode();
		}
		if (this.formComponentId != null) {
			this.hashCode += this.formComponentId.hashCode();
		}

		return this.hashCode;
	}

	/**
	 * Lists the table name and each column with its value, for example
	 * "Fields_In_Record_Template={TEMPLATE_ID=5,FORM_COMPONENT_ID=7}".
	 */
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		final String equal = "=", comma = ",";
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append(Fields_In_Record_Template.templateIdDisplayName).append(equal).append(
				this.getTemplateId());
		sb.append(comma);
		sb.append(Fields_In_Record_Template.formComponentIdDisplayName).append(equal).append(
				this.getFormComponentId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes a one-byte marker per id, 'p' for null or 's' followed by the eight-byte long, in
	 * TEMPLATE_ID then FORM_COMPONENT_ID order; readExternal depends on this order and layout.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		if (this.templateId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.templateId);
		}

		if (this.formComponentId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.formComponentId);
		}

	}

	/**
	 * Any marker other than 'p' is taken to mean a long follows; for a 'p' marker the field keeps
	 * its current value, which is null on an instance created by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {

		if ((in.readByte()) != 'p') {
			this.templateId = in.readLong();

		}

		if ((in.readByte()) != 'p') {
			this.formComponentId = in.readLong();

		}

	}

	/**
	 * Builds a predicate on TEMPLATE_ID that other code evaluates through evaluate, passing this
	 * column name, the given value and operation code 0.
	 */
	public static BeanPredicate templateIdEqual(Long templateId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.templateIdColName, templateId,
				0);
		return beanPredicate;
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.templateIdColName, templateId,
				4);
		return beanPredicate;
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.templateIdColName, templateId,
				5);
		return beanPredicate;
	}

	/**
	 * The list is stored as the predicate value and handed to the membership test in evaluate as a
	 * collection.
	 */
	public static BeanPredicate templateIdIn(List<Long> templateId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.templateIdColName, templateId,
				8);
		return beanPredicate;
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.templateIdColName, templateId,
				6);
		return beanPredicate;
	}

	public static BeanPredicate templateIdLessThan(Long templateId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.templateIdColName, templateId,
				7);
		return beanPredicate;
	}

	public static BeanPredicate templateIdNotEqual(Long templateId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.templateIdColName, templateId,
				1);
		return beanPredicate;
	}

	/**
	 * Code 9 routes to the not-in branch of evaluate, so an entity matches when its TEMPLATE_ID is
	 * absent from the list.
	 */
	public static BeanPredicate templateIdNotIn(List<Long> templateId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.templateIdColName, templateId,
				9);
		return beanPredicate;
	}

	/**
	 * The FORM_COMPONENT_ID predicates mirror the TEMPLATE_ID ones, using the same operation codes
	 * against the other key column.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.formComponentIdColName, formComponentId,
				0);
		return beanPredicate;
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(
			Long formComponentId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.formComponentIdColName, formComponentId,
				4);
		return beanPredicate;
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.formComponentIdColName, formComponentId,
				5);
		return beanPredicate;
	}

	/**
	 * As with templateIdIn, the list becomes the collection for the membership test on
	 * FORM_COMPONENT_ID.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.formComponentIdColName, formComponentId,
				8);
		return beanPredicate;
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(
			Long formComponentId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.formComponentIdColName, formComponentId,
				6);
		return beanPredicate;
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.formComponentIdColName, formComponentId,
				7);
		return beanPredicate;
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.formComponentIdColName, formComponentId,
				1);
		return beanPredicate;
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		BeanPredicate beanPredicate = new BeanPredicate(
				Fields_In_Record_Template.tableName,
				Fields_In_Record_Template.formComponentIdColName, formComponentId,
				9);
		return beanPredicate;
	}


    /**
     * Joins Template_Config as the base table to this table as the referenced one, matching
     * TEMPLATE_ID on both sides; the join type is passed through unchanged.
     */
    public static Join getTemplateIdJoin(int jointype) {
        final String[] baseColumn = new String[] { Fields_In_Record_Template.templateIdColName };
        final String[] refColumn = new String[] { "TEMPLATE_ID" };
        return new Join("Template_Config", Fields_In_Record_Template.tableName, baseColumn, refColumn, jointype);
    }

    /**
     * Swaps the roles, making this table the base and Template_Config the referenced table on the
     * same TEMPLATE_ID columns.
     */
    public static Join getReversedTemplateIdJoin(int jointype) {
        final String[] refColumn = new String[] { Fields_In_Record_Template.templateIdColName };
        final String[] baseColumn = new String[] { "TEMPLATE_ID" };
        return new Join(Fields_In_Record_Template.tableName, "Template_Config", baseColumn, refColumn, jointype);
    }

    /**
     * A null or empty alias leaves that table unaliased; here baseTabAlias applies to
     * Template_Config and reftabAlias to this table.
     */
    public static Join getTemplateIdJoin(int jointype, final String baseTabAlias, final String reftabAlias) {
        final String[] baseColumn = new String[] { Fields_In_Record_Template.templateIdColName };
        final String[] refColumn = new String[] { "TEMPLATE_ID" };
        Table baseTable = new Table("Template_Config");
        if (baseTabAlias != null && !baseTabAlias.isEmpty()) {
            baseTable = new Table("Template_Config", baseTabAlias);
        }
        Table refTable = new Table(Fields_In_Record_Template.tableName);
        if (reftabAlias != null && !reftabAlias.isEmpty()) {
            refTable = new Table(Fields_In_Record_Template.tableName, reftabAlias);
        }
        return new Join(baseTable, refTable, baseColumn, refColumn, jointype);
    }

    /**
     * In the reversed form the aliases follow the swapped roles, so baseTabAlias names this table
     * and reftabAlias names Template_Config.
     */
    public static Join getReversedTemplateIdJoin(int jointype, final String baseTabAlias, final String reftabAlias) {
        final String[] refColumn = new String[] { Fields_In_Record_Template.templateIdColName };
        final String[] baseColumn = new String[] { "TEMPLATE_ID" };
        Table refTable = new Table("Template_Config");
        if (reftabAlias != null && !reftabAlias.isEmpty()) {
            refTable = new Table("Template_Config", reftabAlias);
        }
        Table baseTable = new Table(Fields_In_Record_Template.tableName);
        if (baseTabAlias != null && !baseTabAlias.isEmpty()) {
            baseTable = new Table(Fields_In_Record_Template.tableName, baseTabAlias);
        }
        return new Join(baseTable, refTable, baseColumn, refColumn, jointype);
    }

    /**
     * Same join shape as getTemplateIdJoin, with Form_Component as the base table and
     * FORM_COMPONENT_ID as the join column.
     */
    public static Join getFormComponentIdJoin(int jointype) {
        final String[] baseColumn = new String[] { Fields_In_Record_Template.formComponentIdColName };
        final String[] refColumn = new String[] { "FORM_COMPONENT_ID" };
        return new Join("Form_Component", Fields_In_Record_Template.tableName, baseColumn, refColumn, jointype);
    }

    /**
     * Makes this table the base and Form_Component the referenced table on FORM_COMPONENT_ID.
     */
    public static Join getReversedFormComponentIdJoin(int jointype) {
        final String[] refColumn = new String[] { Fields_In_Record_Template.formComponentIdColName };
        final String[] baseColumn = new String[] { "FORM_COMPONENT_ID" };
        return new Join(Fields_In_Record_Template.tableName, "Form_Component", baseColumn, refColumn, jointype);
    }

    /**
     * Alias handling matches the TEMPLATE_ID version: baseTabAlias is applied to Form_Component,
     * reftabAlias to this table, and blank aliases are skipped.
     */
    public static Join getFormComponentIdJoin(int jointype, final String baseTabAlias, final String reftabAlias) {
        final String[] baseColumn = new String[] { Fields_In_Record_Template.formComponentIdColName };
        final String[] refColumn = new String[] { "FORM_COMPONENT_ID" };
        Table baseTable = new Table("Form_Component");
        if (baseTabAlias != null && !baseTabAlias.isEmpty()) {
            baseTable = new Table("Form_Component", baseTabAlias);
        }
        Table refTable = new Table(Fields_In_Record_Template.tableName);
        if (reftabAlias != null && !reftabAlias.isEmpty()) {
            refTable = new Table(Fields_In_Record_Template.tableName, reftabAlias);
        }
        return new Join(baseTable, refTable, baseColumn, refColumn, jointype);
    }

    /**
     * With roles swapped, baseTabAlias names this table and reftabAlias names Form_Component.
     */
    public static Join getReversedFormComponentIdJoin(int jointype, final String baseTabAlias, final String reftabAlias) {
        final String[] refColumn = new String[] { Fields_In_Record_Template.formComponentIdColName };
        final String[] baseColumn = new String[] { "FORM_COMPONENT_ID" };
        Table refTable = new Table("Form_Component");
        if (reftabAlias != null && !reftabAlias.isEmpty()) {
            refTable = new Table("Form_Component", reftabAlias);
        }
        Table baseTable = new Table(Fields_In_Record_Template.tableName);
        if (baseTabAlias != null && !baseTabAlias.isEmpty()) {
            baseTable = new Table(Fields_In_Record_Template.tableName, baseTabAlias);
        }
        return new Join(baseTable, refTable, baseColumn, refColumn, jointype);
    }

}
