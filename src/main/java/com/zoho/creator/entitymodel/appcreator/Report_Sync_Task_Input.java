/*
 * In-memory entity for one row of the Report_Sync_Task_Input table, holding six column values plus
 * links to a related Form and WebApplication. Values arrive through the setters or through the two
 * update methods, and updateRelations then resolves FORM_ID and APPLICATION_ID against the parent
 * data set, so it needs the IDs and parentDataSet set first. Identity rests on
 * REPORT_SYNC_TASK_INPUT_ID alone, through equals, hashCode and the nested key class. evaluate
 * matches one column against a value by operator code, and the static factories build
 * BeanPredicates with the same codes. Other static helpers build key criteria and Joins, and
 * writeExternal and readExternal stream the six columns in a fixed order.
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
 * Mutable bean: column fields change through setters and update, while the hash is computed once
 * and then reused.
 */
public class Report_Sync_Task_Input implements Entity, Externalizable {

	static final long serialVersionUID = -1977613283L;

	/**
	 * Data set this entity belongs to; updateRelations looks up related entities in it and
	 * registers the links there, so a null value fails there as soon as FORM_ID or APPLICATION_ID
	 * is set.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * -1 marks the hash as not yet computed; hashCode adds the id's hash to it on first use and
	 * keeps the result.
	 */
	private int hashCode = -1;

	/**
	 * Public no-arg constructor used by Externalizable deserialization, which then fills the
	 * fields through readExternal; all columns start null.
	 */
	public Report_Sync_Task_Input() {

		hashCode = -1;
	}

