/*
 * Holds one Report_Attachment record in memory as four nullable Long columns, with ATTACHMENT_ID
 * as its only key. Values come in through update(Row) or update(EntityRow). updateRelations then
 * resolves three foreign keys against the owning EntityDataSet, stores the matching entities as
 * beans and records each link in the dataset's relation index. evaluate and the static
 * BeanPredicate factories use the same integer operator codes, so a predicate built here can be
 * tested against an instance. The static Join builders describe the same three links for queries.
 * writeExternal and readExternal stream the four column values in a fixed order.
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
import com.zoho.creator.entitymodel.workengine.Boolean_Expressions;
import com.zoho.creator.entitymodel.workengine.Email_Attachment;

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

public class Report_Attachment implements Entity, Externalizable{
	static final long serialVersionUID = 513546266;
	/**
	 * Value-style key that wraps only the primitive attachment id, so two keys built from the same
	 * id are equal and hash alike.
	 */
	public static class ReportAttachmentEntityKey implements EntityKey {
		private final int hashCode;
		private final long attachmentId;

		public ReportAttachmentEntityKey(long attachmentId) {
			this.attachmentId = attachmentId;
			// The hash is computed once here because attachmentId is final. Long.hashCode folds
			// the high and low 32 bits, so an id of 42 hashes to 42.
			hashCode = Long.hashCode(this.attachmentId);
		}

		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			else if(object == null || getClass() != object.getClass()) {
				return false;
			}

			ReportAttachmentEntityKey passedEntityKey = (ReportAttachmentEntityKey) object;
			if(this.attachmentId != passedEntityKey.attachmentId) {return false;}

			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			// An id of 42 prints as "[42]".
			return "["+this.attachmentId+"]";
		}
	}

	/**
	 * Cache for hashCode(), where -1 means not yet computed. Each constructor resets it so that a
	 * new instance never inherits a stale value.
	 */
	private int hashCode=-1;
	/**
	 * Owning dataset. updateRelations uses it both for lookups and for relation indexing, and
	 * getCopy and the copy constructor replace it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * The copy carries only the four column values. The three bean links stay null until
	 * updateRelations runs against the new dataset.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Report_Attachment(parentDataSet,this);
	}

	public String getTableNameInDataBase(){ return "Report_Attachment"; }

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * attachmentId must be set before this is called. A null value cannot be unboxed into the
	 * key's long parameter and throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new ReportAttachmentEntityKey(attachmentId);
	}

	/**
	 * Builds a Row that carries only the key column, which is enough to identify this record in
	 * the table.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Report_Attachment");
		row.set("ATTACHMENT_ID", this.attachmentId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column ATTACHMENT_IDColumn = new Column("Report_Attachment","ATTACHMENT_ID");
		// The comparison code 0 is the same code that evaluate and attachmentIdEqual use for
		// equality.
		pkCriteria = new Criteria(ATTACHMENT_IDColumn,this.attachmentId,0);
		return pkCriteria;
	}

	/**
	 * The single key column. getPKColumnDetails hands out this same array, so callers must not
	 * modify it or isPrimaryKey will change for everyone.
	 */
	private static String[] pkColumns ={"ATTACHMENT_ID"};
	/**
	 * The column values are boxed so that null can mean "no value". equals, writeExternal and the
	 * partial update path all treat null as a distinct state.
	 */
	private Long attachmentId;
	private Long reportId;
	private Long criteriaExpressionId;
	private Long fileType;
	/**
	 * These linked entities are set only by updateRelations or by their setters. The copy
	 * constructor and the serialization methods skip them.
	 */
	private Email_Attachment attachmentIdBean;
	private AppCreator_Reports reportIdBean;
	private Boolean_Expressions criteriaExpressionIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Every name passed must be a key column. For example, ("ATTACHMENT_ID") gives true and
	 * ("ATTACHMENT_ID","REPORT_ID") gives false. An empty argument list returns true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String ...cName) {
		for(int i = 0;i< cName.length;i++) {
			if(!ArrayUtils.contains(pkColumns, cName[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param columnName Name of the column of Report_Attachment
	 * @return Returns an object if the passed columnName matches the columnName in Entity model mapping, else it returns null;
	 */
	public Object get(String columnName){
		// Matching is exact and case-sensitive. An unknown name, or a null name, falls through and
		// returns null.
		if("ATTACHMENT_ID".equals(columnName)) { return getAttachmentId(); }
		else if("REPORT_ID".equals(columnName)) { return getReportId(); }
		else if("CRITERIA_EXPRESSION_ID".equals(columnName)) { return getCriteriaExpressionId(); }
		else if("FILE_TYPE".equals(columnName)) { return getFileType(); }

		return null;
	}

	public void setAttachmentId(Long attachmentId) {
		this.attachmentId = attachmentId;
	}

	public Long getAttachmentId() {
		return this.attachmentId;
	}

	public void setReportId(Long reportId) {
		this.reportId = reportId;
	}

	public Long getReportId() {
		return this.reportId;
	}

	public void setCriteriaExpressionId(Long criteriaExpressionId) {
		this.criteriaExpressionId = criteriaExpressionId;
	}

	public Long getCriteriaExpressionId() {
		return this.criteriaExpressionId;
	}

	public void setFileType(Long fileType) {
		this.fileType = fileType;
	}

	public Long getFileType() {
		return this.fileType;
	}

	public void setAttachmentIdBean(Email_Attachment attachmentIdBean){
		this.attachmentIdBean = attachmentIdBean;
	}

	public Email_Attachment getAttachmentIdBean() {
		return this.attachmentIdBean;
	}

	public void setReportIdBean(AppCreator_Reports reportIdBean){
		this.reportIdBean = reportIdBean;
	}

	public AppCreator_Reports getReportIdBean() {
		return this.reportIdBean;
	}

	public void setCriteriaExpressionIdBean(Boolean_Expressions criteriaExpressionIdBean){
		this.criteriaExpressionIdBean = criteriaExpressionIdBean;
	}

	public Boolean_Expressions getCriteriaExpressionIdBean() {
		return this.criteriaExpressionIdBean;
	}

	public static Predicate getPKPredicate(Long attachmentId){
		// allPredicate over a one-element array holds exactly when the single equality on
		// ATTACHMENT_ID holds.
		return PredicateUtils.allPredicate(new Predicate[]{attachmentIdEqual(attachmentId)});
	}

	public Report_Attachment(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Externalizable deserialization needs this public no-argument constructor. parentDataSet
	 * stays null until it is set through setParentDataSet.
	 */
	public Report_Attachment() {
		hashCode = -1;
	}

	//CopyConstructor
	public Report_Attachment(EntityDataSet parentDataSet,Report_Attachment reportAttachment) {
		// Only the column values are copied across, and the source's cached hash is discarded. The
		// bean links are left unset.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.attachmentId = reportAttachment.getAttachmentId();
		this.reportId = reportAttachment.getReportId();
		this.criteriaExpressionId = reportAttachment.getCriteriaExpressionId();
		this.fileType = reportAttachment.getFileType();
	}

	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored. Otherwise all four setters run without conditions, so whatever
		// row.get returns, null included, replaces the current value.
		if(row == null){return;}
		// A row from another table is rejected with IllegalArgumentException. A column holding a
		// non-Long value fails the cast with ClassCastException.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setAttachmentId((Long)row.get("ATTACHMENT_ID"));
		setReportId((Long)row.get("REPORT_ID"));
		setCriteriaExpressionId((Long)row.get("CRITERIA_EXPRESSION_ID"));
		setFileType((Long)row.get("FILE_TYPE"));
	}

	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			// The table name is checked first. A mismatch throws before any field changes.
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			else if(row.allColumnValuesPresent()) {
				setAttachmentId((Long)row.get(0));
				setReportId((Long)row.get(1));
				setCriteriaExpressionId((Long)row.get(2));
				setFileType((Long)row.get(3));
			}
			else {
				// Partial rows change only the columns that are present. For example, a row
				// carrying only index 3 updates fileType and keeps the other three values.
				if(row.isColumnValuePresent(0)) { setAttachmentId((Long)row.get(0)); }
				if(row.isColumnValuePresent(1)) { setReportId((Long)row.get(1)); }
				if(row.isColumnValuePresent(2)) { setCriteriaExpressionId((Long)row.get(2)); }
				if(row.isColumnValuePresent(3)) { setFileType((Long)row.get(3)); }
			}
		}
	}

	/**
	 * The three foreign keys are handled the same way. A non-null id is looked up directly by
	 * entity key when the referenced column is the target's primary key, and otherwise through a
	 * predicate search. A match is stored as the bean and registered in the relation index under
	 * this table's column name. parentDataSet must be set whenever any of the ids is non-null.
	 */
	public void updateRelations(){
		Email_Attachment reportAttachmentFk1Entity = null;
		if(this.attachmentId != null) {
			// The branch choice depends only on the referenced table's key definition. The key
			// lookup and the predicate lookup return the same kind of entity.
			if(Email_Attachment.isPrimaryKey("ATTACHMENT_ID")) {
				Email_Attachment.EmailAttachmentEntityKey key = new Email_Attachment.EmailAttachmentEntityKey(this.attachmentId);
				reportAttachmentFk1Entity = (Email_Attachment)parentDataSet.getEntity("Email_Attachment", key);
			}
			else {
				BeanPredicate reportAttachmentFk1Predicate = Email_Attachment.attachmentIdEqual(this.attachmentId);
				reportAttachmentFk1Entity = (Email_Attachment)parentDataSet.getEntity(reportAttachmentFk1Predicate);
			}
		}
		// When no entity is found, the setter is skipped, so a bean set earlier is kept rather
		// than cleared.
		if(reportAttachmentFk1Entity != null) {
			this.setAttachmentIdBean(reportAttachmentFk1Entity);
			parentDataSet.updateRelationIndex(reportAttachmentFk1Entity, this, "ATTACHMENT_ID");
		}

		AppCreator_Reports reportAttachmentFk2Entity = null;
		// REPORT_ID refers to the ZC_REPORT_ID column of AppCreator_Reports, which is why the key
		// check and the predicate use that name.
		if(this.reportId != null) {
			if(AppCreator_Reports.isPrimaryKey("ZC_REPORT_ID")) {
				AppCreator_Reports.AppCreatorReportsEntityKey key = new AppCreator_Reports.AppCreatorReportsEntityKey(this.reportId);
				reportAttachmentFk2Entity = (AppCreator_Reports)parentDataSet.getEntity("AppCreator_Reports", key);
			}
			else {
				BeanPredicate reportAttachmentFk2Predicate = AppCreator_Reports.zcReportIdEqual(this.reportId);
				reportAttachmentFk2Entity = (AppCreator_Reports)parentDataSet.getEntity(reportAttachmentFk2Predicate);
			}
		}
		if(reportAttachmentFk2Entity != null) {
			this.setReportIdBean(reportAttachmentFk2Entity);
			parentDataSet.updateRelationIndex(reportAttachmentFk2Entity, this, "REPORT_ID");
		}

		Boolean_Expressions reportAttachmentFk3Entity = null;
		// CRITERIA_EXPRESSION_ID refers to BOOLEAN_EXPRESSION_ID in Boolean_Expressions.
		if(this.criteriaExpressionId != null) {
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.criteriaExpressionId);
				reportAttachmentFk3Entity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions", key);
			}
			else {
				BeanPredicate reportAttachmentFk3Predicate = Boolean_Expressions.booleanExpressionIdEqual(this.criteriaExpressionId);
				reportAttachmentFk3Entity = (Boolean_Expressions)parentDataSet.getEntity(reportAttachmentFk3Predicate);
			}
		}
		if(reportAttachmentFk3Entity != null) {
			this.setCriteriaExpressionIdBean(reportAttachmentFk3Entity);
			parentDataSet.updateRelationIndex(reportAttachmentFk3Entity, this, "CRITERIA_EXPRESSION_ID");
		}
	}

	/**
	 * This is a implementation method
	 * @param columnName Name of the column of Report_Attachment
	 * @param value The internal value
	 * @param operator Comparison operator code (0 equal, 1 not equal, 4 &gt;=, 5 &gt;, 6 &lt;=, 7 &lt;, 8 in, 9 not in)
	 * @return evaluated value as boolean
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		// The column name is matched first, then the operator. Codes 4 to 7 cast the value to Long
		// and codes 8 and 9 cast it to Collection, so a value of another type throws
		// ClassCastException.
		if("ATTACHMENT_ID".equals(columnName)) {
			// A code with no case here, such as 2, 3 or anything above 9, leaves the switch and
			// reaches the final return false. For example, evaluate("FILE_TYPE", 2L, 5) calls
			// BeanPredicateUtil.greaterThan(getFileType(), 2L).
			switch(operator) {
				case 0 :
				return BeanPredicateUtil.equal(this.getAttachmentId(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getAttachmentId(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getAttachmentId(), ((Long)value));
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getAttachmentId(), ((Long)value));
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getAttachmentId(), ((Long)value));
				case 7 :
				return BeanPredicateUtil.lessThan(this.getAttachmentId(), ((Long)value));
				case 8 :
				return BeanPredicateUtil.in(this.getAttachmentId(),((Collection)value));
				case 9 :
				return BeanPredicateUtil.notIn(this.getAttachmentId(),((Collection)value));
			}
		}
		else if("REPORT_ID".equals(columnName)) {
			switch(operator) {
				case 0 :
				return BeanPredicateUtil.equal(this.getReportId(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getReportId(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getReportId(), ((Long)value));
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getReportId(), ((Long)value));
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getReportId(), ((Long)value));
				case 7 :
				return BeanPredicateUtil.lessThan(this.getReportId(), ((Long)value));
				case 8 :
				return BeanPredicateUtil.in(this.getReportId(),((Collection)value));
				case 9 :
				return BeanPredicateUtil.notIn(this.getReportId(),((Collection)value));
			}
		}
		else if("CRITERIA_EXPRESSION_ID".equals(columnName)) {
			switch(operator) {
				case 0 :
				return BeanPredicateUtil.equal(this.getCriteriaExpressionId(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getCriteriaExpressionId(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaExpressionId(), ((Long)value));
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getCriteriaExpressionId(), ((Long)value));
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaExpressionId(), ((Long)value));
				case 7 :
				return BeanPredicateUtil.lessThan(this.getCriteriaExpressionId(), ((Long)value));
				case 8 :
				return BeanPredicateUtil.in(this.getCriteriaExpressionId(),((Collection)value));
				case 9 :
				return BeanPredicateUtil.notIn(this.getCriteriaExpressionId(),((Collection)value));
			}
		}
		else if("FILE_TYPE".equals(columnName)) {
			switch(operator) {
				case 0 :
				return BeanPredicateUtil.equal(this.getFileType(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getFileType(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getFileType(), ((Long)value));
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getFileType(), ((Long)value));
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getFileType(), ((Long)value));
				case 7 :
				return BeanPredicateUtil.lessThan(this.getFileType(), ((Long)value));
				case 8 :
				return BeanPredicateUtil.in(this.getFileType(),((Collection)value));
				case 9 :
				return BeanPredicateUtil.notIn(this.getFileType(),((Collection)value));
			}
		}
		// An unknown column name also ends here and returns false.
		return false;
	}

	/**
	 * Equality depends only on attachmentId. Two instances with a null id are equal, while an id
	 * of 7 and a null id are not. instanceof lets subclass instances compare as equal.
	 */
	public boolean equals(Object object) {
		if(object == null){return false;}
		if(this == object){return true;}
		if (!(object instanceof Report_Attachment)) {return false;}
		Report_Attachment passedReport_Attachment = (Report_Attachment)object;
		boolean isPassedAttachmentIdNull = passedReport_Attachment.getAttachmentId() == null;
		boolean isThisAttachmentIdNull = this.attachmentId == null;
		if(!isPassedAttachmentIdNull && !isThisAttachmentIdNull) {
			if (!passedReport_Attachment.getAttachmentId().equals(this.attachmentId)) {return false;}
		}
		else if(isPassedAttachmentIdNull != isThisAttachmentIdNull) { return false; }
		return true;
	}

	public int hashCode(){
		// The hash starts at -1 and the id's hash is added once. For example, an id of 10 gives 9,
		// and that value stays cached even if setAttachmentId changes the id later. The id should
		// therefore be final before an instance goes into a hash-based collection. An id of 0
		// gives -1, which is recomputed on each call.
		if(this.hashCode == -1 && this.attachmentId != null) { this.hashCode+=this.attachmentId.hashCode(); }
		return this.hashCode;
	}

	/**
	 * Null columns print as "null". For example, the output can read
	 * Report_Attachment={ATTACHMENT_ID=5,REPORT_ID=null,CRITERIA_EXPRESSION_ID=null,FILE_TYPE=2}.
	 */
	public String toString(){
		String eq  = "=";
		String sep = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(eq).append("{");
		sb.append("ATTACHMENT_ID").append(eq).append(getAttachmentId()).append(sep);
		sb.append("REPORT_ID").append(eq).append(getReportId()).append(sep);
		sb.append("CRITERIA_EXPRESSION_ID").append(eq).append(getCriteriaExpressionId()).append(sep);
		sb.append("FILE_TYPE").append(eq).append(getFileType());
		sb.append("}");
		return sb.toString();
	}

	/***********Serialization Methods**********/
	public void writeExternal(ObjectOutput out) throws IOException{
		if(this.attachmentId == null) { out.writeByte('p'); }
		else { out.writeByte('s'); out.writeLong(this.attachmentId); }
		if(this.reportId == null) { out.writeByte('p'); }
		else { out.writeByte('s'); out.writeLong(this.reportId); }
		if(this.criteriaExpressionId == null) { out.writeByte('p'); }
		else { out.writeByte('s'); out.writeLong(this.criteriaExpressionId); }
		if(this.fileType == null) { out.writeByte('p'); }
		else { out.writeByte('s'); out.writeLong(this.fileType); }
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// The read order must match the write order exactly. Any marker other than 'p' is taken as
		// "value follows". A null column leaves the field as it is, which is null on a newly built
		// instance. Beans, parentDataSet and the cached hash are not restored.
		if(in.readByte() != 'p') { this.attachmentId = in.readLong(); }
		if(in.readByte() != 'p') { this.reportId = in.readLong(); }
		if(in.readByte() != 'p') { this.criteriaExpressionId = in.readLong(); }
		if(in.readByte() != 'p') { this.fileType = in.readLong(); }
	}
	/********Attribute level BeanPredicate generator*********/
	public static BeanPredicate attachmentIdEqual(Long attachmentId) {
		return new BeanPredicate("Report_Attachment","ATTACHMENT_ID",attachmentId,0);
	}
	public static BeanPredicate attachmentIdGreaterThanOrEqual(Long attachmentId) {
		return new BeanPredicate("Report_Attachment","ATTACHMENT_ID",attachmentId,4);
	}
	public static BeanPredicate attachmentIdGreaterThan(Long attachmentId) {
		return new BeanPredicate("Report_Attachment","ATTACHMENT_ID",attachmentId,5);
	}
	public static BeanPredicate attachmentIdIn(List<Long> attachmentId) {
		return new BeanPredicate("Report_Attachment","ATTACHMENT_ID",attachmentId,8);
	}
	public static BeanPredicate attachmentIdLessThanOrEqual(Long attachmentId) {
		return new BeanPredicate("Report_Attachment","ATTACHMENT_ID",attachmentId,6);
	}
	public static BeanPredicate attachmentIdLessThan(Long attachmentId) {
		return new BeanPredicate("Report_Attachment","ATTACHMENT_ID",attachmentId,7);
	}
	public static BeanPredicate attachmentIdNotEqual(Long attachmentId) {
		return new BeanPredicate("Report_Attachment","ATTACHMENT_ID",attachmentId,1);
	}
	public static BeanPredicate attachmentIdNotIn(List<Long> attachmentId) {
		return new BeanPredicate("Report_Attachment","ATTACHMENT_ID",attachmentId,9);
	}

	/**
	 * The REPORT_ID factories use the same code mapping as the ATTACHMENT_ID ones above.
	 */
	public static BeanPredicate reportIdEqual(Long reportId) {
		return new BeanPredicate("Report_Attachment","REPORT_ID",reportId,0);
	}
	public static BeanPredicate reportIdGreaterThanOrEqual(Long reportId) {
		return new BeanPredicate("Report_Attachment","REPORT_ID",reportId,4);
	}
	public static BeanPredicate reportIdGreaterThan(Long reportId) {
		return new BeanPredicate("Report_Attachment","REPORT_ID",reportId,5);
	}
	public static BeanPredicate reportIdIn(List<Long> reportId) {
		return new BeanPredicate("Report_Attachment","REPORT_ID",reportId,8);
	}
	public static BeanPredicate reportIdLessThanOrEqual(Long reportId) {
		return new BeanPredicate("Report_Attachment","REPORT_ID",reportId,6);
	}
	public static BeanPredicate reportIdLessThan(Long reportId) {
		return new BeanPredicate("Report_Attachment","REPORT_ID",reportId,7);
	}
	public static BeanPredicate reportIdNotEqual(Long reportId) {
		return new BeanPredicate("Report_Attachment","REPORT_ID",reportId,1);
	}
	public static BeanPredicate reportIdNotIn(List<Long> reportId) {
		return new BeanPredicate("Report_Attachment","REPORT_ID",reportId,9);
	}

	/**
	 * The CRITERIA_EXPRESSION_ID factories use the same codes, 0, 1, 4 to 7, 8 and 9.
	 */
	public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Report_Attachment","CRITERIA_EXPRESSION_ID",criteriaExpressionId,0);
	}
	public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Report_Attachment","CRITERIA_EXPRESSION_ID",criteriaExpressionId,4);
	}
	public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId) {
		return new BeanPredicate("Report_Attachment","CRITERIA_EXPRESSION_ID",criteriaExpressionId,5);
	}
	public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId) {
		return new BeanPredicate("Report_Attachment","CRITERIA_EXPRESSION_ID",criteriaExpressionId,8);
	}
	public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Report_Attachment","CRITERIA_EXPRESSION_ID",criteriaExpressionId,6);
	}
	public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId) {
		return new BeanPredicate("Report_Attachment","CRITERIA_EXPRESSION_ID",criteriaExpressionId,7);
	}
	public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Report_Attachment","CRITERIA_EXPRESSION_ID",criteriaExpressionId,1);
	}
	public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId) {
		return new BeanPredicate("Report_Attachment","CRITERIA_EXPRESSION_ID",criteriaExpressionId,9);
	}

	/**
	 * The FILE_TYPE factories use the same codes, so a predicate built here is answered by the
	 * FILE_TYPE branch of evaluate.
	 */
	public static BeanPredicate fileTypeEqual(Long fileType) {
		return new BeanPredicate("Report_Attachment","FILE_TYPE",fileType,0);
	}
	public static BeanPredicate fileTypeGreaterThanOrEqual(Long fileType) {
		return new BeanPredicate("Report_Attachment","FILE_TYPE",fileType,4);
	}
	public static BeanPredicate fileTypeGreaterThan(Long fileType) {
		return new BeanPredicate("Report_Attachment","FILE_TYPE",fileType,5);
	}
	public static BeanPredicate fileTypeIn(List<Long> fileType) {
		return new BeanPredicate("Report_Attachment","FILE_TYPE",fileType,8);
	}
	public static BeanPredicate fileTypeLessThanOrEqual(Long fileType) {
		return new BeanPredicate("Report_Attachment","FILE_TYPE",fileType,6);
	}
	public static BeanPredicate fileTypeLessThan(Long fileType) {
		return new BeanPredicate("Report_Attachment","FILE_TYPE",fileType,7);
	}
	public static BeanPredicate fileTypeNotEqual(Long fileType) {
		return new BeanPredicate("Report_Attachment","FILE_TYPE",fileType,1);
	}
	public static BeanPredicate fileTypeNotIn(List<Long> fileType) {
		return new BeanPredicate("Report_Attachment","FILE_TYPE",fileType,9);
	}

	/**
	 * Method to generate join between Report_Attachment and Email_Attachment tables.
	 */
	public static Join getAttachmentIdJoin(int joinType){
		// Email_Attachment is the base table and this table is the referencing table. The column
		// arrays are paired by position, here ATTACHMENT_ID to ATTACHMENT_ID.
		String[]baseTableColumnArray = {"ATTACHMENT_ID"};
		String[]refTableColumnArray = {"ATTACHMENT_ID"};
		return new Join("Email_Attachment", "Report_Attachment", baseTableColumnArray, refTableColumnArray, joinType);
	}

	public static Join getReversedAttachmentIdJoin(int joinType){
		String[]baseTableColumnArray = {"ATTACHMENT_ID"};
		String[]refTableColumnArray = {"ATTACHMENT_ID"};
		// Both the table order and the order of the column arrays are swapped, so each column
		// stays paired with the same partner while the base table changes.
		return new Join("Report_Attachment", "Email_Attachment", refTableColumnArray, baseTableColumnArray, joinType);
	}

	public static Join getAttachmentIdJoin(int joinType, String baseTableName, String refTableName){
		String[]baseTableColumnArray = {"ATTACHMENT_ID"};
		String[]refTableColumnArray = {"ATTACHMENT_ID"};
		// A null or empty name gives a plain Table. Any other name is passed as the Table's second
		// argument.
		Table baseTable = baseTableName==null||baseTableName.isEmpty()?new Table("Email_Attachment"):new Table("Email_Attachment", baseTableName);
		Table refTable = refTableName==null||refTableName.isEmpty()?new Table("Report_Attachment"):new Table("Report_Attachment", refTableName);
		return new Join(baseTable,refTable,baseTableColumnArray,refTableColumnArray,joinType);
	}

	/**
	 * Here baseTableName applies to the Report_Attachment side and refTableName to the
	 * Email_Attachment side, the opposite of the non-reversed overload.
	 */
	public static Join getReversedAttachmentIdJoin(int joinType, String baseTableName, String refTableName){
		String[]baseTableColumnArray = {"ATTACHMENT_ID"};
		String[]refTableColumnArray = {"ATTACHMENT_ID"};
		Table refTable = refTableName==null||refTableName.isEmpty()?new Table("Email_Attachment"):new Table("Email_Attachment", refTableName);
		Table baseTable = baseTableName==null||baseTableName.isEmpty()?new Table("Report_Attachment"):new Table("Report_Attachment", baseTableName);
		return new Join(baseTable,refTable,refTableColumnArray,baseTableColumnArray,joinType);
	}

	/**
	 * Method to generate join between Report_Attachment and AppCreator_Reports tables.
	 */
	public static Join getReportIdJoin(int joinType){
		// ZC_REPORT_ID on AppCreator_Reports is matched to REPORT_ID on this table.
		String[]baseTableColumnArray = {"ZC_REPORT_ID"};
		String[]refTableColumnArray = {"REPORT_ID"};
		return new Join("AppCreator_Reports", "Report_Attachment", baseTableColumnArray, refTableColumnArray, joinType);
	}

	public static Join getReversedReportIdJoin(int joinType){
		String[]baseTableColumnArray = {"ZC_REPORT_ID"};
		String[]refTableColumnArray = {"REPORT_ID"};
		return new Join("Report_Attachment", "AppCreator_Reports", refTableColumnArray, baseTableColumnArray, joinType);
	}

	public static Join getReportIdJoin(int joinType, String baseTableName, String refTableName){
		String[]baseTableColumnArray = {"ZC_REPORT_ID"};
		String[]refTableColumnArray = {"REPORT_ID"};
		Table baseTable = baseTableName==null||baseTableName.isEmpty()?new Table("AppCreator_Reports"):new Table("AppCreator_Reports", baseTableName);
		Table refTable = refTableName==null||refTableName.isEmpty()?new Table("Report_Attachment"):new Table("Report_Attachment", refTableName);
		return new Join(baseTable,refTable,baseTableColumnArray,refTableColumnArray,joinType);
	}

	/**
	 * As in the other reversed overloads, baseTableName names this table and refTableName names
	 * AppCreator_Reports.
	 */
	public static Join getReversedReportIdJoin(int joinType, String baseTableName, String refTableName){
		String[]baseTableColumnArray = {"ZC_REPORT_ID"};
		String[]refTableColumnArray = {"REPORT_ID"};
		Table refTable = refTableName==null||refTableName.isEmpty()?new Table("AppCreator_Reports"):new Table("AppCreator_Reports", refTableName);
		Table baseTable = baseTableName==null||baseTableName.isEmpty()?new Table("Report_Attachment"):new Table("Report_Attachment", baseTableName);
		return new Join(baseTable,refTable,refTableColumnArray,baseTableColumnArray,joinType);
	}

	/**
	 * Method to generate join between Report_Attachment and Boolean_Expressions tables.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType){
		// BOOLEAN_EXPRESSION_ID on Boolean_Expressions is matched to CRITERIA_EXPRESSION_ID on
		// this table.
		String[]baseTableColumnArray = {"BOOLEAN_EXPRESSION_ID"};
		String[]refTableColumnArray = {"CRITERIA_EXPRESSION_ID"};
		return new Join("Boolean_Expressions", "Report_Attachment", baseTableColumnArray, refTableColumnArray, joinType);
	}

	public static Join getReversedCriteriaExpressionIdJoin(int joinType){
		String[]baseTableColumnArray = {"BOOLEAN_EXPRESSION_ID"};
		String[]refTableColumnArray = {"CRITERIA_EXPRESSION_ID"};
		return new Join("Report_Attachment", "Boolean_Expressions", refTableColumnArray, baseTableColumnArray, joinType);
	}

	public static Join getCriteriaExpressionIdJoin(int joinType, String baseTableName, String refTableName){
		String[]baseTableColumnArray = {"BOOLEAN_EXPRESSION_ID"};
		String[]refTableColumnArray = {"CRITERIA_EXPRESSION_ID"};
		Table baseTable = baseTableName==null||baseTableName.isEmpty()?new Table("Boolean_Expressions"):new Table("Boolean_Expressions", baseTableName);
		Table refTable = refTableName==null||refTableName.isEmpty()?new Table("Report_Attachment"):new Table("Report_Attachment", refTableName);
		return new Join(baseTable,refTable,baseTableColumnArray,refTableColumnArray,joinType);
	}

	/**
	 * baseTableName applies to Report_Attachment and refTableName to Boolean_Expressions. The
	 * column arrays are swapped to fit that order.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType, String baseTableName, String refTableName){
		String[]baseTableColumnArray = {"BOOLEAN_EXPRESSION_ID"};
		String[]refTableColumnArray = {"CRITERIA_EXPRESSION_ID"};
		Table refTable = refTableName==null||refTableName.isEmpty()?new Table("Boolean_Expressions"):new Table("Boolean_Expressions", refTableName);
		Table baseTable = baseTableName==null||baseTableName.isEmpty()?new Table("Report_Attachment"):new Table("Report_Attachment", baseTableName);
		return new Join(baseTable,refTable,refTableColumnArray,baseTableColumnArray,joinType);
	}
}
