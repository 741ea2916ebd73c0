/*
 * Maps one row of the Open_Form_Prediction table to an in-memory entity holding four nullable Long
 * ids, keyed by FORM_PREDICTION_MODEL_ID alone. Values arrive through update, either from a named
 * Row or from a positional EntityRow. updateRelations then resolves each non-null id against the
 * parent EntityDataSet and records the links, so the parent data set must be set and the
 * referenced entities loaded first. evaluate and the static BeanPredicate factories share one set
 * of numeric operation codes for in-memory matching, while getPrimaryKeyCriteria and the Join
 * builders serve database queries. writeExternal and readExternal carry only the four ids.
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

/**
 * Identity for equals, hashCode and the entity key rests only on formPredictionModelId; the other
 * three ids are plain data and foreign keys.
 */
public class Open_Form_Prediction implements Entity, Externalizable {

	/**
	 * Externalizable classes are still matched on this id when a stream is read, so changing it
	 * makes previously written streams unreadable.
	 */
	static final long serialVersionUID = 1376340105L;

	/** -1 means the hash code has not been computed yet. */
	private int hashCode = -1;

	/**
	 * Owning data set. updateRelations looks up referenced entities in it and dereferences it
	 * whenever any id is non-null, so it must be set before that call. It is not written by
	 * writeExternal.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable requires so readExternal can fill a
	 * fresh instance; parentDataSet stays null until setParentDataSet is called.
	 */
	public Open_Form_Prediction() {
		hashCode = -1;
	}

