/*
 * Holds one row of table Kanban_Custom_Filter_Criteria as an in-memory entity inside an
 * EntityDataSet. The row has KANBAN_CONF_ID, its primary key, and FILE_ID. Values arrive through
 * update, either from a persistence Row or from a positional EntityRow. updateRelations then
 * resolves both ids to Kanban_View_Conf and Workflow_Files entities in the same data set and
 * records the links. Identity, equality and hashing depend only on KANBAN_CONF_ID, in both the
 * entity and its nested key class. Static helpers build predicates, criteria and joins using
 * integer operator codes that evaluate reads back during in-memory filtering, and writeExternal
 * and readExternal carry only the two ids.
 */
package com.zoho.creator.entitymodel.appcreator;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * An instance belongs to the one data set held in parentDataSet, and both Long fields stay null
 * until they are set or loaded.
 */
public class Kanban_Custom_Filter_Criteria implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable {

	static final long serialVersionUID = 604470924L;

	/**
	 * Externalizable needs this public no-argument constructor to recreate an instance before
	 * readExternal fills it, and hashCode starts at the -1 sentinel that means not yet computed.
	 */
	public Kanban_Custom_Filter_Criteria() {
		hashCode = -1;
	}

	/**
	 * Both ids start null, and relations stay unresolved until updateRelations runs against the
	 * given data set.
	 */
	public Kanban_Custom_Filter_Criteria(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Only the two ids are copied, so the resolved beans must be rebuilt by running
	 * updateRelations on the new data set, and the hash cache starts again at -1.
	 */
	public Kanban_Custom_Filter_Criteria(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Kanban_Custom_Filter_Criteria source) {
		Kanban_Custom_Filter_Criteria kanban_Custom_Filter_Criteria = (Kanban_Custom_Filter_Criteria) source;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.kanbanConfId = kanban_Custom_Filter_Criteria.getKanbanConfId();
		this.fileId = kanban_Custom_Filter_Criteria.getFileId();
	}

	/**
	 * Lookup key for this entity within a data set, comparing KANBAN_CONF_ID only; getPrimaryKey
	 * returns one of these.
	 */
	public static class KanbanCustomFilterCriteriaEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {

		private final long kanbanConfId;
		private final int hashCode;
		public KanbanCustomFilterCriteriaEntityKey(long kanbanConfId) {
			this.kanbanConfId = kanbanConfId;
			// The key never changes, so its hash is computed once; id 5 gives 5.
			this.hashCode = Long.hashCode(kanbanConfId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object){
				return true;
			}
			// getClass rejects subclasses, while the entity's own equals uses instanceof and
			// accepts them.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			KanbanCustomFilterCriteriaEntityKey passedEntityKey = (KanbanCustomFilterCriteriaEntityKey)object;
			if (this.kanbanConfId != passedEntityKey.kanbanConfId)
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			// Id 5 prints as [5].
			return "[" + kanbanConfId + "]";
		}

	}

	/**
	 * Data set that updateRelations searches for referenced entities; it stays null after the
	 * no-argument constructor until setParentDataSet is called.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	@Override
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
		return new Kanban_Custom_Filter_Criteria(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		// Both update methods compare the incoming row's table name against this value.
		return "Kanban_Custom_Filter_Criteria";
	}

	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() {
		// Unboxes kanbanConfId, so calling this before the id is set throws NullPointerException.
		return new KanbanCustomFilterCriteriaEntityKey(kanbanConfId);
	}

	@Override
	public com.adventnet.persistence.Row getRowWithPK() {
		// Only the key column is set, so the row identifies the record without carrying FILE_ID.
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Kanban_Custom_Filter_Criteria");
		row.set("KANBAN_CONF_ID", this.kanbanConfId);
		return row;
	}

	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column KANBAN_CONF_IDColumn = new com.adventnet.ds.query.Column("Kanban_Custom_Filter_Criteria", "KANBAN_CONF_ID");
		// Operator 0 is the code that kanbanConfIdEqual and evaluate use for equality, so the
		// criteria match rows whose KANBAN_CONF_ID equals this id.
		pkCriteria = new com.adventnet.ds.query.Criteria(KANBAN_CONF_IDColumn, kanbanConfId, 0);
		return pkCriteria;
	}

	/**
	 * The single primary key column; getPKColumnDetails returns this same shared array, so callers
	 * must not change it.
	 */
	private static String[] pkColumns = { "KANBAN_CONF_ID" };

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True when every given name is a primary key column, so a call with no names returns true;
	 * ("KANBAN_CONF_ID") is true and ("KANBAN_CONF_ID", "FILE_ID") is false.
	 */
	public static boolean isPrimaryKey(java.lang.String... keys) {
		for (int i=0; i<keys.length; i++){
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}


	/**
	 * Reads a column by its database name; an unknown name and an unset column both return null,
	 * so the result cannot tell those cases apart.
	 */
	public Object get(String columnName) {

		if ("KANBAN_CONF_ID".equals(columnName)) {
			return getKanbanConfId();
		}
		if ("FILE_ID".equals(columnName)) {
			return getFileId();
		}
		return null;

	}
	/**
	 * Primary key, which equals, hashCode and getPrimaryKey all depend on.
	 */
	private Long kanbanConfId;

	public void setKanbanConfId(Long kanbanConfId) {
		this.kanbanConfId=kanbanConfId;
	}

	public Long getKanbanConfId() {
		return this.kanbanConfId;
	}
	/**
	 * Refers to a Workflow_Files row through that table's WORKFLOW_ID column, not a column named
	 * FILE_ID.
	 */
	private Long fileId;

	public void setFileId(Long fileId) {
		this.fileId=fileId;
	}

	public Long getFileId() {
		return this.fileId;
	}

	/**
	 * Filled only by the setter or by updateRelations; changing kanbanConfId later does not clear
	 * it.
	 */
	private Kanban_View_Conf kanbanConfIdBean;

	public void setKanbanConfIdBean(Kanban_View_Conf kanbanConfIdBean) {
		this.kanbanConfIdBean=kanbanConfIdBean;
	}

	public Kanban_View_Conf getKanbanConfIdBean() {
		return this.kanbanConfIdBean;
	}

	/**
	 * Resolved from fileId by updateRelations, with the same rule that it is never cleared
	 * automatically.
	 */
	private Workflow_Files fileIdBean;

	public void setFileIdBean(Workflow_Files fileIdBean) {
		this.fileIdBean=fileIdBean;
	}

	public Workflow_Files getFileIdBean() {
		return this.fileIdBean;
	}

	/**
	 * Cached entity hash, -1 while unset.
	 */
	private int hashCode;

	/**
	 * Wraps the one key predicate in an all-of predicate, so it matches entities whose
	 * KANBAN_CONF_ID equals the argument.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long kanbanConfId) {
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{
				Kanban_Custom_Filter_Criteria.kanbanConfIdEqual(kanbanConfId)
		});
	}

	@Override
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException {
		// A null row leaves the entity unchanged.
		if(row==null)
			return;

		// A row from another table is rejected before any field changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");

		// Both fields are overwritten together, and the casts need Long values in these columns or
		// throw ClassCastException.
		this.setKanbanConfId((Long)row.get("KANBAN_CONF_ID"));
		this.setFileId((Long)row.get("FILE_ID"));
	}

	@Override
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException {
		if(row==null)
			return;

		if(!row.getTableName().equals(this.getTableNameInDataBase()))
			throw new IllegalArgumentException("Table names do not match");

		// Positions are fixed: index 0 is KANBAN_CONF_ID and index 1 is FILE_ID.
		if(row.allColumnValuesPresent()){
			this.setKanbanConfId((Long)row.get(0));
			this.setFileId((Long)row.get(1));
		}
		else{
			// In a partial row only the present columns are written, so absent ones keep their
			// current values instead of becoming null.
			if(row.isColumnValuePresent(0)){
				this.setKanbanConfId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setFileId((Long)row.get(1));
			}
		}
	}

	@Override
	public void updateRelations() {
		// parentDataSet must be set whenever kanbanConfId is non-null, because the lookup goes
		// through it.
		Kanban_View_Conf kanbanCustomFilterCriteriaFk_Entity = null;
		if(kanbanConfId != null){
			// A direct key lookup is used when KANBAN_CONF_ID is the referenced table's primary
			// key; otherwise the data set is searched with an equality predicate.
			if(Kanban_View_Conf.isPrimaryKey("KANBAN_CONF_ID")){
				Kanban_View_Conf.KanbanViewConfEntityKey key = new Kanban_View_Conf.KanbanViewConfEntityKey(kanbanConfId);
				kanbanCustomFilterCriteriaFk_Entity = (Kanban_View_Conf)parentDataSet.getEntity("Kanban_View_Conf", key);
			}
			else{
				com.zoho.creator.entitymodel.BeanPredicate kanbanCustomFilterCriteriaFkPredicate = Kanban_View_Conf.kanbanConfIdEqual(kanbanConfId);
				kanbanCustomFilterCriteriaFk_Entity = (Kanban_View_Conf)parentDataSet.getEntity(kanbanCustomFilterCriteriaFkPredicate);
			}
		}
		// When nothing is found the earlier bean is kept; on a match the bean is stored and the
		// data set indexes this entity under the parent for KANBAN_CONF_ID.
		if(kanbanCustomFilterCriteriaFk_Entity != null){
			setKanbanConfIdBean(kanbanCustomFilterCriteriaFk_Entity);
			parentDataSet.updateRelationIndex(kanbanCustomFilterCriteriaFk_Entity,this,"KANBAN_CONF_ID");
		}
		// Same two-way lookup for FILE_ID, which is matched against WORKFLOW_ID of Workflow_Files.
		Workflow_Files kanbanCustomFilterCriteriaFk1_Entity = null;
		if(fileId != null){
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")){
				Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(fileId);
				kanbanCustomFilterCriteriaFk1_Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files", key);
			}
			else{
				com.zoho.creator.entitymodel.BeanPredicate kanbanCustomFilterCriteriaFk1Predicate = Workflow_Files.workflowIdEqual(fileId);
				kanbanCustomFilterCriteriaFk1_Entity = (Workflow_Files)parentDataSet.getEntity(kanbanCustomFilterCriteriaFk1Predicate);
			}
		}
		if(kanbanCustomFilterCriteriaFk1_Entity != null){
			setFileIdBean(kanbanCustomFilterCriteriaFk1_Entity);
			parentDataSet.updateRelationIndex(kanbanCustomFilterCriteriaFk1_Entity,this,"FILE_ID");
		}
	}

	/**
	 * Codes match the predicate factories below: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code or column returns false;
	 * for example evaluate("FILE_ID", 3L, 6) is true when fileId is 2.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("KANBAN_CONF_ID".equals(columnName)){
			switch (operator) {
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getKanbanConfId(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getKanbanConfId(), value);
				case 4:
					// Range codes cast the value to Long and list codes cast it to Collection, so
					// a value of another type throws ClassCastException.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getKanbanConfId(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getKanbanConfId(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getKanbanConfId(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getKanbanConfId(), (Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getKanbanConfId(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getKanbanConfId(), (java.util.Collection)value);
				default:
					break;
			}
		}
		else if("FILE_ID".equals(columnName)){
			switch (operator) {
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getFileId(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getFileId(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getFileId(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getFileId(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getFileId(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getFileId(), (Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getFileId(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getFileId(), (java.util.Collection)value);
				default:
					break;
			}
		}
		return false;
	}

	/**
	 * Only kanbanConfId is compared, to match hashCode, so FILE_ID is ignored and two entities
	 * that both have a null id count as equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null){
			return false;
		}
		if (this == object){
			return true;
		}
		if (!(object instanceof Kanban_Custom_Filter_Criteria)) {
			return false;
		}
		Kanban_Custom_Filter_Criteria passedKanban_Custom_Filter_Criteria = (Kanban_Custom_Filter_Criteria) object;
		boolean isPassedKanbanConfIdNull = passedKanban_Custom_Filter_Criteria.getKanbanConfId() == null;
		boolean isThisKanbanConfIdNull = this.kanbanConfId == null;
		if (!isPassedKanbanConfIdNull
				&& !isThisKanbanConfIdNull) {
			if (!passedKanban_Custom_Filter_Criteria.getKanbanConfId().equals(this.kanbanConfId))
				return false;
		} else if (isPassedKanbanConfIdNull
				!= isThisKanbanConfIdNull) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The result is -1 plus the key's hash, so id 5 gives 4 and a null id gives -1. The cache
		// is not reset by setKanbanConfId, so the id should be set before the entity enters a
		// hashed collection.
		if(hashCode==-1&& this.kanbanConfId != null) {
			hashCode +=kanbanConfId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString() {
		// Output looks like Kanban_Custom_Filter_Criteria={KANBAN_CONF_ID=5,FILE_ID=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("KANBAN_CONF_ID");
		sb.append(equal);
		sb.append(this.getKanbanConfId());
		sb.append(comma);
		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(this.getFileId());
		sb.append("}");
		return sb.toString();
	}

	// Externalizable implementation

	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as one marker byte, 'p' for null or 's' followed by an 8-byte
		// long; ids 5 and null give 's', 5L, 'p', ten bytes in all. The data set and the beans are
		// not written.
		if(this.kanbanConfId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.kanbanConfId);
		}
		if(this.fileId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.fileId);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads fields in the same order writeExternal wrote them; any marker other than 'p'
		// counts as present, and a null field keeps the value the constructor left.
		if(in.readByte() != 'p'){
			this.kanbanConfId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.fileId = in.readLong();
		}
	}
	/**
	 * Each factory pairs a column with an operator code that evaluate understands, and the In and
	 * NotIn forms take a list.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate kanbanConfIdEqual(Long kanbanConfId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "KANBAN_CONF_ID", kanbanConfId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate kanbanConfIdGreaterThanOrEqual(Long kanbanConfId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "KANBAN_CONF_ID", kanbanConfId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate kanbanConfIdGreaterThan(Long kanbanConfId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "KANBAN_CONF_ID", kanbanConfId, 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate kanbanConfIdIn(java.util.List<Long> kanbanConfId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "KANBAN_CONF_ID", kanbanConfId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate kanbanConfIdLessThanOrEqual(Long kanbanConfId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "KANBAN_CONF_ID", kanbanConfId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate kanbanConfIdLessThan(Long kanbanConfId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "KANBAN_CONF_ID", kanbanConfId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate kanbanConfIdNotEqual(Long kanbanConfId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "KANBAN_CONF_ID", kanbanConfId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate kanbanConfIdNotIn(java.util.List<Long> kanbanConfId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "KANBAN_CONF_ID", kanbanConfId, 9);
	}

	/**
	 * Same set of factories for FILE_ID.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate fileIdEqual(Long fileId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "FILE_ID", fileId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "FILE_ID", fileId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdGreaterThan(Long fileId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "FILE_ID", fileId, 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdIn(java.util.List<Long> fileId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "FILE_ID", fileId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdLessThanOrEqual(Long fileId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "FILE_ID", fileId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdLessThan(Long fileId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "FILE_ID", fileId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdNotEqual(Long fileId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "FILE_ID", fileId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fileIdNotIn(java.util.List<Long> fileId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Kanban_Custom_Filter_Criteria", "FILE_ID", fileId, 9);
	}

	/**
	 * Kanban_View_Conf is the base and this table the reference, joined on KANBAN_CONF_ID, with
	 * joinType passed through unchanged.
	 */
	public static com.adventnet.ds.query.Join getKanbanConfIdJoin(final int joinType) {
		final String[] baseColumns = {"KANBAN_CONF_ID"};
		final String[] refColumns = {"KANBAN_CONF_ID"};
		return new com.adventnet.ds.query.Join("Kanban_View_Conf","Kanban_Custom_Filter_Criteria",baseColumns,refColumns,joinType);
	}

	/**
	 * The reversed form makes this table the base and Kanban_View_Conf the reference.
	 */
	public static com.adventnet.ds.query.Join getReversedKanbanConfIdJoin(final int joinType) {
		final String[] refColumns = {"KANBAN_CONF_ID"};
		final String[] baseColumns = {"KANBAN_CONF_ID"};
		return new com.adventnet.ds.query.Join("Kanban_Custom_Filter_Criteria","Kanban_View_Conf",baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getKanbanConfIdJoin(final int joinType, String baseTableAlias, String refTableAlias) {
		final String[] baseColumns = {"KANBAN_CONF_ID"};
		final String[] refColumns = {"KANBAN_CONF_ID"};
		// A null or empty alias gives an unaliased table, and here baseTableAlias applies to
		// Kanban_View_Conf.
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Kanban_View_Conf", baseTableAlias) : new com.adventnet.ds.query.Table("Kanban_View_Conf");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Kanban_Custom_Filter_Criteria", refTableAlias) : new com.adventnet.ds.query.Table("Kanban_Custom_Filter_Criteria");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getReversedKanbanConfIdJoin(final int joinType, String baseTableAlias, String refTableAlias) {
		final String[] refColumns = {"KANBAN_CONF_ID"};
		final String[] baseColumns = {"KANBAN_CONF_ID"};
		// In the reversed form baseTableAlias names this table and refTableAlias names
		// Kanban_View_Conf.
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Kanban_View_Conf", refTableAlias) : new com.adventnet.ds.query.Table("Kanban_View_Conf");
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Kanban_Custom_Filter_Criteria", baseTableAlias) : new com.adventnet.ds.query.Table("Kanban_Custom_Filter_Criteria");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Pairs Workflow_Files.WORKFLOW_ID with this table's FILE_ID, the same pairing updateRelations
	 * uses.
	 */
	public static com.adventnet.ds.query.Join getFileIdJoin(final int joinType) {
		final String[] baseColumns = {"WORKFLOW_ID"};
		final String[] refColumns = {"FILE_ID"};
		return new com.adventnet.ds.query.Join("Workflow_Files","Kanban_Custom_Filter_Criteria",baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getReversedFileIdJoin(final int joinType) {
		final String[] refColumns = {"WORKFLOW_ID"};
		// The column arrays swap along with the tables, so FILE_ID stays with this table.
		final String[] baseColumns = {"FILE_ID"};
		return new com.adventnet.ds.query.Join("Kanban_Custom_Filter_Criteria","Workflow_Files",baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getFileIdJoin(final int joinType, String baseTableAlias, String refTableAlias) {
		final String[] baseColumns = {"WORKFLOW_ID"};
		final String[] refColumns = {"FILE_ID"};
		// Aliases follow the same null-or-empty rule as the KANBAN_CONF_ID joins.
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Workflow_Files", baseTableAlias) : new com.adventnet.ds.query.Table("Workflow_Files");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Kanban_Custom_Filter_Criteria", refTableAlias) : new com.adventnet.ds.query.Table("Kanban_Custom_Filter_Criteria");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getReversedFileIdJoin(final int joinType, String baseTableAlias, String refTableAlias) {
		final String[] refColumns = {"WORKFLOW_ID"};
		final String[] baseColumns = {"FILE_ID"};
		// refTableAlias names Workflow_Files and baseTableAlias names this table.
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Workflow_Files", refTableAlias) : new com.adventnet.ds.query.Table("Workflow_Files");
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Kanban_Custom_Filter_Criteria", baseTableAlias) : new com.adventnet.ds.query.Table("Kanban_Custom_Filter_Criteria");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
