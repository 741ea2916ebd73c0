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

/**
 * The entity implementation class for the database table "Form_Master_Key"
 */
public class Form_Master_Key implements Entity, Externalizable {
	/**
	 * Kept fixed so that streams written by one build of this class can be read by another.
	 */
	static final long serialVersionUID = -726337719L;

	/**
	 * -1 marks the hash as not yet computed. Every constructor resets it so that a new or copied
	 * entity computes its own hash.
	 */
	private int hashCode = -1;

	/**
	 * Parent Dataset Object
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Constructor for this entity
	 */
	public Form_Master_Key() {
		hashCode = -1;
	}

	/**
	 * Constructor for this entity
	 * 
	 * @param parentDataSet
	 *			Parent EntityDataSet
	 */
	public Form_Master_Key(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Constructor for this entity
	 * 
	 * @param parentDataSet
	 *			Parent EntityDataSet
	 * @param source
	 *			Entity object to be copied
	 */
	public Form_Master_Key(EntityDataSet parentDataSet, Form_Master_Key source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		// Only the column values are copied. The relation beans stay null until updateRelations
		// runs against the new data set.
		this.formId = source.getFormId();
		this.masterKeyId = source.getMasterKeyId();
	}

	/**
	 * Entity key implementation class for this entity
	 */
	public static class FormMasterKeyEntityKey implements Entity.EntityKey {
		private final int hashCode;
		private final long formId;

		/**
		 * Constructor for entity key
		 * 
		 * @param formId
		 */
		public FormMasterKeyEntityKey(long formId) {
			this.formId = formId;
			// The hash is computed once, which is possible because formId is final. For formId 5
			// it is 5.
			this.hashCode = Long.hashCode(formId);
		}

		/**
		 * {@inheritDoc} 
		 * </br> Overrides:
		 * </br> equals in class Object
		 */
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Requires the exact same class, not a subclass.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			FormMasterKeyEntityKey passedEntityKey = (FormMasterKeyEntityKey) object;
			if (this.formId != passedEntityKey.formId) {
				return false;
			}
			return true;
		}

		/**
		 * {@inheritDoc} 
		 * </br> Overrides:
		 * </br> hashCode in class Object
		 */
		@Override
		public int hashCode() {
			return hashCode;
		}

		/**
		 * {@inheritDoc} 
		 * </br> Overrides:
		 * </br> toString in class Object
		 */
		@Override
		public String toString() {
			return "[" + formId + "]";
		}
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_Master_Key(parentDataSet, this);
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Form_Master_Key";
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
		// formId is unboxed into the key's long, so it must be non-null here.
		return new FormMasterKeyEntityKey(formId);
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Form_Master_Key");
		row.set("FORM_ID", this.formId);
		return row;
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FORM_IDColumn = new Column("Form_Master_Key", "FORM_ID");
		pkCriteria = new Criteria(FORM_IDColumn, this.formId, 0);
		return pkCriteria;
	}
	
	/**
	 * Primary Key Columns
	 */
	private static String[] pkColumns = { "FORM_ID" };

	/**
	 * FORM_ID
	 */
	private Long formId;

	/**
	 * MASTER_KEY_ID
	 */
	private Long masterKeyId;

	private Form formIdBean;

	private Form_Component masterKeyIdBean;