	/**
	 * Sets only the owning data set; column fields stay null until setters or update fill them.
	 */
	public Report_Sync_Task_Input(EntityDataSet parentDataSet) {

		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the six column values only: formIdBean and applicationIdBean stay null, and the hash
	 * is computed again on first use.
	 */
	public Report_Sync_Task_Input(EntityDataSet parentDataSet, Report_Sync_Task_Input report_Sync_Task_Input) {

		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.reportSyncTaskInputId = report_Sync_Task_Input.getReportSyncTaskInputId();

		this.recordLinkId = report_Sync_Task_Input.getRecordLinkId();

		this.recordPkId = report_Sync_Task_Input.getRecordPkId();

		this.formId = report_Sync_Task_Input.getFormId();

		this.applicationId = report_Sync_Task_Input.getApplicationId();

		this.action = report_Sync_Task_Input.getAction();

	}

	/**
	 * Lookup key for a data set, wrapping just the primary key value.
	 */
	public static class ReportSyncTaskInputEntityKey implements EntityKey {

		private final long reportSyncTaskInputId;

		private final int hashCode;

		public ReportSyncTaskInputEntityKey(long reportSyncTaskInputId) {

			this.reportSyncTaskInputId = reportSyncTaskInputId;
			// The hash is computed once, since the id is final; Long.hashCode(5) gives 5.
			hashCode = Long.hashCode(reportSyncTaskInputId);
		}

		public boolean equals(Object object) {
			if (this == object) {
			   return true;
			}
			// The getClass comparison means an instance of a subclass never equals a key of this
			// class.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			ReportSyncTaskInputEntityKey passedEntityKey = (ReportSyncTaskInputEntityKey) object;
			if (reportSyncTaskInputId != passedEntityKey.reportSyncTaskInputId) {
				return false;
			}
			return true;
		}

		public int hashCode() {

			return hashCode;
		}

		public String toString() {

			// An id of 42 prints as [42].
			return "["+reportSyncTaskInputId+"]";
		}

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {

		// The copy belongs to the given data set and carries no relation beans; it needs
		// updateRelations to be linked again.
		return new Report_Sync_Task_Input(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {

		// update compares incoming rows' table names with this value to reject rows from other
		// tables.
		return "Report_Sync_Task_Input";
	}

	@Override
	public EntityDataSet getParentDataSet() {

		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {

		// Changing the data set does not redo relation lookups; updateRelations must run again to
		// link against the new one.
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {

		// A new key on each call; a null id fails with NullPointerException when it is unboxed to
		// the key's long.
		return new ReportSyncTaskInputEntityKey(this.reportSyncTaskInputId);
	}

	@Override
	public Row getRowWithPK() {

		// Only the key column is set, so the row identifies the record without carrying its other
		// values.
		Row row = new Row("Report_Sync_Task_Input");
		row.set("REPORT_SYNC_TASK_INPUT_ID", this.reportSyncTaskInputId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;
		Column REPORT_SYNC_TASK_INPUT_IDColumn = new Column("Report_Sync_Task_Input", "REPORT_SYNC_TASK_INPUT_ID");
		// A criterion on the key column with operator code 0 and the current id, selecting this
		// record's row.
		pkCriteria = new Criteria(REPORT_SYNC_TASK_INPUT_IDColumn, reportSyncTaskInputId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = {"REPORT_SYNC_TASK_INPUT_ID"};

	/**
	 * Returns the shared static array itself, so a caller writing into it changes what
	 * isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails() {

		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: ("REPORT_SYNC_TASK_INPUT_ID") gives true,
	 * ("REPORT_SYNC_TASK_INPUT_ID", "FORM_ID") gives false, and no arguments at all give true,
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {

		for( int i = 0; i < keys.length; i++) {
			if(ArrayUtils.contains(Report_Sync_Task_Input.pkColumns, keys[i]) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The six column fields, in the order update(EntityRow) reads them by index 0 to 5.
	 */
	private Long reportSyncTaskInputId;

	private Long recordLinkId;

	private Long recordPkId;

	private Long formId;

	private Long applicationId;

	private String action;

	/**
	 * Related beans are set only by updateRelations or their setters; they are not serialized,
	 * copied or compared.
	 */
	private Form formIdBean;

	private WebApplication applicationIdBean;



	@Override
	public Object get(String columnName) {

		// An unknown column name returns null, the same as a column whose value is null.
		if ("REPORT_SYNC_TASK_INPUT_ID".equals(columnName)) {
			return getReportSyncTaskInputId();
		}

		if ("RECORD_LINK_ID".equals(columnName)) {
			return getRecordLinkId();
		}

		if ("RECORD_PK_ID".equals(columnName)) {
			return getRecordPkId();
		}

		if ("FORM_ID".equals(columnName)) {
			return getFormId();
		}

		if ("APPLICATION_ID".equals(columnName)) {
			return getApplicationId();
		}

		if ("ACTION".equals(columnName)) {
			return getAction();
		}

		return null;
	}

	public void setReportSyncTaskInputId(Long reportSyncTaskInputId) {

		this.reportSyncTaskInputId = reportSyncTaskInputId;
	}

	public Long getReportSyncTaskInputId() {

		return this.reportSyncTaskInputId;
	}

	public void setRecordLinkId(Long recordLinkId) {

		this.recordLinkId = recordLinkId;
	}

	public Long getRecordLinkId() {

		return this.recordLinkId;
	}

	public void setRecordPkId(Long recordPkId) {

		this.recordPkId = recordPkId;
	}

	public Long getRecordPkId() {

		return this.recordPkId;
	}

	public void setFormId(Long formId) {

		this.formId = formId;
	}

	public Long getFormId() {

		return this.formId;
	}

	public void setApplicationId(Long applicationId) {

		this.applicationId = applicationId;
	}

	public Long getApplicationId() {

		return this.applicationId;
	}

	public void setAction(String action) {

		this.action = action;
	}

	public String getAction() {

		return this.action;
	}

	public void setFormIdBean(Form formIdBean) {

		this.formIdBean = formIdBean;
	}

	public Form getFormIdBean() {

		return this.formIdBean;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean) {

		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean() {

		return this.applicationIdBean;
	}

	public static Predicate getPKPredicate(Long reportSyncTaskInputId) {

		// Wraps the single equality predicate on the key in a composite predicate.
		return PredicateUtils.allPredicate(new Predicate[]{reportSyncTaskInputIdEqual(reportSyncTaskInputId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		// A null row is ignored and leaves every field unchanged; a row from another table is
		// rejected before any field is touched.
		if (row == null) {
			return;
		}
		if (row.getOriginalTableName().equals(getTableNameInDataBase()) == false) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to its Java type, so a column holding another type throws
		// ClassCastException part-way, after the earlier setters have run; a null value clears the
		// field.
		setReportSyncTaskInputId((Long) row.get("REPORT_SYNC_TASK_INPUT_ID"));
		setRecordLinkId((Long) row.get("RECORD_LINK_ID"));
		setRecordPkId((Long) row.get("RECORD_PK_ID"));
		setFormId((Long) row.get("FORM_ID"));
		setApplicationId((Long) row.get("APPLICATION_ID"));
		setAction((String) row.get("ACTION"));

	}


	@Override
	public void update(EntityRow row) throws SQLException {

		// A null EntityRow is ignored, the same as in the Row overload.
		if (row != null) {

		 	if (row.getTableName().equals(getTableNameInDataBase()) == false) {
				throw new IllegalArgumentException("Table names do not match");
			}

			// With every column present, all six are copied by index; indexes 0 to 5 must follow
			// the column order REPORT_SYNC_TASK_INPUT_ID, RECORD_LINK_ID, RECORD_PK_ID, FORM_ID,
			// APPLICATION_ID, ACTION.
			if (row.allColumnValuesPresent()){
				setReportSyncTaskInputId((Long) row.get(0));
				setRecordLinkId((Long) row.get(1));
				setRecordPkId((Long) row.get(2));
				setFormId((Long) row.get(3));
				setApplicationId((Long) row.get(4));
				setAction((String) row.get(5));
			}
			else {
				// For a partial row, only present columns are written and absent ones keep their
				// current values, so a row carrying just index 5 updates ACTION alone.
				if (row.isColumnValuePresent(0)) {
					setReportSyncTaskInputId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					setRecordLinkId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					setRecordPkId((Long) row.get(2));
				}
				if (row.isColumnValuePresent(3)) {
					setFormId((Long) row.get(3));
				}
				if (row.isColumnValuePresent(4)) {
					setApplicationId((Long) row.get(4));
				}
				if (row.isColumnValuePresent(5)) {
					setAction((String) row.get(5));
				}
			}
		}
	}

	@Override
	public void updateRelations() {

		Form reportSyncTaskInputFkEntity =  null;

		// A null FORM_ID skips the lookup, and an existing formIdBean is left as it was rather
		// than cleared; the same holds when no Form is found.
		if (formId != null) {
			// When FORM_ID is Form's key column, the entity is fetched directly by key; otherwise
			// a predicate built by Form is matched against the data set.
			if (Form.isPrimaryKey("FORM_ID") ) {
				Form.FormEntityKey key = new Form.FormEntityKey(formId);
				reportSyncTaskInputFkEntity = (Form) parentDataSet.getEntity("Form", key);
			}
			else {
				BeanPredicate reportSyncTaskInputFkPredicate = Form.formIdEqual(formId);
				reportSyncTaskInputFkEntity = (Form) parentDataSet.getEntity(reportSyncTaskInputFkPredicate);
			}
		}

		if (reportSyncTaskInputFkEntity != null) {
			setFormIdBean(reportSyncTaskInputFkEntity);
			// Records this entity as linked to the found Form under FORM_ID in the data set's
			// relation index.
			parentDataSet.updateRelationIndex(reportSyncTaskInputFkEntity, this, "FORM_ID");
		}

		WebApplication reportSyncTaskInputFk1Entity =  null;

		// The same steps for WebApplication through APPLICATION_ID; the two lookups are
		// independent, so one can succeed while the other finds nothing.
		if (applicationId != null) {
			if (WebApplication.isPrimaryKey("APPLICATION_ID") ) {
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
				reportSyncTaskInputFk1Entity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
			}
			else {
				BeanPredicate reportSyncTaskInputFk1Predicate = WebApplication.applicationIdEqual(applicationId);
				reportSyncTaskInputFk1Entity = (WebApplication) parentDataSet.getEntity(reportSyncTaskInputFk1Predicate);
			}
		}

		if (reportSyncTaskInputFk1Entity != null) {
			setApplicationIdBean(reportSyncTaskInputFk1Entity);
			parentDataSet.updateRelationIndex(reportSyncTaskInputFk1Entity, this, "APPLICATION_ID");
		}

	}

	/**
	 * Tests one column of this bean against value: the column name selects a block and the
	 * operator code selects the comparison. Codes 4 to 7 cast value to Long (String for ACTION)
	 * and 8 and 9 cast it to Collection, so a value of another type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {

		if ("REPORT_SYNC_TASK_INPUT_ID".equals(columnName)) {
			// A code with no case here, such as 2, 3 or 10 to 13, leaves the switch, and since no
			// later column name matches, it ends at the final return false.
			switch(operator) {
				case 0: 						return BeanPredicateUtil.equal (getReportSyncTaskInputId(), value);
				case 1: 						return BeanPredicateUtil.notEqual (getReportSyncTaskInputId(), value);
				case 4: 						return BeanPredicateUtil.greaterThanOrEqual (getReportSyncTaskInputId(), (Long) value);
				case 5: 						return BeanPredicateUtil.greaterThan (getReportSyncTaskInputId(), (Long) value);
				case 6: 						return BeanPredicateUtil.lessThanOrEqual (getReportSyncTaskInputId(), (Long) value);
				case 7: 						return BeanPredicateUtil.lessThan (getReportSyncTaskInputId(), (Long) value);
				case 8: 						return BeanPredicateUtil.in (getReportSyncTaskInputId(), (Collection) value);
				case 9: 						return BeanPredicateUtil.notIn (getReportSyncTaskInputId(), (Collection) value);

			}
		}

		if ("RECORD_LINK_ID".equals(columnName)) {
			switch(operator) {
				case 0: 						return BeanPredicateUtil.equal (getRecordLinkId(), value);
				case 1: 						return BeanPredicateUtil.notEqual (getRecordLinkId(), value);
				case 4: 						return BeanPredicateUtil.greaterThanOrEqual (getRecordLinkId(), (Long) value);
				case 5: 						return BeanPredicateUtil.greaterThan (getRecordLinkId(), (Long) value);
				case 6: 						return BeanPredicateUtil.lessThanOrEqual (getRecordLinkId(), (Long) value);
				case 7: 						return BeanPredicateUtil.lessThan (getRecordLinkId(), (Long) value);
				case 8: 						return BeanPredicateUtil.in (getRecordLinkId(), (Collection) value);
				case 9: 						return BeanPredicateUtil.notIn (getRecordLinkId(), (Collection) value);

			}
		}

		if ("RECORD_PK_ID".equals(columnName)) {
			switch(operator) {
				case 0: 						return BeanPredicateUtil.equal (getRecordPkId(), value);
				case 1: 						return BeanPredicateUtil.notEqual (getRecordPkId(), value);
				case 4: 						return BeanPredicateUtil.greaterThanOrEqual (getRecordPkId(), (Long) value);
				case 5: 						return BeanPredicateUtil.greaterThan (getRecordPkId(), (Long) value);
				case 6: 						return BeanPredicateUtil.lessThanOrEqual (getRecordPkId(), (Long) value);
				case 7: 						return BeanPredicateUtil.lessThan (getRecordPkId(), (Long) value);
				case 8: 						return BeanPredicateUtil.in (getRecordPkId(), (Collection) value);
				case 9: 						return BeanPredicateUtil.notIn (getRecordPkId(), (Collection) value);

			}
		}

		if ("FORM_ID".equals(columnName)) {
			switch(operator) {
				case 0: 						return BeanPredicateUtil.equal (getFormId(), value);
				case 1: 						return BeanPredicateUtil.notEqual (getFormId(), value);
				case 4: 						return BeanPredicateUtil.greaterThanOrEqual (getFormId(), (Long) value);
				case 5: 						return BeanPredicateUtil.greaterThan (getFormId(), (Long) value);
				case 6: 						return BeanPredicateUtil.lessThanOrEqual (getFormId(), (Long) value);
				case 7: 						return BeanPredicateUtil.lessThan (getFormId(), (Long) value);
				case 8: 						return BeanPredicateUtil.in (getFormId(), (Collection) value);
				case 9: 						return BeanPredicateUtil.notIn (getFormId(), (Collection) value);

			}
		}

		if ("APPLICATION_ID".equals(columnName)) {
			switch(operator) {
				case 0: 						return BeanPredicateUtil.equal (getApplicationId(), value);
				case 1: 						return BeanPredicateUtil.notEqual (getApplicationId(), value);
				case 4: 						return BeanPredicateUtil.greaterThanOrEqual (getApplicationId(), (Long) value);
				case 5: 						return BeanPredicateUtil.greaterThan (getApplicationId(), (Long) value);
				case 6: 						return BeanPredicateUtil.lessThanOrEqual (getApplicationId(), (Long) value);
				case 7: 						return BeanPredicateUtil.lessThan (getApplicationId(), (Long) value);
				case 8: 						return BeanPredicateUtil.in (getApplicationId(), (Collection) value);
				case 9: 						return BeanPredicateUtil.notIn (getApplicationId(), (Collection) value);

			}
		}

		if ("ACTION".equals(columnName)) {
			switch(operator) {
				case 0: 						return BeanPredicateUtil.equal (getAction(), value);
				case 1: 						return BeanPredicateUtil.notEqual (getAction(), value);
				case 4: 						return BeanPredicateUtil.greaterThanOrEqual (getAction(), (String) value);
				case 5: 						return BeanPredicateUtil.greaterThan (getAction(), (String) value);
				case 6: 						return BeanPredicateUtil.lessThanOrEqual (getAction(), (String) value);
				case 7: 						return BeanPredicateUtil.lessThan (getAction(), (String) value);
				case 8: 						return BeanPredicateUtil.in (getAction(), (Collection) value);
				case 9: 						return BeanPredicateUtil.notIn (getAction(), (Collection) value);
				// Only ACTION supports the text operators 10 to 13: starts with, ends with,
				// contains and does not contain.
				case 10: 						return BeanPredicateUtil.startsWith (getAction(), (String) value);
				case 11: 						return BeanPredicateUtil.endsWith (getAction(), (String) value);
				case 12: 						return BeanPredicateUtil.contains (getAction(), (String) value);
				case 13: 						return BeanPredicateUtil.notContains (getAction(), (String) value);

			}
		}

		// Unknown column names also yield false.
		return false;

	}

	@Override
	public boolean equals(Object object) {

		if (object==null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// instanceof, unlike the key class's getClass check, lets subclass instances compare
		// equal.
		if ((object instanceof Report_Sync_Task_Input) == false) {
			return false;
		}
		Report_Sync_Task_Input passedReport_Sync_Task_Input = (Report_Sync_Task_Input) object;

		// Only the id is compared: beans with equal ids are equal whatever their other columns
		// hold, and two beans with null ids are also equal.
		boolean isPassedReportSyncTaskInputIdNull = passedReport_Sync_Task_Input.getReportSyncTaskInputId() == null;
		boolean isThisReportSyncTaskInputIdNull = reportSyncTaskInputId == null;
		
		if(isPassedReportSyncTaskInputIdNull == true || isThisReportSyncTaskInputIdNull == true) {
			if(isPassedReportSyncTaskInputIdNull != isThisReportSyncTaskInputIdNull) {
				return false;
			}
		}
		else if(passedReport_Sync_Task_Input.getReportSyncTaskInputId().equals(reportSyncTaskInputId) == false) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {

		// Computed on the first call and then cached: id 5 gives -1 + 5 = 4. A null id leaves -1,
		// as does an id whose hash is 0, and those cases simply recompute to the same value.
		// Because the result is cached, the id must not change after the bean is placed in a
		// hash-based collection.
		if (hashCode == -1) {
			if(reportSyncTaskInputId != null) {
				hashCode += reportSyncTaskInputId.hashCode();
			}
		}
		return hashCode;
	}


	@Override
	public String toString() {

		// For id 7 with only ACTION set to x, the output is
		// Report_Sync_Task_Input={REPORT_SYNC_TASK_INPUT_ID=7,RECORD_LINK_ID=null,RECORD_PK_ID=null,FORM_ID=null,APPLICATION_ID=null,ACTION=x};
		// null values print as null.
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("REPORT_SYNC_TASK_INPUT_ID");
		sb.append(equal);
		sb.append(getReportSyncTaskInputId());
		sb.append(comma);
		sb.append("RECORD_LINK_ID");
		sb.append(equal);
		sb.append(getRecordLinkId());
		sb.append(comma);
		sb.append("RECORD_PK_ID");
		sb.append(equal);
		sb.append(getRecordPkId());
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(getFormId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("ACTION");
		sb.append(equal);
		sb.append(getAction());
		sb.append("}");

		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		// Each field is written as a one-byte marker, 'p' for null or 's' followed by the value,
		// in the fixed order readExternal reads them. parentDataSet and the relation beans are not
		// written.
		if (reportSyncTaskInputId == null)  {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(reportSyncTaskInputId);
		}

		if (recordLinkId == null)  {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(recordLinkId);
		}

		if (recordPkId == null)  {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(recordPkId);
		}

		if (formId == null)  {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(formId);
		}

		if (applicationId == null)  {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(applicationId);
		}

		if (action == null)  {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF(action);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// Any marker other than 'p' is taken to mean a value follows. On 'p' the field keeps its
		// value, which is null after the no-arg constructor.
		if (in.readByte() != 'p') {
			reportSyncTaskInputId = in.readLong();
		}

		if (in.readByte() != 'p') {
			recordLinkId = in.readLong();
		}

		if (in.readByte() != 'p') {
			recordPkId = in.readLong();
		}

		if (in.readByte() != 'p') {
			formId = in.readLong();
		}

		if (in.readByte() != 'p') {
			applicationId = in.readLong();
		}

		if (in.readByte() != 'p') {
			action = in.readUTF();
		}

	}

	/**
	 * The factories below use the operator codes that evaluate dispatches on: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in.
	 */
	public static BeanPredicate reportSyncTaskInputIdEqual(Long reportSyncTaskInputId) {

		return new BeanPredicate("Report_Sync_Task_Input", "REPORT_SYNC_TASK_INPUT_ID",reportSyncTaskInputId, 0);
	}

	public static BeanPredicate reportSyncTaskInputIdGreaterThanOrEqual(Long reportSyncTaskInputId) {

		return new BeanPredicate("Report_Sync_Task_Input", "REPORT_SYNC_TASK_INPUT_ID",reportSyncTaskInputId, 4);
	}

	public static BeanPredicate reportSyncTaskInputIdGreaterThan(Long reportSyncTaskInputId) {

		return new BeanPredicate("Report_Sync_Task_Input", "REPORT_SYNC_TASK_INPUT_ID",reportSyncTaskInputId, 5);
	}

	/**
	 * The In and NotIn variants take a List, matching the Collection cast evaluate applies for
	 * codes 8 and 9.
	 */
	public static BeanPredicate reportSyncTaskInputIdIn(List<Long> reportSyncTaskInputId) {

		return new BeanPredicate("Report_Sync_Task_Input", "REPORT_SYNC_TASK_INPUT_ID",reportSyncTaskInputId, 8);
	}

	public static BeanPredicate reportSyncTaskInputIdLessThanOrEqual(Long reportSyncTaskInputId) {

		return new BeanPredicate("Report_Sync_Task_Input", "REPORT_SYNC_TASK_INPUT_ID",reportSyncTaskInputId, 6);
	}

	public static BeanPredicate reportSyncTaskInputIdLessThan(Long reportSyncTaskInputId) {

		return new BeanPredicate("Report_Sync_Task_Input", "REPORT_SYNC_TASK_INPUT_ID",reportSyncTaskInputId, 7);
	}

	public static BeanPredicate reportSyncTaskInputIdNotEqual(Long reportSyncTaskInputId) {

		return new BeanPredicate("Report_Sync_Task_Input", "REPORT_SYNC_TASK_INPUT_ID",reportSyncTaskInputId, 1);
	}

	public static BeanPredicate reportSyncTaskInputIdNotIn(List<Long> reportSyncTaskInputId) {

		return new BeanPredicate("Report_Sync_Task_Input", "REPORT_SYNC_TASK_INPUT_ID",reportSyncTaskInputId, 9);
	}

	public static BeanPredicate recordLinkIdEqual(Long recordLinkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_LINK_ID",recordLinkId, 0);
	}

	public static BeanPredicate recordLinkIdGreaterThanOrEqual(Long recordLinkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_LINK_ID",recordLinkId, 4);
	}

	public static BeanPredicate recordLinkIdGreaterThan(Long recordLinkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_LINK_ID",recordLinkId, 5);
	}

	public static BeanPredicate recordLinkIdIn(List<Long> recordLinkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_LINK_ID",recordLinkId, 8);
	}

	public static BeanPredicate recordLinkIdLessThanOrEqual(Long recordLinkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_LINK_ID",recordLinkId, 6);
	}

	public static BeanPredicate recordLinkIdLessThan(Long recordLinkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_LINK_ID",recordLinkId, 7);
	}

	public static BeanPredicate recordLinkIdNotEqual(Long recordLinkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_LINK_ID",recordLinkId, 1);
	}

	public static BeanPredicate recordLinkIdNotIn(List<Long> recordLinkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_LINK_ID",recordLinkId, 9);
	}

	public static BeanPredicate recordPkIdEqual(Long recordPkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_PK_ID",recordPkId, 0);
	}

	public static BeanPredicate recordPkIdGreaterThanOrEqual(Long recordPkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_PK_ID",recordPkId, 4);
	}

	public static BeanPredicate recordPkIdGreaterThan(Long recordPkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_PK_ID",recordPkId, 5);
	}

	public static BeanPredicate recordPkIdIn(List<Long> recordPkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_PK_ID",recordPkId, 8);
	}

	public static BeanPredicate recordPkIdLessThanOrEqual(Long recordPkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_PK_ID",recordPkId, 6);
	}

	public static BeanPredicate recordPkIdLessThan(Long recordPkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_PK_ID",recordPkId, 7);
	}

	public static BeanPredicate recordPkIdNotEqual(Long recordPkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_PK_ID",recordPkId, 1);
	}

	public static BeanPredicate recordPkIdNotIn(List<Long> recordPkId) {

		return new BeanPredicate("Report_Sync_Task_Input", "RECORD_PK_ID",recordPkId, 9);
	}

	public static BeanPredicate formIdEqual(Long formId) {

		return new BeanPredicate("Report_Sync_Task_Input", "FORM_ID",formId, 0);
	}

	public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {

		return new BeanPredicate("Report_Sync_Task_Input", "FORM_ID",formId, 4);
	}

	public static BeanPredicate formIdGreaterThan(Long formId) {

		return new BeanPredicate("Report_Sync_Task_Input", "FORM_ID",formId, 5);
	}

	public static BeanPredicate formIdIn(List<Long> formId) {

		return new BeanPredicate("Report_Sync_Task_Input", "FORM_ID",formId, 8);
	}

	public static BeanPredicate formIdLessThanOrEqual(Long formId) {

		return new BeanPredicate("Report_Sync_Task_Input", "FORM_ID",formId, 6);
	}

	public static BeanPredicate formIdLessThan(Long formId) {

		return new BeanPredicate("Report_Sync_Task_Input", "FORM_ID",formId, 7);
	}

	public static BeanPredicate formIdNotEqual(Long formId) {

		return new BeanPredicate("Report_Sync_Task_Input", "FORM_ID",formId, 1);
	}

	public static BeanPredicate formIdNotIn(List<Long> formId) {

		return new BeanPredicate("Report_Sync_Task_Input", "FORM_ID",formId, 9);
	}

	public static BeanPredicate applicationIdEqual(Long applicationId) {

		return new BeanPredicate("Report_Sync_Task_Input", "APPLICATION_ID",applicationId, 0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {

		return new BeanPredicate("Report_Sync_Task_Input", "APPLICATION_ID",applicationId, 4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {

		return new BeanPredicate("Report_Sync_Task_Input", "APPLICATION_ID",applicationId, 5);
	}

	public static BeanPredicate applicationIdIn(List<Long> applicationId) {

		return new BeanPredicate("Report_Sync_Task_Input", "APPLICATION_ID",applicationId, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {

		return new BeanPredicate("Report_Sync_Task_Input", "APPLICATION_ID",applicationId, 6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId) {

		return new BeanPredicate("Report_Sync_Task_Input", "APPLICATION_ID",applicationId, 7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId) {

		return new BeanPredicate("Report_Sync_Task_Input", "APPLICATION_ID",applicationId, 1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {

		return new BeanPredicate("Report_Sync_Task_Input", "APPLICATION_ID",applicationId, 9);
	}

	/**
	 * ACTION also gets text predicates with codes 10 to 13, matching its extra cases in evaluate.
	 */
	public static BeanPredicate actionContains(String action) {

		return new BeanPredicate("Report_Sync_Task_Input", "ACTION", action, 12);
	}

	public static BeanPredicate actionEndsWith(String action) {

		return new BeanPredicate("Report_Sync_Task_Input", "ACTION", action, 11);
	}

	public static BeanPredicate actionNotContains(String action) {

		return new BeanPredicate("Report_Sync_Task_Input", "ACTION", action, 13);
	}

	public static BeanPredicate actionStartsWith(String action) {

		return new BeanPredicate("Report_Sync_Task_Input", "ACTION", action, 10);
	}

	public static BeanPredicate actionEqual(String action) {

		return new BeanPredicate("Report_Sync_Task_Input", "ACTION", action, 0);
	}

	public static BeanPredicate actionIn(List<String> action) {

		return new BeanPredicate("Report_Sync_Task_Input", "ACTION", action, 8);
	}

	public static BeanPredicate actionNotEqual(String action) {

		return new BeanPredicate("Report_Sync_Task_Input", "ACTION", action, 1);
	}

	public static BeanPredicate actionNotIn(List<String> action) {

		return new BeanPredicate("Report_Sync_Task_Input", "ACTION", action, 9);
	}


	/**
	 * Joins Form as the base table to Report_Sync_Task_Input as the referenced table on FORM_ID to
	 * FORM_ID; joinType is passed through unchanged.
	 */
	public static Join getFormIdJoin(int joinType) {

		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		return new Join("Form", "Report_Sync_Task_Input", baseColumns, refColumns, joinType);
	}

	/**
	 * The reversed form swaps the roles, making Report_Sync_Task_Input the base table.
	 */
	public static Join getReversedFormIdJoin(int joinType) {

		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		return new Join("Report_Sync_Task_Input", "Form", baseColumns, refColumns, joinType);
	}

	public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		// A null or empty alias falls back to the bare table name: alias f gives
		// Table("Form","f"), while "" gives Table("Form").
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Form",baseTableAlias):new Table("Form");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Report_Sync_Task_Input",refTableAlias):new Table("Report_Sync_Task_Input");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		// Here baseTableAlias applies to Report_Sync_Task_Input and refTableAlias to Form,
		// following the swapped roles.
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Form",refTableAlias):new Table("Form");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Report_Sync_Task_Input",baseTableAlias):new Table("Report_Sync_Task_Input");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The application joins mirror the Form ones, matching APPLICATION_ID with WebApplication as
	 * the other table.
	 */
	public static Join getApplicationIdJoin(int joinType) {

		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication", "Report_Sync_Task_Input", baseColumns, refColumns, joinType);
	}

	public static Join getReversedApplicationIdJoin(int joinType) {

		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Report_Sync_Task_Input", "WebApplication", baseColumns, refColumns, joinType);
	}

	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("WebApplication",baseTableAlias):new Table("WebApplication");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Report_Sync_Task_Input",refTableAlias):new Table("Report_Sync_Task_Input");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * As in the reversed Form join, baseTableAlias names Report_Sync_Task_Input and refTableAlias
	 * names WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("WebApplication",refTableAlias):new Table("WebApplication");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Report_Sync_Task_Input",baseTableAlias):new Table("Report_Sync_Task_Input");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

}
