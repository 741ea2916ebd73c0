/*
 * Represents one row of the Workflow_Page table as a mutable entity with five nullable column
 * values, and supplies the query pieces that address this table: primary-key criteria, per-column
 * predicates and joins. Values arrive through update(Row) or update(EntityRow). updateRelations
 * then resolves three of them against the owning EntityDataSet, attaches the referenced
 * Page_Component, ParameterList and Workflow_Files objects, and registers each link in that set's
 * relation index. evaluate lets in-memory predicates test a column using the same numeric criteria
 * codes the static factories embed. Equality, hashing and the entity key depend on
 * WORKFLOW_PAGE_ID alone, while writeExternal and readExternal carry all five columns, in a fixed
 * order, but not the parent set or the linked objects.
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

public class Workflow_Page implements Entity, Externalizable {
	
	/**
	 * Java serialization compares this against the value recorded in a stream, so changing it
	 * makes streams written earlier unreadable.
	 */
	@SuppressWarnings("unused")
	static final long serialVersionUID = -685410277l;
	
	/**
	 * Cached hash, where -1 means not yet computed. It is also the base that hashCode adds the
	 * key's hash to, so an instance whose id is 5 caches -1 + 5 = 4.
	 */
	private int hashCode = -1;
	
	/**
	 * Owning data set, through which updateRelations looks up referenced entities; it must be set
	 * before that call whenever any foreign-key value is non-null. writeExternal does not write
	 * it, so a deserialized instance has no parent until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy shares none of the linked objects of this instance; see the copying
		// constructor.
		return new Workflow_Page(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Workflow_Page";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	
	
	/**
	 * Java's Externalizable mechanism needs this public no-argument constructor to create the
	 * instance before readExternal fills it.
	 */
	public Workflow_Page() {
		this.hashCode = -1;
	}
	
	public Workflow_Page(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the five column values. The three linked objects stay null until updateRelations
	 * runs against the new parent set, and the hash cache starts again from -1.
	 */
	public Workflow_Page(EntityDataSet parentDataSet, Workflow_Page workflow_PageEntity) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.workflowPageId = workflow_PageEntity.getWorkflowPageId();
		this.fileId = workflow_PageEntity.getFileId();
		this.headerOptions = workflow_PageEntity.getHeaderOptions();
		this.pdfOptions = workflow_PageEntity.getPdfOptions();
		this.paramListId = workflow_PageEntity.getParamListId();
	}
	
	@Override
	public Entity.EntityKey getPrimaryKey() {
		// The key stores a primitive long, so unboxing a null workflowPageId here throws
		// NullPointerException; set the id first.
		return new WorkflowPageEntityKey(this.workflowPageId);
	}
	
	@Override
	public Row getRowWithPK() {
		// The row carries only the primary-key column, which is enough to identify the record
		// without its other values.
		Row row = new Row("Workflow_Page");
		row.set("WORKFLOW_PAGE_ID", this.workflowPageId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column WORKFLOW_PAGE_IDColumn = new Column("Workflow_Page", "WORKFLOW_PAGE_ID");
		// Criteria type 0 is the code workflowPageIdEqual uses and the code evaluate treats as
		// equality, so this selects the row whose WORKFLOW_PAGE_ID equals this id.
		pkCriteria = new Criteria(WORKFLOW_PAGE_IDColumn, this.workflowPageId, 0);
		return pkCriteria;
	}
	
	/**
	 * Sole primary-key column, matched by exact name in isPrimaryKey.
	 */
	private static String[] pkColumns = { 
		"WORKFLOW_PAGE_ID", 
	};
	
	/**
	 * Fields hold WORKFLOW_PAGE_ID, FILE_ID, HEADER_OPTIONS, PDF_OPTIONS and PARAM_LIST_ID, in
	 * that order, which is also their index 0 to 4 in update(EntityRow) and their order in
	 * writeExternal. Any of them may be null.
	 */
	private Long workflowPageId;
	
	private Long fileId;
	
	private Integer headerOptions;
	
	private Integer pdfOptions;
	
	private Long paramListId;
	
	/**
	 * Only updateRelations or these setters assign the three linked objects, and a lookup that
	 * finds nothing leaves the previous object in place rather than clearing it.
	 */
	private Page_Component workflowPageIdBean;
	
	private ParameterList paramListIdBean;
	
	private Workflow_Files fileIdBean;
	
	/**
	 * Returns the shared static array, not a copy, so writing into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only when every given name appears in pkColumns, compared with equals and so
	 * case-sensitive. For example, ("WORKFLOW_PAGE_ID") gives true, while ("WORKFLOW_PAGE_ID",
	 * "FILE_ID") stops at FILE_ID and gives false. With no arguments the loop never runs and the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String name) {
		// An unknown column name returns null, the same result as a known column whose value is
		// null.
		if("WORKFLOW_PAGE_ID".equals(name)) { return getWorkflowPageId(); }
		if("FILE_ID".equals(name)) { return getFileId(); }
		if("HEADER_OPTIONS".equals(name)) { return getHeaderOptions(); }
		if("PDF_OPTIONS".equals(name)) { return getPdfOptions(); }
		if("PARAM_LIST_ID".equals(name)) { return getParamListId(); }
		return null;
	}
	
	public void setWorkflowPageId(Long workflowPageId) {
		this.workflowPageId = workflowPageId;
	}
	
	public Long getWorkflowPageId() {
		return this.workflowPageId;
	}
	
	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}
	
	public Long getFileId() {
		return this.fileId;
	}
	
	public void setHeaderOptions(Integer headerOptions) {
		this.headerOptions = headerOptions;
	}
	
	public Integer getHeaderOptions() {
		return this.headerOptions;
	}
	
	public void setPdfOptions(Integer pdfOptions) {
		this.pdfOptions = pdfOptions;
	}
	
	public Integer getPdfOptions() {
		return this.pdfOptions;
	}
	
	public void setParamListId(Long paramListId) {
		this.paramListId = paramListId;
	}
	
	public Long getParamListId() {
		return this.paramListId;
	}
	
	public void setWorkflowPageIdBean(Page_Component workflowPageIdBean) {
		this.workflowPageIdBean = workflowPageIdBean;
	}
	public Page_Component getWorkflowPageIdBean() {
		return this.workflowPageIdBean;
	}
	
	public void setParamListIdBean(ParameterList paramListIdBean) {
		this.paramListIdBean = paramListIdBean;
	}
	public ParameterList getParamListIdBean() {
		return this.paramListIdBean;
	}
	
	public void setFileIdBean(Workflow_Files fileIdBean) {
		this.fileIdBean = fileIdBean;
	}
	public Workflow_Files getFileIdBean() {
		return this.fileIdBean;
	}
	
	/**
	 * A conjunction of one predicate, so it matches exactly when
	 * workflowPageIdEqual(workflowPageId) does.
	 */
	public static Predicate getPKPredicate(Long workflowPageId) {
		return PredicateUtils.allPredicate(new Predicate[] {
			Workflow_Page.workflowPageIdEqual(workflowPageId),
		});
	}
	
	/**
	 * Replaces all five fields from a database row. A null row is ignored, and a row from another
	 * table is rejected before any field changes.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast directly, so a column holding another type throws ClassCastException,
		// and a null value clears the field.
		this.setWorkflowPageId((Long) row.get("WORKFLOW_PAGE_ID"));
		this.setFileId((Long) row.get("FILE_ID"));
		this.setHeaderOptions((Integer) row.get("HEADER_OPTIONS"));
		this.setPdfOptions((Integer) row.get("PDF_OPTIONS"));
		this.setParamListId((Long) row.get("PARAM_LIST_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		// Unlike update(Row), this compares getTableName rather than the original table name.
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// A complete row overwrites every field, including with nulls. A partial row changes only
		// the positions it reports present, so, for example, a row with only index 1 set updates
		// fileId and keeps the other four values.
		if (row.allColumnValuesPresent()) {
			this.setWorkflowPageId((Long) row.get(0));
			this.setFileId((Long) row.get(1));
			this.setHeaderOptions((Integer) row.get(2));
			this.setPdfOptions((Integer) row.get(3));
			this.setParamListId((Long) row.get(4));
		}
		else {
			if (row.isColumnValuePresent(0)) {
				this.setWorkflowPageId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setFileId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setHeaderOptions((Integer) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				this.setPdfOptions((Integer) row.get(3));
			}
			if (row.isColumnValuePresent(4)) {
				this.setParamListId((Long) row.get(4));
			}
		}
	}
	
	/**
	 * For each of the three foreign keys, skips a null id; otherwise it finds the referenced
	 * entity in parentDataSet, links it and records the link under this table's column name. The
	 * three lookups are independent, so one miss does not stop the others.
	 */
	@Override
	public void updateRelations() {
		Page_Component workflowPageFkEntity = null;
		if (this.workflowPageId != null) {
			// When PAGE_COMPONENT_ID is the referenced table's key column, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			// workflowPageId is unboxed into the key only after the null check above.
			if (Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")) {
				Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(this.workflowPageId);
				workflowPageFkEntity = (Page_Component) this.parentDataSet.getEntity("Page_Component", key);
			}
			else {
				BeanPredicate workflowPageFkPredicate = Page_Component.pageComponentIdEqual(this.workflowPageId);
				workflowPageFkEntity = (Page_Component) this.parentDataSet.getEntity(workflowPageFkPredicate);
			}
		}
		if (workflowPageFkEntity != null) {
			this.setWorkflowPageIdBean(workflowPageFkEntity);
			// The relation index entry is keyed by WORKFLOW_PAGE_ID, the column on this side of
			// the link.
			this.parentDataSet.updateRelationIndex(workflowPageFkEntity, this, "WORKFLOW_PAGE_ID");
		}
		
		ParameterList workflowPageFk1Entity = null;
		if (this.paramListId != null) {
			// Same choice as above: key lookup when PARAM_LIST_ID is ParameterList's primary key,
			// predicate search otherwise.
			if (ParameterList.isPrimaryKey("PARAM_LIST_ID")) {
				ParameterList.ParameterListEntityKey key = new ParameterList.ParameterListEntityKey(this.paramListId);
				workflowPageFk1Entity = (ParameterList) this.parentDataSet.getEntity("ParameterList", key);
			}
			else {
				BeanPredicate workflowPageFk1Predicate = ParameterList.paramListIdEqual(this.paramListId);
				workflowPageFk1Entity = (ParameterList) this.parentDataSet.getEntity(workflowPageFk1Predicate);
			}
		}
		if (workflowPageFk1Entity != null) {
			this.setParamListIdBean(workflowPageFk1Entity);
			this.parentDataSet.updateRelationIndex(workflowPageFk1Entity, this, "PARAM_LIST_ID");
		}
		
		Workflow_Files workflowPageFk2Entity = null;
		if (this.fileId != null) {
			// FILE_ID on this table refers to the WORKFLOW_ID column of Workflow_Files, which is
			// why that column name is checked and used for the key or predicate.
			if (Workflow_Files.isPrimaryKey("WORKFLOW_ID")) {
				Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.fileId);
				workflowPageFk2Entity = (Workflow_Files) this.parentDataSet.getEntity("Workflow_Files", key);
			}
			else {
				BeanPredicate workflowPageFk2Predicate = Workflow_Files.workflowIdEqual(this.fileId);
				workflowPageFk2Entity = (Workflow_Files) this.parentDataSet.getEntity(workflowPageFk2Predicate);
			}
		}
		if (workflowPageFk2Entity != null) {
			this.setFileIdBean(workflowPageFk2Entity);
			this.parentDataSet.updateRelationIndex(workflowPageFk2Entity, this, "FILE_ID");
		}
		
	}
	
	/**
	 * Tests one column against a value using the criteria codes the factories below produce. A
	 * code without a case, such as 2 or 3, falls out of the switch, and an unknown column name
	 * skips every branch; both reach the final false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int criteriaType) {
		if ("WORKFLOW_PAGE_ID".equals(columnName)) {
			switch(criteriaType)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getWorkflowPageId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getWorkflowPageId(), value);
				case 4 :
					// Range comparisons cast value to the column's boxed type, so passing an
					// Integer for a Long column throws ClassCastException. Codes 8 and 9 expect a
					// Collection instead.
					return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowPageId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getWorkflowPageId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowPageId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getWorkflowPageId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getWorkflowPageId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getWorkflowPageId(), (Collection) value);
			}
		}
		else if ("FILE_ID".equals(columnName)) {
			switch(criteriaType)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getFileId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getFileId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getFileId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getFileId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getFileId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getFileId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getFileId(), (Collection) value);
			}
		}
		else if ("HEADER_OPTIONS".equals(columnName)) {
			switch(criteriaType)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getHeaderOptions(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getHeaderOptions(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getHeaderOptions(), (Integer) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getHeaderOptions(), (Integer) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getHeaderOptions(), (Integer) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getHeaderOptions(), (Integer) value);
				case 8 :
					return BeanPredicateUtil.in(this.getHeaderOptions(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getHeaderOptions(), (Collection) value);
			}
		}
		else if ("PDF_OPTIONS".equals(columnName)) {
			switch(criteriaType)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getPdfOptions(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getPdfOptions(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getPdfOptions(), (Integer) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getPdfOptions(), (Integer) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getPdfOptions(), (Integer) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getPdfOptions(), (Integer) value);
				case 8 :
					return BeanPredicateUtil.in(this.getPdfOptions(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getPdfOptions(), (Collection) value);
			}
		}
		else if ("PARAM_LIST_ID".equals(columnName)) {
			switch(criteriaType)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getParamListId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getParamListId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getParamListId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getParamListId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getParamListId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getParamListId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getParamListId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getParamListId(), (Collection) value);
			}
		}
		// Reached for an unknown column or an unsupported criteria type.
		return false;
	}
	
	/**
	 * Two instances are equal when their workflowPageId values are equal or both null; the other
	 * four columns and the parent set are ignored.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Workflow_Page)) {
			return false;
		}
		Workflow_Page passedWorkflow_Page = (Workflow_Page) object;
		boolean isPassedWorkflowPageIdNull = passedWorkflow_Page.getWorkflowPageId() == null;
		boolean isThisWorkflowPageIdNull = this.workflowPageId == null;
		// With both ids present, the values decide; with exactly one null the result is false, and
		// with both null it falls through to true.
		if (isPassedWorkflowPageIdNull == false && isThisWorkflowPageIdNull == false) {
			if (!passedWorkflow_Page.getWorkflowPageId().equals(this.workflowPageId))
				return false;
		}
		else if (isPassedWorkflowPageIdNull != isThisWorkflowPageIdNull) {
			return false;
		}
		return true;
	}
	
	/**
	 * Computed once from workflowPageId and then cached: an id of 5 yields -1 + 5 = 4. After a
	 * non-null id has been hashed, later changes to the id do not change the result. A null id
	 * leaves -1, and so does any id whose Long hash is 0.
	 */
	@Override
	public int hashCode() {
		if (this.hashCode == -1) {
			if (this.workflowPageId != null) {
				this.hashCode += this.workflowPageId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces, for example,
	 * Workflow_Page={WORKFLOW_PAGE_ID=5,FILE_ID=null,HEADER_OPTIONS=1,PDF_OPTIONS=null,PARAM_LIST_ID=7},
	 * since StringBuilder writes a null value as the text null.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder str = new StringBuilder();
		
		str.append(this.getTableNameInDataBase());
		str.append(equal);
		str.append("{");
		
		str.append("WORKFLOW_PAGE_ID");
		str.append(equal);
		str.append(this.getWorkflowPageId());
		str.append(comma);
		str.append("FILE_ID");
		str.append(equal);
		str.append(this.getFileId());
		str.append(comma);
		str.append("HEADER_OPTIONS");
		str.append(equal);
		str.append(this.getHeaderOptions());
		str.append(comma);
		str.append("PDF_OPTIONS");
		str.append(equal);
		str.append(this.getPdfOptions());
		str.append(comma);
		str.append("PARAM_LIST_ID");
		str.append(equal);
		str.append(this.getParamListId());
		str.append("}");
		
		return str.toString();
	}
	
	/**
	 * Writes each column in field order as a marker byte, 'p' when the value is null, or 's'
	 * followed by the value. With only fileId null, the stream is 's' plus 8 bytes, 'p', 's' plus
	 * 4, 's' plus 4, 's' plus 8. readExternal must read in the same order and with the same
	 * widths.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.workflowPageId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.workflowPageId);
		}
		if (this.fileId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.fileId);
		}
		if (this.headerOptions == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.headerOptions);
		}
		if (this.pdfOptions == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.pdfOptions);
		}
		if (this.paramListId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.paramListId);
		}
	}
	
	/**
	 * Any marker other than 'p' is taken to mean a value follows. A 'p' leaves the field at its
	 * constructor default of null, and the hash cache keeps the -1 set by its initializer.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			this.workflowPageId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.fileId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.headerOptions = in.readInt();
		}
		if (in.readByte() != 'p') {
			this.pdfOptions = in.readInt();
		}
		if (in.readByte() != 'p') {
			this.paramListId = in.readLong();
		}
	}
	
	/**
	 * Lookup key for this entity, holding the id as a primitive so it can never be null.
	 */
	public static class WorkflowPageEntityKey implements Entity.EntityKey {
		
		private final long workflowPageId;
		
		private final int hashCode;
		
		public WorkflowPageEntityKey(long workflowPageId) {
			this.workflowPageId = workflowPageId;
			// Long.hashCode folds the high and low 32 bits together, so a small id such as 5
			// hashes to 5.
			this.hashCode = Long.hashCode(workflowPageId);
		}
		
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// An exact class match is required, so a subclass instance is never equal to this key.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			WorkflowPageEntityKey passedEntityKey = (WorkflowPageEntityKey) object;
			if (workflowPageId != passedEntityKey.workflowPageId) {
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
			// Prints the id in brackets, for example [5].
			return "[" + workflowPageId + "]";
		}
	}
	
	/**
	 * Each factory pairs a column name and a value with the criteria code evaluate interprets: 0
	 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 */
	public static BeanPredicate workflowPageIdEqual(Long workflowPageId) {
		return new BeanPredicate("Workflow_Page", "WORKFLOW_PAGE_ID", workflowPageId, 0);
	}
	
	public static BeanPredicate workflowPageIdGreaterThanOrEqual(Long workflowPageId) {
		return new BeanPredicate("Workflow_Page", "WORKFLOW_PAGE_ID", workflowPageId, 4);
	}
	
	public static BeanPredicate workflowPageIdGreaterThan(Long workflowPageId) {
		return new BeanPredicate("Workflow_Page", "WORKFLOW_PAGE_ID", workflowPageId, 5);
	}
	
	/**
	 * The in and not-in forms take a List, which evaluate reads through the Collection cast for
	 * codes 8 and 9.
	 */
	public static BeanPredicate workflowPageIdIn(List<Long> workflowPageId) {
		return new BeanPredicate("Workflow_Page", "WORKFLOW_PAGE_ID", workflowPageId, 8);
	}
	
	public static BeanPredicate workflowPageIdLessThanOrEqual(Long workflowPageId) {
		return new BeanPredicate("Workflow_Page", "WORKFLOW_PAGE_ID", workflowPageId, 6);
	}
	
	public static BeanPredicate workflowPageIdLessThan(Long workflowPageId) {
		return new BeanPredicate("Workflow_Page", "WORKFLOW_PAGE_ID", workflowPageId, 7);
	}
	
	public static BeanPredicate workflowPageIdNotEqual(Long workflowPageId) {
		return new BeanPredicate("Workflow_Page", "WORKFLOW_PAGE_ID", workflowPageId, 1);
	}
	
	public static BeanPredicate workflowPageIdNotIn(List<Long> workflowPageId) {
		return new BeanPredicate("Workflow_Page", "WORKFLOW_PAGE_ID", workflowPageId, 9);
	}
	
	/**
	 * FILE_ID predicates take Long values, matching the Long casts evaluate applies to that
	 * column.
	 */
	public static BeanPredicate fileIdEqual(Long fileId) {
		return new BeanPredicate("Workflow_Page", "FILE_ID", fileId, 0);
	}
	
	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
		return new BeanPredicate("Workflow_Page", "FILE_ID", fileId, 4);
	}
	
	public static BeanPredicate fileIdGreaterThan(Long fileId) {
		return new BeanPredicate("Workflow_Page", "FILE_ID", fileId, 5);
	}
	
	public static BeanPredicate fileIdIn(List<Long> fileId) {
		return new BeanPredicate("Workflow_Page", "FILE_ID", fileId, 8);
	}
	
	public static BeanPredicate fileIdLessThanOrEqual(Long fileId) {
		return new BeanPredicate("Workflow_Page", "FILE_ID", fileId, 6);
	}
	
	public static BeanPredicate fileIdLessThan(Long fileId) {
		return new BeanPredicate("Workflow_Page", "FILE_ID", fileId, 7);
	}
	
	public static BeanPredicate fileIdNotEqual(Long fileId) {
		return new BeanPredicate("Workflow_Page", "FILE_ID", fileId, 1);
	}
	
	public static BeanPredicate fileIdNotIn(List<Long> fileId) {
		return new BeanPredicate("Workflow_Page", "FILE_ID", fileId, 9);
	}
	
	/**
	 * HEADER_OPTIONS predicates take Integer values; a Long here would fail the Integer cast in
	 * evaluate for codes 4 to 7.
	 */
	public static BeanPredicate headerOptionsEqual(Integer headerOptions) {
		return new BeanPredicate("Workflow_Page", "HEADER_OPTIONS", headerOptions, 0);
	}
	
	public static BeanPredicate headerOptionsGreaterThanOrEqual(Integer headerOptions) {
		return new BeanPredicate("Workflow_Page", "HEADER_OPTIONS", headerOptions, 4);
	}
	
	public static BeanPredicate headerOptionsGreaterThan(Integer headerOptions) {
		return new BeanPredicate("Workflow_Page", "HEADER_OPTIONS", headerOptions, 5);
	}
	
	public static BeanPredicate headerOptionsIn(List<Integer> headerOptions) {
		return new BeanPredicate("Workflow_Page", "HEADER_OPTIONS", headerOptions, 8);
	}
	
	public static BeanPredicate headerOptionsLessThanOrEqual(Integer headerOptions) {
		return new BeanPredicate("Workflow_Page", "HEADER_OPTIONS", headerOptions, 6);
	}
	
	public static BeanPredicate headerOptionsLessThan(Integer headerOptions) {
		return new BeanPredicate("Workflow_Page", "HEADER_OPTIONS", headerOptions, 7);
	}
	
	public static BeanPredicate headerOptionsNotEqual(Integer headerOptions) {
		return new BeanPredicate("Workflow_Page", "HEADER_OPTIONS", headerOptions, 1);
	}
	
	public static BeanPredicate headerOptionsNotIn(List<Integer> headerOptions) {
		return new BeanPredicate("Workflow_Page", "HEADER_OPTIONS", headerOptions, 9);
	}
	
	/**
	 * PDF_OPTIONS predicates follow the same Integer typing as HEADER_OPTIONS.
	 */
	public static BeanPredicate pdfOptionsEqual(Integer pdfOptions) {
		return new BeanPredicate("Workflow_Page", "PDF_OPTIONS", pdfOptions, 0);
	}
	
	public static BeanPredicate pdfOptionsGreaterThanOrEqual(Integer pdfOptions) {
		return new BeanPredicate("Workflow_Page", "PDF_OPTIONS", pdfOptions, 4);
	}
	
	public static BeanPredicate pdfOptionsGreaterThan(Integer pdfOptions) {
		return new BeanPredicate("Workflow_Page", "PDF_OPTIONS", pdfOptions, 5);
	}
	
	public static BeanPredicate pdfOptionsIn(List<Integer> pdfOptions) {
		return new BeanPredicate("Workflow_Page", "PDF_OPTIONS", pdfOptions, 8);
	}
	
	public static BeanPredicate pdfOptionsLessThanOrEqual(Integer pdfOptions) {
		return new BeanPredicate("Workflow_Page", "PDF_OPTIONS", pdfOptions, 6);
	}
	
	public static BeanPredicate pdfOptionsLessThan(Integer pdfOptions) {
		return new BeanPredicate("Workflow_Page", "PDF_OPTIONS", pdfOptions, 7);
	}
	
	public static BeanPredicate pdfOptionsNotEqual(Integer pdfOptions) {
		return new BeanPredicate("Workflow_Page", "PDF_OPTIONS", pdfOptions, 1);
	}
	
	public static BeanPredicate pdfOptionsNotIn(List<Integer> pdfOptions) {
		return new BeanPredicate("Workflow_Page", "PDF_OPTIONS", pdfOptions, 9);
	}
	
	/**
	 * PARAM_LIST_ID predicates take Long values; updateRelations uses the ParameterList
	 * counterpart of this equality form when a key lookup is not possible.
	 */
	public static BeanPredicate paramListIdEqual(Long paramListId) {
		return new BeanPredicate("Workflow_Page", "PARAM_LIST_ID", paramListId, 0);
	}
	
	public static BeanPredicate paramListIdGreaterThanOrEqual(Long paramListId) {
		return new BeanPredicate("Workflow_Page", "PARAM_LIST_ID", paramListId, 4);
	}
	
	public static BeanPredicate paramListIdGreaterThan(Long paramListId) {
		return new BeanPredicate("Workflow_Page", "PARAM_LIST_ID", paramListId, 5);
	}
	
	public static BeanPredicate paramListIdIn(List<Long> paramListId) {
		return new BeanPredicate("Workflow_Page", "PARAM_LIST_ID", paramListId, 8);
	}
	
	public static BeanPredicate paramListIdLessThanOrEqual(Long paramListId) {
		return new BeanPredicate("Workflow_Page", "PARAM_LIST_ID", paramListId, 6);
	}
	
	public static BeanPredicate paramListIdLessThan(Long paramListId) {
		return new BeanPredicate("Workflow_Page", "PARAM_LIST_ID", paramListId, 7);
	}
	
	public static BeanPredicate paramListIdNotEqual(Long paramListId) {
		return new BeanPredicate("Workflow_Page", "PARAM_LIST_ID", paramListId, 1);
	}
	
	public static BeanPredicate paramListIdNotIn(List<Long> paramListId) {
		return new BeanPredicate("Workflow_Page", "PARAM_LIST_ID", paramListId, 9);
	}
	
	/**
	 * Joins Page_Component as base to Workflow_Page as reference, pairing PAGE_COMPONENT_ID with
	 * WORKFLOW_PAGE_ID by array position.
	 */
	public static Join getWorkflowPageIdJoin(int joinType) {
		String[] baseColumns = { 
			"PAGE_COMPONENT_ID", 
		};
		String[] refColumns = { 
			"WORKFLOW_PAGE_ID", 
		};
		return new Join("Page_Component", "Workflow_Page", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pairing with the tables swapped, so Workflow_Page is the base side.
	 */
	public static Join getReversedWorkflowPageIdJoin(int joinType) {
		String[] refColumns = { 
			"PAGE_COMPONENT_ID", 
		};
		String[] baseColumns = { 
			"WORKFLOW_PAGE_ID", 
		};
		return new Join("Workflow_Page", "Page_Component", baseColumns, refColumns, joinType);
	}
	
	public static Join getWorkflowPageIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { 
			"PAGE_COMPONENT_ID", 
		};
		String[] refColumns = { 
			"WORKFLOW_PAGE_ID", 
		};
		Table baseTable;
		// A null or empty alias yields an unaliased table; any other string is applied as the
		// alias.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Page_Component", baseTableAlias);	
		}
		else {
			baseTable = new Table("Page_Component");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Workflow_Page", refTableAlias);	
		}
		else {
			refTable = new Table("Workflow_Page");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * The alias arguments follow the reversed roles: baseTableAlias names Workflow_Page and
	 * refTableAlias names Page_Component.
	 */
	public static Join getReversedWorkflowPageIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { 
			"PAGE_COMPONENT_ID", 
		};
		String[] baseColumns = { 
			"WORKFLOW_PAGE_ID", 
		};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Page_Component", refTableAlias);	
		}
		else {
			refTable = new Table("Page_Component");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Workflow_Page", baseTableAlias);	
		}
		else {
			baseTable = new Table("Workflow_Page");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Both tables use a column named PARAM_LIST_ID, so only the base and reference table order
	 * distinguishes this join from its reversed form.
	 */
	public static Join getParamListIdJoin(int joinType) {
		String[] baseColumns = { 
			"PARAM_LIST_ID", 
		};
		String[] refColumns = { 
			"PARAM_LIST_ID", 
		};
		return new Join("ParameterList", "Workflow_Page", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedParamListIdJoin(int joinType) {
		String[] refColumns = { 
			"PARAM_LIST_ID", 
		};
		String[] baseColumns = { 
			"PARAM_LIST_ID", 
		};
		return new Join("Workflow_Page", "ParameterList", baseColumns, refColumns, joinType);
	}
	
	public static Join getParamListIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { 
			"PARAM_LIST_ID", 
		};
		String[] refColumns = { 
			"PARAM_LIST_ID", 
		};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("ParameterList", baseTableAlias);	
		}
		else {
			baseTable = new Table("ParameterList");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Workflow_Page", refTableAlias);	
		}
		else {
			refTable = new Table("Workflow_Page");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedParamListIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { 
			"PARAM_LIST_ID", 
		};
		String[] baseColumns = { 
			"PARAM_LIST_ID", 
		};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("ParameterList", refTableAlias);	
		}
		else {
			refTable = new Table("ParameterList");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Workflow_Page", baseTableAlias);	
		}
		else {
			baseTable = new Table("Workflow_Page");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Pairs WORKFLOW_ID on Workflow_Files with FILE_ID here, the same link updateRelations follows
	 * for fileIdBean.
	 */
	public static Join getFileIdJoin(int joinType) {
		String[] baseColumns = { 
			"WORKFLOW_ID", 
		};
		String[] refColumns = { 
			"FILE_ID", 
		};
		return new Join("Workflow_Files", "Workflow_Page", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedFileIdJoin(int joinType) {
		String[] refColumns = { 
			"WORKFLOW_ID", 
		};
		String[] baseColumns = { 
			"FILE_ID", 
		};
		return new Join("Workflow_Page", "Workflow_Files", baseColumns, refColumns, joinType);
	}
	
	public static Join getFileIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { 
			"WORKFLOW_ID", 
		};
		String[] refColumns = { 
			"FILE_ID", 
		};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Workflow_Files", baseTableAlias);	
		}
		else {
			baseTable = new Table("Workflow_Files");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Workflow_Page", refTableAlias);	
		}
		else {
			refTable = new Table("Workflow_Page");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * baseTableAlias applies to Workflow_Page and refTableAlias applies to Workflow_Files, the
	 * reverse of getFileIdJoin with aliases.
	 */
	public static Join getReversedFileIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { 
			"WORKFLOW_ID", 
		};
		String[] baseColumns = { 
			"FILE_ID", 
		};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Workflow_Files", refTableAlias);	
		}
		else {
			refTable = new Table("Workflow_Files");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Workflow_Page", baseTableAlias);	
		}
		else {
			baseTable = new Table("Workflow_Page");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