	public Open_Form_Prediction(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four id values. The linked entity fields start null, so updateRelations must
	 * run against the new parent data set to relink them; hashCode is reset so the copy computes
	 * its own.
	 */
	public Open_Form_Prediction(EntityDataSet parentDataSet, Open_Form_Prediction source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.formPredictionModelId = source.getFormPredictionModelId();
		this.applicationId = source.getApplicationId();
		this.formId = source.getFormId();
		this.targetFieldId = source.getTargetFieldId();
	}

	/**
	 * Lookup key for an entity in a data set. Two keys are equal exactly when their model ids
	 * match, and the hash is computed once in the constructor because the id is final.
	 */
	public static class OpenFormPredictionEntityKey implements Entity.EntityKey {
		private final int hashCode;

		private final long formPredictionModelId;

		/**
		 * The parameter is a primitive long, so a null Long is unboxed and throws
		 * NullPointerException, which is what getPrimaryKey does when the id is unset.
		 */
		public OpenFormPredictionEntityKey(long formPredictionModelId) {
			this.formPredictionModelId = formPredictionModelId;
			hashCode = Long.hashCode(formPredictionModelId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object == null || getClass() != object.getClass()) {
				return false;
			}
			OpenFormPredictionEntityKey passedEntityKey = (OpenFormPredictionEntityKey) object;
			if (this.formPredictionModelId != passedEntityKey.formPredictionModelId) {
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
			// Example: id 42 gives [42].
			return "[" + this.formPredictionModelId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Delegates to the copy constructor, so the copy carries ids only, not linked entities.
		return new Open_Form_Prediction(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Open_Form_Prediction";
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
		// A new key is built on every call. It equals any other key for the same id, so it still
		// works as a map key.
		return new OpenFormPredictionEntityKey(formPredictionModelId);
	}

	@Override
	public Row getRowWithPK() {
		// Carries only the primary key column, enough to identify the row, not its other values.
		Row row = new Row(getTableNameInDataBase());
		row.set("FORM_PREDICTION_MODEL_ID", this.formPredictionModelId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FORM_PREDICTION_MODEL_IDColumn = new Column("Open_Form_Prediction", "FORM_PREDICTION_MODEL_ID");
		// Uses code 0, which evaluate and formPredictionModelIdEqual also treat as equality.
		pkCriteria = new Criteria(FORM_PREDICTION_MODEL_IDColumn, this.formPredictionModelId, 0);
		return pkCriteria;
	}

	/**
	 * Single-column primary key. isPrimaryKey checks against this array, and getPKColumnDetails
	 * hands out the array itself, so writing to the returned array changes what isPrimaryKey
	 * accepts.
	 */
	private static String[] pkColumns = { "FORM_PREDICTION_MODEL_ID" };

	/**
	 * The four nullable ids keep one fixed order in update(EntityRow) positions 0 to 3, toString,
	 * writeExternal and readExternal: model id, application id, form id, target field id.
	 */
	private Long formPredictionModelId;

	private Long applicationId;

	private Long formId;

	private Long targetFieldId;

	/**
	 * Linked entities resolved from the matching ids. Only updateRelations and the setters assign
	 * them, and neither update method clears them when an id changes.
	 */
	private Form_Prediction_Model formPredictionModelIdBean;

	private WebApplication applicationIdBean;

	private Form formIdBean;

	private Zia_Prediction_Field targetFieldIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a primary key column. Example:
	 * (FORM_PREDICTION_MODEL_ID) gives true, while (FORM_PREDICTION_MODEL_ID, FORM_ID) stops at
	 * FORM_ID and gives false. A call with no names gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (ArrayUtils.contains(pkColumns, keys[i]) == false) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if ("FORM_PREDICTION_MODEL_ID".equals(columnName)) {
			return getFormPredictionModelId();
		}
		if ("APPLICATION_ID".equals(columnName)) {
			return getApplicationId();
		}
		if ("FORM_ID".equals(columnName)) {
			return getFormId();
		}
		if ("TARGET_FIELD_ID".equals(columnName)) {
			return getTargetFieldId();
		}
		return null;
	}

	/**
	 * hashCode computes only while its cache is -1, so changing the id after hashCode has run
	 * leaves the cached hash unchanged; set the id before the entity enters a hash-based
	 * collection.
	 */
	public void setFormPredictionModelId(Long formPredictionModelId) {
		this.formPredictionModelId = formPredictionModelId;
	}

	public Long getFormPredictionModelId() {
		return this.formPredictionModelId;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public Long getApplicationId() {
		return this.applicationId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public Long getFormId() {
		return this.formId;
	}

	public void setTargetFieldId(Long targetFieldId) {
		this.targetFieldId = targetFieldId;
	}

	public Long getTargetFieldId() {
		return this.targetFieldId;
	}

	public void setFormPredictionModelIdBean(Form_Prediction_Model formPredictionModelIdBean) {
		this.formPredictionModelIdBean = formPredictionModelIdBean;
	}

	public Form_Prediction_Model getFormPredictionModelIdBean() {
		return this.formPredictionModelIdBean;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean() {
		return this.applicationIdBean;
	}

	public void setFormIdBean(Form formIdBean) {
		this.formIdBean = formIdBean;
	}

	public Form getFormIdBean() {
		return this.formIdBean;
	}

	public void setTargetFieldIdBean(Zia_Prediction_Field targetFieldIdBean) {
		this.targetFieldIdBean = targetFieldIdBean;
	}

	public Zia_Prediction_Field getTargetFieldIdBean() {
		return this.targetFieldIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-predicate, which holds only when that one
	 * predicate holds, so the result matches by model id alone.
	 */
	public static Predicate getPKPredicate(Long formPredictionModelId) {
		return PredicateUtils.allPredicate(new Predicate[] { formPredictionModelIdEqual(formPredictionModelId) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves every field as it was.
		if (row == null) {
			return;
		}
		// Rejects a row from any other table before any field is assigned, so a name mismatch
		// never leaves the entity half-updated.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is assigned from the row, unlike the partial path of update(EntityRow). A
		// value that is not a Long throws ClassCastException at its cast, leaving the fields
		// before it already set.
		setFormPredictionModelId((Long) row.get("FORM_PREDICTION_MODEL_ID"));
		setApplicationId((Long) row.get("APPLICATION_ID"));
		setFormId((Long) row.get("FORM_ID"));
		setTargetFieldId((Long) row.get("TARGET_FIELD_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		// Values are read by position 0 to 3, in the order model id, application id, form id,
		// target field id, so this order must match the EntityRow layout for this table.
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		else if (row.allColumnValuesPresent()) {
			setFormPredictionModelId((Long) row.get(0));
			setApplicationId((Long) row.get(1));
			setFormId((Long) row.get(2));
			setTargetFieldId((Long) row.get(3));
		} else {
			if (row.isColumnValuePresent(0)) {
				setFormPredictionModelId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setApplicationId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setFormId((Long) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setTargetFieldId((Long) row.get(3));
			}
		}
	}

	@Override
	public void updateRelations() {
		// Each of the four blocks follows one pattern. A null id skips the lookup. If the
		// referenced column is that entity's primary key, the entity is fetched directly by key,
		// otherwise by a predicate match. A found entity is stored in the bean field and
		// registered in the parent's relation index under this table's column name. A missing
		// entity leaves the bean field unchanged.
		Form_Prediction_Model openFormPredictionFk1Entity = null;
		// parentDataSet is dereferenced inside this branch, so it must be set whenever the id is
		// non-null.
		if (this.formPredictionModelId != null) {
			if (Form_Prediction_Model.isPrimaryKey("FORM_PREDICTION_MODEL_ID")) {
				EntityKey openFormPredictionFk1EntityKey = new Form_Prediction_Model.FormPredictionModelEntityKey(this.formPredictionModelId);
				openFormPredictionFk1Entity = (Form_Prediction_Model) parentDataSet.getEntity("Form_Prediction_Model", openFormPredictionFk1EntityKey);
			} else {
				BeanPredicate openFormPredictionFk1Predicate = Form_Prediction_Model.formPredictionModelIdEqual(this.formPredictionModelId);
				openFormPredictionFk1Entity = (Form_Prediction_Model) parentDataSet.getEntity(openFormPredictionFk1Predicate);
			}
		}
		if (openFormPredictionFk1Entity != null) {
			setFormPredictionModelIdBean(openFormPredictionFk1Entity);
			this.parentDataSet.updateRelationIndex(openFormPredictionFk1Entity, this, "FORM_PREDICTION_MODEL_ID");
		}
		WebApplication openFormPredictionFk2Entity = null;
		if (this.applicationId != null) {
			if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
				EntityKey openFormPredictionFk2EntityKey = new WebApplication.WebApplicationEntityKey(this.applicationId);
				openFormPredictionFk2Entity = (WebApplication) parentDataSet.getEntity("WebApplication", openFormPredictionFk2EntityKey);
			} else {
				BeanPredicate openFormPredictionFk2Predicate = WebApplication.applicationIdEqual(this.applicationId);
				openFormPredictionFk2Entity = (WebApplication) parentDataSet.getEntity(openFormPredictionFk2Predicate);
			}
		}
		if (openFormPredictionFk2Entity != null) {
			setApplicationIdBean(openFormPredictionFk2Entity);
			this.parentDataSet.updateRelationIndex(openFormPredictionFk2Entity, this, "APPLICATION_ID");
		}
		Form openFormPredictionFk3Entity = null;
		if (this.formId != null) {
			if (Form.isPrimaryKey("FORM_ID")) {
				EntityKey openFormPredictionFk3EntityKey = new Form.FormEntityKey(this.formId);
				openFormPredictionFk3Entity = (Form) parentDataSet.getEntity("Form", openFormPredictionFk3EntityKey);
			} else {
				BeanPredicate openFormPredictionFk3Predicate = Form.formIdEqual(this.formId);
				openFormPredictionFk3Entity = (Form) parentDataSet.getEntity(openFormPredictionFk3Predicate);
			}
		}
		if (openFormPredictionFk3Entity != null) {
			setFormIdBean(openFormPredictionFk3Entity);
			this.parentDataSet.updateRelationIndex(openFormPredictionFk3Entity, this, "FORM_ID");
		}
		Zia_Prediction_Field openFormPredictionFk4Entity = null;
		if (this.targetFieldId != null) {
			// The referenced column here is ZIA_PREDICTION_FIELD_ID, while the index below is
			// registered under TARGET_FIELD_ID; unlike the other three links, the two names
			// differ.
			if (Zia_Prediction_Field.isPrimaryKey("ZIA_PREDICTION_FIELD_ID")) {
				EntityKey openFormPredictionFk4EntityKey = new Zia_Prediction_Field.ZiaPredictionFieldEntityKey(this.targetFieldId);
				openFormPredictionFk4Entity = (Zia_Prediction_Field) parentDataSet.getEntity("Zia_Prediction_Field", openFormPredictionFk4EntityKey);
			} else {
				BeanPredicate openFormPredictionFk4Predicate = Zia_Prediction_Field.ziaPredictionFieldIdEqual(this.targetFieldId);
				openFormPredictionFk4Entity = (Zia_Prediction_Field) parentDataSet.getEntity(openFormPredictionFk4Predicate);
			}
		}
		if (openFormPredictionFk4Entity != null) {
			setTargetFieldIdBean(openFormPredictionFk4Entity);
			this.parentDataSet.updateRelationIndex(openFormPredictionFk4Entity, this, "TARGET_FIELD_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operation) {
		if ("FORM_PREDICTION_MODEL_ID".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(this.getFormPredictionModelId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getFormPredictionModelId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFormPredictionModelId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getFormPredictionModelId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFormPredictionModelId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getFormPredictionModelId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getFormPredictionModelId(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getFormPredictionModelId(), (Collection<?>) value);
			}
		}
		else if ("APPLICATION_ID".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(this.getApplicationId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getApplicationId(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection<?>) value);
			}
		}
		else if ("FORM_ID".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(this.getFormId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getFormId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getFormId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getFormId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getFormId(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getFormId(), (Collection<?>) value);
			}
		}
		else if ("TARGET_FIELD_ID".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(this.getTargetFieldId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getTargetFieldId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getTargetFieldId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getTargetFieldId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getTargetFieldId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getTargetFieldId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getTargetFieldId(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getTargetFieldId(), (Collection<?>) value);
			}
		}
		// Reached for an unknown column name or for an operation code not listed, such as 2 or 3.
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Open_Form_Prediction)) {
			return false;
		}
		Open_Form_Prediction passedOpen_Form_Prediction = (Open_Form_Prediction) object;
		{
			boolean isPassedFormPredictionModelIdNull = passedOpen_Form_Prediction.getFormPredictionModelId() == null;
			boolean isThisFormPredictionModelIdNull = this.formPredictionModelId == null;
			// Both ids non-null means the values are compared; exactly one null means unequal;
			// both null falls through as equal.
			if (isPassedFormPredictionModelIdNull == false && isThisFormPredictionModelIdNull == false) {
				if (!passedOpen_Form_Prediction.getFormPredictionModelId().equals(this.formPredictionModelId)) {
					return false;
				}
			} else if (isPassedFormPredictionModelIdNull != isThisFormPredictionModelIdNull) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		if (hashCode == -1) {
			if (this.formPredictionModelId != null) {
				hashCode += this.formPredictionModelId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_PREDICTION_MODEL_ID"); 
		sb.append(equal);
		sb.append(getFormPredictionModelId());
		sb.append(comma);
		sb.append("APPLICATION_ID"); 
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("FORM_ID"); 
		sb.append(equal);
		sb.append(getFormId());
		sb.append(comma);
		sb.append("TARGET_FIELD_ID"); 
		sb.append(equal);
		sb.append(getTargetFieldId());
		sb.append("}");
		return sb.toString();
	}

	// Each value is preceded by a marker byte: 112 for null, 115 for a present value.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in the fixed order model id, application id, form id, target field
		// id, and readExternal reads them in the same order. A present value takes 9 bytes and a
		// null takes 1, so four present ids take 36 bytes and four nulls take 4.
		if (this.formPredictionModelId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.formPredictionModelId);
		}
		if (this.applicationId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.applicationId);
		}
		if (this.formId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.formId);
		}
		if (this.targetFieldId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.targetFieldId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 112 is taken as present and is followed by a long. A null marker
		// leaves the field untouched rather than setting it to null; on a fresh no-arg instance
		// that means it stays null.
		if (!((in.readByte()) == 112)) {
			this.formPredictionModelId = in.readLong();
		}
		if (!((in.readByte()) == 112)) {
			this.applicationId = in.readLong();
		}
		if (!((in.readByte()) == 112)) {
			this.formId = in.readLong();
		}
		if (!((in.readByte()) == 112)) {
			this.targetFieldId = in.readLong();
		}
	}

	/**
	 * Each factory builds a predicate on this table for one column, using the same operation codes
	 * evaluate handles: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in.
	 */
	public static BeanPredicate formPredictionModelIdEqual(Long formPredictionModelId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 0);
	}

	public static BeanPredicate formPredictionModelIdGreaterThanOrEqual(Long formPredictionModelId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 4);
	}

	public static BeanPredicate formPredictionModelIdGreaterThan(Long formPredictionModelId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 5);
	}

	/**
	 * The in and not-in factories take a List of ids, which evaluate reads through its Collection
	 * cast.
	 */
	public static BeanPredicate formPredictionModelIdIn(List<Long> formPredictionModelId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 8);
	}

	public static BeanPredicate formPredictionModelIdLessThanOrEqual(Long formPredictionModelId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 6);
	}

	public static BeanPredicate formPredictionModelIdLessThan(Long formPredictionModelId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 7);
	}

	public static BeanPredicate formPredictionModelIdNotEqual(Long formPredictionModelId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 1);
	}

	public static BeanPredicate formPredictionModelIdNotIn(List<Long> formPredictionModelId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 9);
	}

	public static BeanPredicate applicationIdEqual(Long applicationId) {
		return new BeanPredicate("Open_Form_Prediction", "APPLICATION_ID", applicationId, 0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new BeanPredicate("Open_Form_Prediction", "APPLICATION_ID", applicationId, 4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("Open_Form_Prediction", "APPLICATION_ID", applicationId, 5);
	}

	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("Open_Form_Prediction", "APPLICATION_ID", applicationId, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("Open_Form_Prediction", "APPLICATION_ID", applicationId, 6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("Open_Form_Prediction", "APPLICATION_ID", applicationId, 7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new BeanPredicate("Open_Form_Prediction", "APPLICATION_ID", applicationId, 1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("Open_Form_Prediction", "APPLICATION_ID", applicationId, 9);
	}

	public static BeanPredicate formIdEqual(Long formId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_ID", formId, 0);
	}

	public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_ID", formId, 4);
	}

	public static BeanPredicate formIdGreaterThan(Long formId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_ID", formId, 5);
	}

	public static BeanPredicate formIdIn(List<Long> formId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_ID", formId, 8);
	}

	public static BeanPredicate formIdLessThanOrEqual(Long formId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_ID", formId, 6);
	}

	public static BeanPredicate formIdLessThan(Long formId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_ID", formId, 7);
	}

	public static BeanPredicate formIdNotEqual(Long formId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_ID", formId, 1);
	}

	public static BeanPredicate formIdNotIn(List<Long> formId) {
		return new BeanPredicate("Open_Form_Prediction", "FORM_ID", formId, 9);
	}

	public static BeanPredicate targetFieldIdEqual(Long targetFieldId) {
		return new BeanPredicate("Open_Form_Prediction", "TARGET_FIELD_ID", targetFieldId, 0);
	}

	public static BeanPredicate targetFieldIdGreaterThanOrEqual(Long targetFieldId) {
		return new BeanPredicate("Open_Form_Prediction", "TARGET_FIELD_ID", targetFieldId, 4);
	}

	public static BeanPredicate targetFieldIdGreaterThan(Long targetFieldId) {
		return new BeanPredicate("Open_Form_Prediction", "TARGET_FIELD_ID", targetFieldId, 5);
	}

	public static BeanPredicate targetFieldIdIn(List<Long> targetFieldId) {
		return new BeanPredicate("Open_Form_Prediction", "TARGET_FIELD_ID", targetFieldId, 8);
	}

	public static BeanPredicate targetFieldIdLessThanOrEqual(Long targetFieldId) {
		return new BeanPredicate("Open_Form_Prediction", "TARGET_FIELD_ID", targetFieldId, 6);
	}

	public static BeanPredicate targetFieldIdLessThan(Long targetFieldId) {
		return new BeanPredicate("Open_Form_Prediction", "TARGET_FIELD_ID", targetFieldId, 7);
	}

	public static BeanPredicate targetFieldIdNotEqual(Long targetFieldId) {
		return new BeanPredicate("Open_Form_Prediction", "TARGET_FIELD_ID", targetFieldId, 1);
	}

	public static BeanPredicate targetFieldIdNotIn(List<Long> targetFieldId) {
		return new BeanPredicate("Open_Form_Prediction", "TARGET_FIELD_ID", targetFieldId, 9);
	}

	/**
	 * The forward join has the referenced table as base and this table as the referencing side,
	 * joined on the equal-named column. The reversed form below swaps the two tables and the
	 * column arrays, and joinType is passed through unchanged.
	 */
	public static Join getFormPredictionModelIdJoin(int joinType) {
		String[] baseColumns = { "FORM_PREDICTION_MODEL_ID" };
		String[] refColumns = { "FORM_PREDICTION_MODEL_ID" };
		return new Join("Form_Prediction_Model", "Open_Form_Prediction", baseColumns, refColumns, joinType);
	}

	public static Join getReversedFormPredictionModelIdJoin(int joinType) {
		String[] refColumns = { "FORM_PREDICTION_MODEL_ID" };
		String[] baseColumns = { "FORM_PREDICTION_MODEL_ID" };
		return new Join("Open_Form_Prediction", "Form_Prediction_Model", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name. Here baseTableAlias names
	 * Form_Prediction_Model and refTableAlias names this table.
	 */
	public static Join getFormPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "FORM_PREDICTION_MODEL_ID" };
		String[] refColumns = { "FORM_PREDICTION_MODEL_ID" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Prediction_Model", baseTableAlias) : new Table("Form_Prediction_Model");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Open_Form_Prediction", refTableAlias) : new Table("Open_Form_Prediction");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias the referenced one, the opposite of
	 * the forward method, because the aliases follow the join role, not the table.
	 */
	public static Join getReversedFormPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "FORM_PREDICTION_MODEL_ID" };
		String[] baseColumns = { "FORM_PREDICTION_MODEL_ID" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Prediction_Model", refTableAlias) : new Table("Form_Prediction_Model");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Open_Form_Prediction", baseTableAlias) : new Table("Open_Form_Prediction");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same shape as the model id joins, on APPLICATION_ID against WebApplication.
	 */
	public static Join getApplicationIdJoin(int joinType) {
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "APPLICATION_ID" };
		return new Join("WebApplication", "Open_Form_Prediction", baseColumns, refColumns, joinType);
	}

	public static Join getReversedApplicationIdJoin(int joinType) {
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "APPLICATION_ID" };
		return new Join("Open_Form_Prediction", "WebApplication", baseColumns, refColumns, joinType);
	}

	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "APPLICATION_ID" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication", baseTableAlias) : new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Open_Form_Prediction", refTableAlias) : new Table("Open_Form_Prediction");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "APPLICATION_ID" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication", refTableAlias) : new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Open_Form_Prediction", baseTableAlias) : new Table("Open_Form_Prediction");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same shape again, on FORM_ID against Form.
	 */
	public static Join getFormIdJoin(int joinType) {
		String[] baseColumns = { "FORM_ID" };
		String[] refColumns = { "FORM_ID" };
		return new Join("Form", "Open_Form_Prediction", baseColumns, refColumns, joinType);
	}

	public static Join getReversedFormIdJoin(int joinType) {
		String[] refColumns = { "FORM_ID" };
		String[] baseColumns = { "FORM_ID" };
		return new Join("Open_Form_Prediction", "Form", baseColumns, refColumns, joinType);
	}

	public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "FORM_ID" };
		String[] refColumns = { "FORM_ID" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form", baseTableAlias) : new Table("Form");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Open_Form_Prediction", refTableAlias) : new Table("Open_Form_Prediction");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "FORM_ID" };
		String[] baseColumns = { "FORM_ID" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form", refTableAlias) : new Table("Form");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Open_Form_Prediction", baseTableAlias) : new Table("Open_Form_Prediction");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Unlike the other joins, the column names differ: ZIA_PREDICTION_FIELD_ID on
	 * Zia_Prediction_Field pairs with TARGET_FIELD_ID on this table, and the two arrays must stay
	 * index-aligned.
	 */
	public static Join getTargetFieldIdJoin(int joinType) {
		String[] baseColumns = { "ZIA_PREDICTION_FIELD_ID" };
		String[] refColumns = { "TARGET_FIELD_ID" };
		return new Join("Zia_Prediction_Field", "Open_Form_Prediction", baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed join the base columns hold TARGET_FIELD_ID for this table and the ref
	 * columns hold ZIA_PREDICTION_FIELD_ID, so the pairing is kept while the sides swap.
	 */
	public static Join getReversedTargetFieldIdJoin(int joinType) {
		String[] refColumns = { "ZIA_PREDICTION_FIELD_ID" };
		String[] baseColumns = { "TARGET_FIELD_ID" };
		return new Join("Open_Form_Prediction", "Zia_Prediction_Field", baseColumns, refColumns, joinType);
	}

	public static Join getTargetFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "ZIA_PREDICTION_FIELD_ID" };
		String[] refColumns = { "TARGET_FIELD_ID" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Zia_Prediction_Field", baseTableAlias) : new Table("Zia_Prediction_Field");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Open_Form_Prediction", refTableAlias) : new Table("Open_Form_Prediction");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Aliases follow the join role here too: baseTableAlias goes to Open_Form_Prediction and
	 * refTableAlias goes to Zia_Prediction_Field.
	 */
	public static Join getReversedTargetFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "ZIA_PREDICTION_FIELD_ID" };
		String[] baseColumns = { "TARGET_FIELD_ID" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Zia_Prediction_Field", refTableAlias) : new Table("Zia_Prediction_Field");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Open_Form_Prediction", baseTableAlias) : new Table("Open_Form_Prediction");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