	/**
	 * Returns the Primary Key columns of this entity
	 * 
	 * @return
	 *			String Array of Primary Key Columns
	 */
	public static String[] getPKColumnDetails() {
		// This returns the shared static array itself, so changing its contents also changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	 * Returns true if all the given columnNames are part of the Primary Key
	 * column of this entity
	 * 
	 * @param columnName
	 *			Names of the columns
	 * @return
	 *		true if all the columns are present in Primary Key, else false
	 */
	public static boolean isPrimaryKey(String... columnName) {
		// An empty argument list returns true, because there is no column to reject.
		for (int i = 0; i < columnName.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnName[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * {@inheritDoc} 
	 *			</br> Overrides:
	 *			</br> get in interface Entity
	 */
	@Override
	public Object get(String columnName) {
		// An unknown column returns null, which cannot be told apart from a column whose value is
		// null.
		if ("FORM_ID".equals(columnName)) {
			return this.getFormId();
		} else if ("MASTER_KEY_ID".equals(columnName)) {
			return this.getMasterKeyId();
		}
		return null;
	}

	/**
	 * Sets FORM_ID
	 *
	 * @param formId
	 */
	public void setFormId(Long formId) {
		this.formId = formId;
	}

	/**
	 * <p>
	 * This method is used to return the FORM_ID
	 * <p>
	 *
	 * @return formId
	 *					-- primary key field
	 */
	public Long getFormId() {
		return this.formId;
	}

	/**
	 * Sets MASTER_KEY_ID
	 *
	 * @param masterKeyId
	 */
	public void setMasterKeyId(Long masterKeyId) {
		this.masterKeyId = masterKeyId;
	}

	/**
	 * <p>
	 * This method is used to return the MASTER_KEY_ID
	 * <p>
	 *
	 * @return masterKeyId
	 */
	public Long getMasterKeyId() {
		return this.masterKeyId;
	}

	/**
	 * Sets formIdBean
	 *
	 * @param formIdBean
	 */
	public void setFormIdBean(Form formIdBean) {
		this.formIdBean = formIdBean;
	}

	/**
	 * <p>
	 * This method is used to return the formIdBean
	 * </p>
	 *
	 * @return formIdBean
	 */
	public Form getFormIdBean() {
		return this.formIdBean;
	}

	/**
	 * Sets masterKeyIdBean
	 *
	 * @param masterKeyIdBean
	 */
	public void setMasterKeyIdBean(Form_Component masterKeyIdBean) {
		this.masterKeyIdBean = masterKeyIdBean;
	}

	/**
	 * <p>
	 * This method is used to return the masterKeyIdBean
	 * </p>
	 *
	 * @return masterKeyIdBean
	 */
	public Form_Component getMasterKeyIdBean() {
		return this.masterKeyIdBean;
	}

	/**
	 * Returns Primary Key Predicate
	 * 
	 * @param formId
	 *			Long
	 * @return
	 *		pkPredicate
	 */
	public static Predicate getPKPredicate(Long formId) {
		// Wraps the single FORM_ID predicate so that callers receive the same all-of form a
		// multi-column key would give.
		return PredicateUtils.allPredicate(new Predicate[] { formIdEqual(formId) });
	}

	/**
	 * {@inheritDoc} 
	 * 			</br> Overrides:
	 *			</br> update in interface Entity
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// A null row is ignored. A row from another table throws, before any field is changed.
		// Column values are cast to Long.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFormId((Long) row.get("FORM_ID"));
		setMasterKeyId((Long) row.get("MASTER_KEY_ID"));
	}

	/**
	 * {@inheritDoc} 
	 * 			</br> Overrides:
	 *			</br> update in interface Entity
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Position 0 is FORM_ID and position 1 is MASTER_KEY_ID. For a partial row, only the
			// present columns are set and the others keep their current values.
			if (row.allColumnValuesPresent()) {
				setFormId((Long) row.get(0));
				setMasterKeyId((Long) row.get(1));
			}
			else {
				if (row.isColumnValuePresent(0)) {
					setFormId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					setMasterKeyId((Long) row.get(1));
				}
			}
		}
	}

	/**
	 * {@inheritDoc} 
	 * 			</br> Overrides:
	 *			</br> updateRelations in interface Entity
	 */
	@Override
	public void updateRelations() {
		Form formMasterKeyFk1Entity = null;
		Form_Component formMasterKeyFk2Entity = null;
		// parentDataSet is dereferenced here, so it must be set whenever formId or masterKeyId is
		// non-null. Form is looked up by key when FORM_ID is its primary key, and by predicate
		// otherwise.
		if (this.formId != null) {
			if (Form.isPrimaryKey("FORM_ID")) {
				Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
				formMasterKeyFk1Entity = (Form) this.parentDataSet.getEntity("Form", key);
			}
			else {
				BeanPredicate formMasterKeyFk1Predicate = Form.formIdEqual(this.formId);
				formMasterKeyFk1Entity = (Form) this.parentDataSet.getEntity(formMasterKeyFk1Predicate);
			}
		}
		// The bean and the relation index change only when the referenced entity is found. If it
		// is not found, a bean set earlier is left in place.
		if (formMasterKeyFk1Entity != null) {
			this.setFormIdBean(formMasterKeyFk1Entity);
			this.parentDataSet.updateRelationIndex(formMasterKeyFk1Entity, this, "FORM_ID");
		}
		// MASTER_KEY_ID refers to FORM_COMPONENT_ID of Form_Component.
		if (this.masterKeyId != null) {
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.masterKeyId);
				formMasterKeyFk2Entity = (Form_Component) this.parentDataSet.getEntity("Form_Component", key);
			}
			else {
				BeanPredicate formMasterKeyFk2Predicate = Form_Component.formComponentIdEqual(this.masterKeyId);
				formMasterKeyFk2Entity = (Form_Component) this.parentDataSet.getEntity(formMasterKeyFk2Predicate);
			}
		}
		if (formMasterKeyFk2Entity != null) {
			this.setMasterKeyIdBean(formMasterKeyFk2Entity);
			this.parentDataSet.updateRelationIndex(formMasterKeyFk2Entity, this, "MASTER_KEY_ID");
		}
	}

	/**
	 * {@inheritDoc} 
	 *			Overrides:
	 *			</br> evaluate in interface Entity
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// Operator codes: 0 =, 1 !=, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. These are the same
		// codes the static predicate builders below pass to BeanPredicate. Any other code, or any
		// other column name, gives false.
		if ("FORM_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getFormId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getFormId(), value);

				case 4:
					// Range comparisons cast value to Long, so a value of another type throws
					// ClassCastException. The in and not-in cases need a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (Long) value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormId(), (Long) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (Long) value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getFormId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getFormId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormId(), (Collection) value);

				default:
					break;
			}
		} else if ("MASTER_KEY_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getMasterKeyId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getMasterKeyId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getMasterKeyId(), (Long) value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getMasterKeyId(), (Long) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getMasterKeyId(), (Long) value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getMasterKeyId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getMasterKeyId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getMasterKeyId(), (Collection) value);

				default:
					break;
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc} 
	 *			</br> Overrides:
	 *			</br> equals in class Object
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Form_Master_Key)) {
			return false;
		}
		Form_Master_Key passedForm_Master_Key = (Form_Master_Key) object;
		// Equality looks only at FORM_ID, the primary key, and ignores MASTER_KEY_ID. Two entities
		// whose formId is null compare equal. This matches hashCode, which also uses only formId.
		boolean isPassedFormIdNull = passedForm_Master_Key.getFormId() == null;
		boolean isThisFormIdNull = this.formId == null;
		if ((!isPassedFormIdNull) && (!isThisFormIdNull)) {
			if (!passedForm_Master_Key.getFormId().equals(this.formId)) {
				return false;
			}
		}
		else if (isPassedFormIdNull != isThisFormIdNull) {
				return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc} 
	 *			</br> Overrides:
	 *			</br> hashCode in class Object
	 */
	@Override
	public int hashCode() {
		// The cache is filled on the first call made while formId is non-null and kept from then
		// on. For formId 5 the result is -1 + 5 = 4. While formId is null the result is -1 and
		// nothing is cached.
		if (hashCode == -1) {
			if (this.formId != null) {
				hashCode += this.formId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * {@inheritDoc} 
	 *			</br> Overrides:
	 *			</br> toString in class Object
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_ID");
		sb.append(equal);
		// Example output: Form_Master_Key={FORM_ID=5,MASTER_KEY_ID=null}.
		sb.append(this.getFormId());
		sb.append(comma);
		sb.append("MASTER_KEY_ID");
		sb.append(equal);
		sb.append(this.getMasterKeyId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * {@inheritDoc} 
	 *			Overrides:
	 *			</br> writeExternal in interface Externalizable
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// marker byte: 112 for null, 115 for a value that follows
		if (this.formId == null) {
			// Each field is written as one marker byte, then 8 bytes if the value is present. Both
			// set takes 18 bytes; both null takes 2. FORM_ID is written before MASTER_KEY_ID, and
			// readExternal must read them in the same order. parentDataSet and the relation beans
			// are not written.
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.formId);
		}
		if (this.masterKeyId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.masterKeyId);
		}
	}

	/**
	 * {@inheritDoc} 
	 *			Overrides:
	 *			</br> readExternal in interface Externalizable
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// a value follows only if the marker byte is not the null marker
		if (in.readByte() != 112) {
			// Any marker other than 112 is taken to mean a value follows. On the null marker the
			// field keeps its current value, which is null after the no-argument constructor.
			this.formId = in.readLong();
		}
		if (in.readByte() != 112) {
			this.masterKeyId = in.readLong();
		}
	}

	/**
	 * FormMasterKey.formId = ? (equal)
	 *
	 * @param formId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate formIdEqual(Long formId) {
		// Operator 0 here must match case 0 in evaluate. The same pairing holds for each builder
		// below.
		return new BeanPredicate("Form_Master_Key", "FORM_ID", formId, 0);
	}

	/**
	 * FormMasterKey.formId >= ? (greaterThanOrEqual)
	 *
	 * @param formId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
		return new BeanPredicate("Form_Master_Key", "FORM_ID", formId, 4);
	}

	/**
	 * FormMasterKey.formId > ? (greaterThan)
	 *
	 * @param formId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate formIdGreaterThan(Long formId) {
		return new BeanPredicate("Form_Master_Key", "FORM_ID", formId, 5);
	}

	/**
	 * FormMasterKey.formId in (?) (in)
	 *
	 * @param formId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate formIdIn(List<Long> formId) {
		return new BeanPredicate("Form_Master_Key", "FORM_ID", formId, 8);
	}

	/**
	 * FormMasterKey.formId <= ? (lessThanOrEqual)
	 *
	 * @param formId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate formIdLessThanOrEqual(Long formId) {
		return new BeanPredicate("Form_Master_Key", "FORM_ID", formId, 6);
	}

	/**
	 * FormMasterKey.formId < ? (lessThan)
	 *
	 * @param formId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate formIdLessThan(Long formId) {
		return new BeanPredicate("Form_Master_Key", "FORM_ID", formId, 7);
	}

	/**
	 * FormMasterKey.formId != ? (notEqual)
	 *
	 * @param formId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate formIdNotEqual(Long formId) {
		return new BeanPredicate("Form_Master_Key", "FORM_ID", formId, 1);
	}

	/**
	 * FormMasterKey.formId not in (?) (notIN)
	 *
	 * @param formId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate formIdNotIn(List<Long> formId) {
		return new BeanPredicate("Form_Master_Key", "FORM_ID", formId, 9);
	}

	/**
	 * FormMasterKey.masterKeyId = ? (equal)
	 *
	 * @param masterKeyId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate masterKeyIdEqual(Long masterKeyId) {
		return new BeanPredicate("Form_Master_Key", "MASTER_KEY_ID", masterKeyId, 0);
	}

	/**
	 * FormMasterKey.masterKeyId >= ? (greaterThanOrEqual)
	 *
	 * @param masterKeyId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate masterKeyIdGreaterThanOrEqual(Long masterKeyId) {
		return new BeanPredicate("Form_Master_Key", "MASTER_KEY_ID", masterKeyId, 4);
	}

	/**
	 * FormMasterKey.masterKeyId > ? (greaterThan)
	 *
	 * @param masterKeyId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate masterKeyIdGreaterThan(Long masterKeyId) {
		return new BeanPredicate("Form_Master_Key", "MASTER_KEY_ID", masterKeyId, 5);
	}

	/**
	 * FormMasterKey.masterKeyId in (?) (in)
	 *
	 * @param masterKeyId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate masterKeyIdIn(List<Long> masterKeyId) {
		return new BeanPredicate("Form_Master_Key", "MASTER_KEY_ID", masterKeyId, 8);
	}

	/**
	 * FormMasterKey.masterKeyId <= ? (lessThanOrEqual)
	 *
	 * @param masterKeyId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate masterKeyIdLessThanOrEqual(Long masterKeyId) {
		return new BeanPredicate("Form_Master_Key", "MASTER_KEY_ID", masterKeyId, 6);
	}

	/**
	 * FormMasterKey.masterKeyId < ? (lessThan)
	 *
	 * @param masterKeyId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate masterKeyIdLessThan(Long masterKeyId) {
		return new BeanPredicate("Form_Master_Key", "MASTER_KEY_ID", masterKeyId, 7);
	}

	/**
	 * FormMasterKey.masterKeyId != ? (notEqual)
	 *
	 * @param masterKeyId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate masterKeyIdNotEqual(Long masterKeyId) {
		return new BeanPredicate("Form_Master_Key", "MASTER_KEY_ID", masterKeyId, 1);
	}

	/**
	 * FormMasterKey.masterKeyId not in (?) (notIN)
	 *
	 * @param masterKeyId
	 *
	 * @return BeanPredicate
	 */
	public static BeanPredicate masterKeyIdNotIn(List<Long> masterKeyId) {
		return new BeanPredicate("Form_Master_Key", "MASTER_KEY_ID", masterKeyId, 9);
	}

	/**
	 * Join single reference fields Form and Form_Master_Key
	 *
	 * @param joinType join type
	 *
	 * @return Join join
	 */
	public static Join getFormIdJoin(int joinType) {
		String[] baseColumns = { "FORM_ID" };
		String[] refColumns = { "FORM_ID" };
		// Form is the base table and Form_Master_Key is the referencing table, joined on FORM_ID
		// in both.
		Join join = new Join("Form", "Form_Master_Key", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Join single reference fields Form_Master_Key and Form
	 *
	 * @param joinType join type
	 *
	 * @return Join join
	 */
	public static Join getReversedFormIdJoin(int joinType) {
		String[] refColumns = { "FORM_ID" };
		String[] baseColumns = { "FORM_ID" };
		// Same columns with the tables swapped, so Form_Master_Key is the base table.
		Join join = new Join("Form_Master_Key", "Form", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Join single reference fields Form and Form_Master_Key using table aliases
	 *
	 * @param joinType join type
	 * @param baseTableAlias base table alias
	 * @param refTableAlias reference table alias
	 *
	 * @return Join join
	 */
	public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "FORM_ID" };
		String[] refColumns = { "FORM_ID" };
		// A null or empty alias falls back to the plain table name.
		Table base = (baseTableAlias != null) && !baseTableAlias.isEmpty()
				? new Table("Form", baseTableAlias) : new Table("Form");
		Table ref = (refTableAlias != null) && !refTableAlias.isEmpty()
				? new Table("Form_Master_Key", refTableAlias) : new Table("Form_Master_Key");
		Join join = new Join(base, ref, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Join single reference fields Form_Master_Key and Form using table aliases
	 *
	 * @param joinType join type
	 * @param baseTableAlias base table alias
	 * @param refTableAlias reference table alias
	 *
	 * @return Join join
	 */
	public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "FORM_ID" };
		String[] baseColumns = { "FORM_ID" };
		// Here baseTableAlias applies to Form_Master_Key and refTableAlias applies to Form.
		Table ref = (refTableAlias != null) && !refTableAlias.isEmpty()
				? new Table("Form", refTableAlias) : new Table("Form");
		Table base = (baseTableAlias != null) && !baseTableAlias.isEmpty()
				? new Table("Form_Master_Key", baseTableAlias) : new Table("Form_Master_Key");
		Join join = new Join(base, ref, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Join single reference fields Form_Component and Form_Master_Key
	 *
	 * @param joinType join type
	 *
	 * @return Join join
	 */
	public static Join getMasterKeyIdJoin(int joinType) {
		// The column names differ on each side: Form_Component.FORM_COMPONENT_ID is matched to
		// Form_Master_Key.MASTER_KEY_ID.
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "MASTER_KEY_ID" };
		Join join = new Join("Form_Component", "Form_Master_Key", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Join single reference fields Form_Master_Key and Form_Component
	 *
	 * @param joinType join type
	 *
	 * @return Join join
	 */
	public static Join getReversedMasterKeyIdJoin(int joinType) {
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "MASTER_KEY_ID" };
		Join join = new Join("Form_Master_Key", "Form_Component", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Join single reference fields Form_Component and Form_Master_Key using table aliases
	 *
	 * @param joinType join type
	 * @param baseTableAlias base table alias
	 * @param refTableAlias reference table alias
	 *
	 * @return Join join
	 */
	public static Join getMasterKeyIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "MASTER_KEY_ID" };
		Table base = (baseTableAlias != null) && !baseTableAlias.isEmpty()
				? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
		Table ref = (refTableAlias != null) && !refTableAlias.isEmpty()
				? new Table("Form_Master_Key", refTableAlias) : new Table("Form_Master_Key");
		Join join = new Join(base, ref, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Join single reference fields Form_Master_Key and Form_Component using table aliases
	 *
	 * @param joinType join type
	 * @param baseTableAlias base table alias
	 * @param refTableAlias reference table alias
	 *
	 * @return Join join
	 */
	public static Join getReversedMasterKeyIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "MASTER_KEY_ID" };
		// Here baseTableAlias applies to Form_Master_Key and refTableAlias applies to
		// Form_Component.
		Table ref = (refTableAlias != null) && !refTableAlias.isEmpty()
				? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
		Table base = (baseTableAlias != null) && !baseTableAlias.isEmpty()
				? new Table("Form_Master_Key", baseTableAlias) : new Table("Form_Master_Key");
		Join join = new Join(base, ref, baseColumns, refColumns, joinType);
		return join;
	}

}
