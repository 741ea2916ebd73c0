/*
 * Holds one row of the Custom_Event_Workflow table as a bean keyed by EVENT_ID, with FILE_ID as a
 * second Long column. Values arrive through update from a persistence Row or an EntityRow.
 * updateRelations then resolves them into ZC_Event and Workflow_Files beans held in the shared
 * parent EntityDataSet, and records each link in that set's relation index. evaluate lets the data
 * set test column conditions in memory, using the same numeric comparator codes that the static
 * BeanPredicate factories embed. The static Join builders describe the same two links for queries,
 * and writeExternal/readExternal carry just the two ids.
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

public class Custom_Event_Workflow implements Entity, Externalizable {

	static final long serialVersionUID = 1368824702L;

	/**
	 * Cached hash, where -1 means not yet computed. hashCode adds eventId's hash to this starting
	 * -1, so an id of 5 caches 4.
	 */
	private int hashCode = -1;

	/**
	 * Data set this bean belongs to. updateRelations looks up referenced beans here, so it must be
	 * set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Custom_Event_Workflow() {
		hashCode = -1;
	}

	public Custom_Event_Workflow(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two ids. The resolved ZC_Event and Workflow_Files beans stay null until
	 * updateRelations runs against the new parent set.
	 */
	public Custom_Event_Workflow(EntityDataSet parentDataSet, Custom_Event_Workflow other) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.eventId = other.getEventId();
		this.fileId = other.getFileId();
	}

	/**
	 * Hash key built from the primary-key value alone, with the hash precomputed once because
	 * eventId is final. Two keys are equal only when both are exactly this class and hold the same
	 * eventId.
	 */
	public static class CustomEventWorkflowEntityKey implements EntityKey {

		private final long eventId;

		private final int hashCode;

		public CustomEventWorkflowEntityKey(long eventId)  {
			this.eventId = eventId;
			this.hashCode = Long.hashCode(eventId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
			if (object == null || (getClass() != object.getClass())) return false;
			CustomEventWorkflowEntityKey passedEntityKey = (CustomEventWorkflowEntityKey) object;
			if (this.eventId != passedEntityKey.eventId) return false;
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			return "[" + eventId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Custom_Event_Workflow(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Custom_Event_Workflow";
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
	 * eventId is unboxed into the key's long, so calling this while eventId is null throws
	 * NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new CustomEventWorkflowEntityKey(this.eventId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Custom_Event_Workflow");
		row.set("EVENT_ID", this.eventId);
		return row;
	}

	/**
	 * Comparator 0 is the code that evaluate and eventIdEqual treat as equality, so this matches
	 * the row whose EVENT_ID equals this bean's id.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column EVENT_IDColumn = new Column("Custom_Event_Workflow", "EVENT_ID");
		pkCriteria = new Criteria(EVENT_IDColumn, this.eventId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = {
		"EVENT_ID",
	};

	private Long eventId;

	private Long fileId;

	private ZC_Event eventIdBean;

	private Workflow_Files fileIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns. With no arguments the loop never runs
	 * and the result is true. For example, isPrimaryKey("EVENT_ID") is true and
	 * isPrimaryKey("EVENT_ID", "FILE_ID") is false.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; ++i) {
			if (!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name gives null, the same result as a known column whose value is unset.
	 */
	@Override
	public Object get(String columnName) {
		if("EVENT_ID".equals(columnName)) return this.getEventId();
		else if("FILE_ID".equals(columnName)) return this.getFileId();
		else return null;
	}

	public void setEventId(Long eventId) {
		this.eventId = eventId;
	}

	public Long getEventId() {
		return this.eventId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public Long getFileId() {
		return this.fileId;
	}

	public void setEventIdBean(ZC_Event eventIdBean) {
		this.eventIdBean = eventIdBean;
	}

	public ZC_Event getEventIdBean() {
		return this.eventIdBean;
	}

	public void setFileIdBean(Workflow_Files fileIdBean) {
		this.fileIdBean = fileIdBean;
	}

	public Workflow_Files getFileIdBean() {
		return this.fileIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches the beans whose
	 * EVENT_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long eventId) {
		return PredicateUtils.allPredicate( new Predicate[] {
			eventIdEqual(eventId)
		});
	}

	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * Both columns are overwritten, including with null. Each value is cast to Long, so a value of
	 * another type throws ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setEventId((Long) row.get("EVENT_ID"));
		this.setFileId((Long) row.get("FILE_ID"));
	}

	/**
	 * When every column is present both fields are replaced. Otherwise only the present positions
	 * are copied, so a partial row leaves the other field as it was. Position 0 is EVENT_ID and
	 * position 1 is FILE_ID.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent()) {
				this.setEventId((Long) row.get(0)); //NO I18N
				this.setFileId((Long) row.get(1)); //NO I18N
				return;
			}
			if (row.isColumnValuePresent(0))
				this.setEventId((Long) row.get(0)); //NO I18N
			if (row.isColumnValuePresent(1))
				this.setFileId((Long) row.get(1)); //NO I18N
		}
	}

	/**
	 * Resolves each non-null id to its referenced bean in the parent data set. When the referenced
	 * column is that table's primary key, the lookup goes by entity key; otherwise it searches
	 * with an equality predicate. A bean that is found is stored and recorded in the relation
	 * index under this table's column name. When none is found, the bean stored earlier is left
	 * unchanged.
	 */
	@Override
	public void updateRelations() {
		{
			ZC_Event customEventWorkflowFkEntity = null;
			if (this.eventId != null) {
				if(ZC_Event.isPrimaryKey("EVENT_ID")) {
					EntityKey key = new ZC_Event.ZCEventEntityKey(this.eventId);
					customEventWorkflowFkEntity = (ZC_Event) parentDataSet.getEntity("ZC_Event",key);
				}
				else {
					BeanPredicate customEventWorkflowFkPredicate = ZC_Event.eventIdEqual(this.eventId);
					customEventWorkflowFkEntity = (ZC_Event) parentDataSet.getEntity(customEventWorkflowFkPredicate);
				}
			}
			if (customEventWorkflowFkEntity != null) {
				this.setEventIdBean(customEventWorkflowFkEntity);
				this.parentDataSet.updateRelationIndex(customEventWorkflowFkEntity,this,"EVENT_ID"); //NO I18N
			}
		}
		{
			Workflow_Files customEventWorkflowFk1Entity = null;
			if (this.fileId != null) {
				// FILE_ID refers to WORKFLOW_ID in Workflow_Files, the same column pair that
				// getFileIdJoin uses.
				if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")) {
					EntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.fileId);
					customEventWorkflowFk1Entity = (Workflow_Files) parentDataSet.getEntity("Workflow_Files",key);
				}
				else {
					BeanPredicate customEventWorkflowFk1Predicate = Workflow_Files.workflowIdEqual(this.fileId);
					customEventWorkflowFk1Entity = (Workflow_Files) parentDataSet.getEntity(customEventWorkflowFk1Predicate);
				}
			}
			if (customEventWorkflowFk1Entity != null) {
				this.setFileIdBean(customEventWorkflowFk1Entity);
				this.parentDataSet.updateRelationIndex(customEventWorkflowFk1Entity,this,"FILE_ID"); //NO I18N
			}
		}
	}

	/**
	 * Comparator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Any other code, and any column other than EVENT_ID or FILE_ID, yields
	 * false. Range codes cast the operand to Long and codes 8 and 9 cast it to Collection, so a
	 * mismatched operand throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String colName, Object object, int comparator) {
		if("EVENT_ID".equals(colName)) {
			switch(comparator) {
				case 0: 
					return BeanPredicateUtil.equal( this.getEventId(), object );
				case 1: 
					return BeanPredicateUtil.notEqual( this.getEventId(), object );
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual( this.getEventId(), (Long)object );
				case 5: 
					return BeanPredicateUtil.greaterThan( this.getEventId(), (Long)object );
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual( this.getEventId(), (Long)object );
				case 7: 
					return BeanPredicateUtil.lessThan( this.getEventId(), (Long)object );
				case 8: 
					return BeanPredicateUtil.in( this.getEventId(), (Collection)object );
				case 9: 
					return BeanPredicateUtil.notIn( this.getEventId(), (Collection)object );
				default:
					return false;
			}
		}
		else if("FILE_ID".equals(colName)) {
			switch(comparator) {
				case 0: 
					return BeanPredicateUtil.equal( this.getFileId(), object );
				case 1: 
					return BeanPredicateUtil.notEqual( this.getFileId(), object );
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual( this.getFileId(), (Long)object );
				case 5: 
					return BeanPredicateUtil.greaterThan( this.getFileId(), (Long)object );
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual( this.getFileId(), (Long)object );
				case 7: 
					return BeanPredicateUtil.lessThan( this.getFileId(), (Long)object );
				case 8: 
					return BeanPredicateUtil.in( this.getFileId(), (Collection)object );
				case 9: 
					return BeanPredicateUtil.notIn( this.getFileId(), (Collection)object );
				default:
					return false;
			}
		}
		return false;
	}

	/**
	 * Identity rests on EVENT_ID only. FILE_ID and the linked beans are ignored, and two beans
	 * whose EVENT_ID is null are equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) return false;
		if (this==object) {
			return true;
		}
		if (!(object instanceof Custom_Event_Workflow)) {
			return false;
		}
		Custom_Event_Workflow passedCustom_Event_Workflow = (Custom_Event_Workflow) object;
		boolean isPassedEventIdNull = passedCustom_Event_Workflow.getEventId() == null;
		boolean isThisEventIdNull = this.eventId == null;
		if (!isPassedEventIdNull && !isThisEventIdNull){
			if(!passedCustom_Event_Workflow.getEventId().equals(this.eventId))
				return false;
		}
		else {
			if(isPassedEventIdNull != isThisEventIdNull) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Computed on the first call and then cached. With a null eventId the field stays -1, so later
	 * calls recompute until an id is present. setEventId does not clear the cache, so eventId has
	 * to stay fixed once the bean sits in a hashed collection.
	 */
	@Override
	public int hashCode() {
		if(this.hashCode == -1) {
			if(this.eventId != null) {
				this.hashCode += this.eventId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces text such as Custom_Event_Workflow={EVENT_ID=7,FILE_ID=null}, where a null id
	 * prints as the word null.
	 */
	@Override
	public String toString() {
		String equal = "="; //NO I18N
		String comma = ","; //NO I18N
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{"); //NO I18N
		sb.append("EVENT_ID"); //NO I18N
		sb.append(equal);
		sb.append(this.getEventId());
		sb.append(comma);
		sb.append("FILE_ID"); //NO I18N
		sb.append(equal);
		sb.append(this.getFileId());
		sb.append("}"); //NO I18N
		return sb.toString();
	}

	/**
	 * Each id is written as a marker byte: 'p' for null, or 's' followed by the eight-byte long.
	 * An eventId of 7 with a null fileId gives 's', the long 7, then 'p', ten bytes in all.
	 * parentDataSet, the linked beans and the cached hash are not written.
	 */
	@Override
	public void writeExternal( ObjectOutput out ) throws IOException {
		if(this.eventId == null) {
			out.writeByte( 'p' ); //NO I18N
		}
		else {
			out.writeByte( 's' ); //NO I18N
			out.writeLong( this.eventId );
		}
		if(this.fileId == null) {
			out.writeByte( 'p' ); //NO I18N
		}
		else {
			out.writeByte( 's' ); //NO I18N
			out.writeLong( this.fileId );
		}
	}

	/**
	 * Reads in the same order that writeExternal wrote. Any marker other than 'p' is taken to mean
	 * a long follows. A 'p' marker leaves the field untouched, which is null on an instance made
	 * by the no-arg constructor.
	 */
	@Override
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
		boolean isEventIdNotNull = ( in.readByte() != 'p' );
		if(isEventIdNotNull) {
			this.eventId = (Long) in.readLong();
		}
		boolean isFileIdNotNull = ( in.readByte() != 'p' );
		if(isFileIdNotNull) {
			this.fileId = (Long) in.readLong();
		}
	}

	/**
	 * Each factory below pairs a column with the comparator code that evaluate interprets: 0
	 * equal, 1 not equal, 4 to 7 range tests, and 8 and 9 list membership.
	 */
	public static BeanPredicate eventIdEqual(Long eventId) {
		return new BeanPredicate("Custom_Event_Workflow", "EVENT_ID", eventId, 0); //NO I18N
	}

	public static BeanPredicate eventIdGreaterThanOrEqual(Long eventId) {
		return new BeanPredicate("Custom_Event_Workflow", "EVENT_ID", eventId, 4); //NO I18N
	}

	public static BeanPredicate eventIdGreaterThan(Long eventId) {
		return new BeanPredicate("Custom_Event_Workflow", "EVENT_ID", eventId, 5); //NO I18N
	}

	public static BeanPredicate eventIdIn(List<Long> eventId) {
		return new BeanPredicate("Custom_Event_Workflow", "EVENT_ID", eventId, 8); //NO I18N
	}

	public static BeanPredicate eventIdLessThanOrEqual(Long eventId) {
		return new BeanPredicate("Custom_Event_Workflow", "EVENT_ID", eventId, 6); //NO I18N
	}

	public static BeanPredicate eventIdLessThan(Long eventId) {
		return new BeanPredicate("Custom_Event_Workflow", "EVENT_ID", eventId, 7); //NO I18N
	}

	public static BeanPredicate eventIdNotEqual(Long eventId) {
		return new BeanPredicate("Custom_Event_Workflow", "EVENT_ID", eventId, 1); //NO I18N
	}

	public static BeanPredicate eventIdNotIn(List<Long> eventId) {
		return new BeanPredicate("Custom_Event_Workflow", "EVENT_ID", eventId, 9); //NO I18N
	}

	/**
	 * The same code scheme as the EVENT_ID factories, applied to FILE_ID.
	 */
	public static BeanPredicate fileIdEqual(Long fileId) {
		return new BeanPredicate("Custom_Event_Workflow", "FILE_ID", fileId, 0); //NO I18N
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
		return new BeanPredicate("Custom_Event_Workflow", "FILE_ID", fileId, 4); //NO I18N
	}

	public static BeanPredicate fileIdGreaterThan(Long fileId) {
		return new BeanPredicate("Custom_Event_Workflow", "FILE_ID", fileId, 5); //NO I18N
	}

	public static BeanPredicate fileIdIn(List<Long> fileId) {
		return new BeanPredicate("Custom_Event_Workflow", "FILE_ID", fileId, 8); //NO I18N
	}

	public static BeanPredicate fileIdLessThanOrEqual(Long fileId) {
		return new BeanPredicate("Custom_Event_Workflow", "FILE_ID", fileId, 6); //NO I18N
	}

	public static BeanPredicate fileIdLessThan(Long fileId) {
		return new BeanPredicate("Custom_Event_Workflow", "FILE_ID", fileId, 7); //NO I18N
	}

	public static BeanPredicate fileIdNotEqual(Long fileId) {
		return new BeanPredicate("Custom_Event_Workflow", "FILE_ID", fileId, 1); //NO I18N
	}

	public static BeanPredicate fileIdNotIn(List<Long> fileId) {
		return new BeanPredicate("Custom_Event_Workflow", "FILE_ID", fileId, 9); //NO I18N
	}

	/**
	 * ZC_Event is the base table and Custom_Event_Workflow the referencing one, joined on EVENT_ID
	 * on both sides. joinType is passed through unchanged.
	 */
	public static Join getEventIdJoin(int joinType) {
		String[] baseColumn = {"EVENT_ID"}; //NO I18N
		String[] refColumns = {"EVENT_ID"}; //NO I18N
		return new Join("ZC_Event","Custom_Event_Workflow",baseColumn,refColumns,joinType);
	}

	/**
	 * Swaps the table order and the column arrays together, so each column still belongs to its
	 * own table.
	 */
	public static Join getReversedEventIdJoin(int joinType) {
		String[] baseColumn = {"EVENT_ID"}; //NO I18N
		String[] refColumns = {"EVENT_ID"}; //NO I18N
		return new Join("Custom_Event_Workflow","ZC_Event",refColumns,baseColumn,joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased.
	 */
	public static Join getEventIdJoin(int joinType , String baseTableAlias , String refTableAlias) {
		String[] baseColumn = {"EVENT_ID"}; //NO I18N
		String[] refColumns = {"EVENT_ID"}; //NO I18N
		Table baseTable = (baseTableAlias !=null && !baseTableAlias.isEmpty()) ? new Table("ZC_Event",baseTableAlias) : new Table("ZC_Event");
		Table refTable = (refTableAlias !=null && !refTableAlias.isEmpty()) ? new Table("Custom_Event_Workflow",refTableAlias) : new Table("Custom_Event_Workflow");
		return new Join(baseTable,refTable,baseColumn,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias applies to Custom_Event_Workflow and refTableAlias to ZC_Event,
	 * following the reversed order.
	 */
	public static Join getReversedEventIdJoin(int joinType , String baseTableAlias , String refTableAlias) {
		String[] baseColumn = {"EVENT_ID"}; //NO I18N
		String[] refColumns = {"EVENT_ID"}; //NO I18N
		Table refTable = (refTableAlias !=null && !refTableAlias.isEmpty()) ? new Table("ZC_Event",refTableAlias) : new Table("ZC_Event");
		Table baseTable = (baseTableAlias !=null && !baseTableAlias.isEmpty()) ? new Table("Custom_Event_Workflow",baseTableAlias) : new Table("Custom_Event_Workflow");
		return new Join(baseTable,refTable,refColumns,baseColumn,joinType);
	}

	/**
	 * Links Workflow_Files.WORKFLOW_ID to Custom_Event_Workflow.FILE_ID, the pair that
	 * updateRelations resolves.
	 */
	public static Join getFileIdJoin(int joinType) {
		String[] baseColumn = {"WORKFLOW_ID"}; //NO I18N
		String[] refColumns = {"FILE_ID"}; //NO I18N
		return new Join("Workflow_Files","Custom_Event_Workflow",baseColumn,refColumns,joinType);
	}

	/**
	 * Reversed form: the base and reference sides swap tables and columns together, so WORKFLOW_ID
	 * stays with Workflow_Files.
	 */
	public static Join getReversedFileIdJoin(int joinType) {
		String[] baseColumn = {"WORKFLOW_ID"}; //NO I18N
		String[] refColumns = {"FILE_ID"}; //NO I18N
		return new Join("Custom_Event_Workflow","Workflow_Files",refColumns,baseColumn,joinType);
	}

	/**
	 * As in the EVENT_ID version, a null or empty alias gives an unaliased table.
	 */
	public static Join getFileIdJoin(int joinType , String baseTableAlias , String refTableAlias) {
		String[] baseColumn = {"WORKFLOW_ID"}; //NO I18N
		String[] refColumns = {"FILE_ID"}; //NO I18N
		Table baseTable = (baseTableAlias !=null && !baseTableAlias.isEmpty()) ? new Table("Workflow_Files",baseTableAlias) : new Table("Workflow_Files");
		Table refTable = (refTableAlias !=null && !refTableAlias.isEmpty()) ? new Table("Custom_Event_Workflow",refTableAlias) : new Table("Custom_Event_Workflow");
		return new Join(baseTable,refTable,baseColumn,refColumns,joinType);
	}

	/**
	 * baseTableAlias names Custom_Event_Workflow and refTableAlias names Workflow_Files, following
	 * the reversed order.
	 */
	public static Join getReversedFileIdJoin(int joinType , String baseTableAlias , String refTableAlias) {
		String[] baseColumn = {"WORKFLOW_ID"}; //NO I18N
		String[] refColumns = {"FILE_ID"}; //NO I18N
		Table refTable = (refTableAlias !=null && !refTableAlias.isEmpty()) ? new Table("Workflow_Files",refTableAlias) : new Table("Workflow_Files");
		Table baseTable = (baseTableAlias !=null && !baseTableAlias.isEmpty()) ? new Table("Custom_Event_Workflow",baseTableAlias) : new Table("Custom_Event_Workflow");
		return new Join(baseTable,refTable,refColumns,baseColumn,joinType);
	}

}
