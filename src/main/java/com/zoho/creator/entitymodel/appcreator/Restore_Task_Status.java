/*
 * Maps one row of the Restore_Task_Status table, keyed by BACKUP_ID, to a bean with four column
 * fields plus a linked Backup_Details bean. Column values come in through update(Row) or
 * update(EntityRow) and are read back by name through get, or tested through evaluate. The static
 * factories build the BeanPredicates and Joins that query this table, and they use the same
 * operator codes that evaluate handles. updateRelations looks up the matching Backup_Details in
 * parentDataSet, so parentDataSet must be set first. Identity (primary key, equals, hashCode)
 * rests on backupId alone, and Externalizable writes each field as a flag byte followed by its
 * value, in a fixed order that readExternal mirrors.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Restore_Task_Status implements Entity, Externalizable{

	/**
	 * Java serialization checks this id when the stream's class descriptor is matched, so keep it
	 * fixed unless old streams should be rejected.
	 */
	static final long serialVersionUID = -729151577;

	/**
	 * Lazy hash cache in which -1 means "not computed"; hashCode() adds backupId's hash to the -1
	 * start and keeps the result.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set. It is null after the no-arg constructor, and updateRelations dereferences
	 * it whenever backupId is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-arg constructor; readExternal then fills in the fields.
	 */
	public Restore_Task_Status() {
		 hashCode = -1;
	}

	public Restore_Task_Status(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		 hashCode = -1;
	}

	/**
	 * Copies the four column values only. backupIdBean and the cached hash are not carried over,
	 * and the Timestamp object ends up referenced by both instances.
	 */
	public Restore_Task_Status(EntityDataSet parentDataSet, Restore_Task_Status e) {
		this.parentDataSet = parentDataSet;
		 hashCode = -1;
		this.backupId = e.getBackupId();
		this.status = e.getStatus();
		this.desc = e.getDesc();
		this.restoreTime = e.getRestoreTime();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Restore_Task_Status(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Restore_Task_Status";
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
		// The key wraps backupId alone, so an unsaved bean with a null id yields a key wrapping
		// null.
		Object pkValue = backupId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Restore_Task_Status");
		// Only the key column is set, which is enough to identify the row for lookups or deletes.
		row.set("BACKUP_ID", backupId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column BACKUP_IDColumn = new Column("Restore_Task_Status", "BACKUP_ID");
		// Operator 0 is the equality code, the same one used by backupIdEqual and by case 0 in
		// evaluate.
		pkCriteria = new Criteria(BACKUP_IDColumn, backupId, 0);
		return pkCriteria;
	}

	/**
	 * The shared static array is handed out directly by getPKColumnDetails, so a caller that
	 * changes it also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"BACKUP_ID"};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column, matched case-sensitively. For example
	 * ("BACKUP_ID", "STATUS") fails at STATUS, and an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if("BACKUP_ID".equals(columnName)){
			return getBackupId();
		}
		else if("STATUS".equals(columnName)){
			return getStatus();
		}
		else if("DESC".equals(columnName)){
			return getDesc();
		}
		else if("RESTORE_TIME".equals(columnName)){
			return getRestoreTime();
		}
		return null;
	}

	private Long backupId;
	public void setBackupId(Long backupId){
		this.backupId = backupId;
	}
	public Long getBackupId(){
		return backupId;
	}

	private String status;
	public void setStatus(String status){
		this.status = status;
	}
	public String getStatus(){
		return status;
	}

	private String desc;
	public void setDesc(String desc){
		this.desc = desc;
	}
	public String getDesc(){
		return desc;
	}

	private Timestamp restoreTime;
	public void setRestoreTime(Timestamp restoreTime){
		this.restoreTime = restoreTime;
	}
	public Timestamp getRestoreTime(){
		return restoreTime;
	}

	/**
	 * Filled in by updateRelations. It is not copied, serialized, compared in equals or reset by
	 * setBackupId.
	 */
	private Backup_Details backupIdBean;
	public void setBackupIdBean(Backup_Details backupIdBean)
	{
		this.backupIdBean = backupIdBean;
	}
	public Backup_Details getBackupIdBean()
	{
		return backupIdBean;
	}

	/**
	 * allPredicate over a single predicate behaves like that predicate, so the result matches only
	 * beans whose BACKUP_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long backupId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{backupIdEqual(backupId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// The check uses the original table name, so a row under an alias still passes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setBackupId((Long) row.get("BACKUP_ID"));
		setStatus((String) row.get("STATUS"));
		setDesc((String) row.get("DESC"));
		setRestoreTime((Timestamp) row.get("RESTORE_TIME"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Column indexes: 0 BACKUP_ID, 1 STATUS, 2 DESC, 3 RESTORE_TIME
			if(row.allColumnValuesPresent()) {
				setBackupId((Long) row.get(0));
				setStatus((String) row.get(1));
				setDesc((String) row.get(2));
				setRestoreTime((Timestamp) row.get(3));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					setBackupId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setStatus((String) row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setDesc((String) row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					setRestoreTime((Timestamp) row.get(3));
				}
			}
		}
	}

	@Override
	public void updateRelations() {
		Backup_Details restoreTaskStatusFkEntity = null;
		if (backupId != null) {
			if (Backup_Details.isPrimaryKey("BACKUP_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(backupId);
				restoreTaskStatusFkEntity = (Backup_Details) parentDataSet.getEntity("Backup_Details", key);
			} else {
				BeanPredicate restoreTaskStatusFkPredicate = Backup_Details.backupIdEqual(backupId);
				restoreTaskStatusFkEntity = (Backup_Details) parentDataSet.getEntity(restoreTaskStatusFkPredicate);
			}
		}
		if (restoreTaskStatusFkEntity != null) {
			setBackupIdBean(restoreTaskStatusFkEntity);
			// Registers this bean under the found Backup_Details for BACKUP_ID in the data set's
			// relation index.
			parentDataSet.updateRelationIndex(restoreTaskStatusFkEntity, this, "BACKUP_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("BACKUP_ID".equals(columnName)){
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getBackupId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getBackupId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getBackupId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getBackupId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getBackupId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getBackupId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getBackupId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getBackupId(), (Collection)value);
			}
		}
		else if("STATUS".equals(columnName)){
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getStatus(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getStatus(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getStatus(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStatus(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getStatus(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getStatus(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getStatus(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getStatus(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getStatus(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getStatus(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getStatus(), (String)value);
			}
		}
		else if("DESC".equals(columnName)){
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getDesc(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDesc(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDesc(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDesc(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDesc(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDesc(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getDesc(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDesc(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getDesc(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getDesc(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getDesc(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getDesc(), (String)value);
			}
		}
		else if("RESTORE_TIME".equals(columnName)){
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getRestoreTime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getRestoreTime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRestoreTime(), (Timestamp)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getRestoreTime(), (Timestamp)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRestoreTime(), (Timestamp)value);
				case 7:
					return BeanPredicateUtil.lessThan(getRestoreTime(), (Timestamp)value);
				case 8:
					return BeanPredicateUtil.in(getRestoreTime(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getRestoreTime(), (Collection)value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Restore_Task_Status)){
			return false;
		}
		Restore_Task_Status passedRestore_Task_Status = (Restore_Task_Status) object;
		// The null flags split the comparison so that equals is never called on a null id. One
		// side null and the other not returns false.
		boolean isPassedBackupIdNull = passedRestore_Task_Status.getBackupId() == null;
		boolean isThisBackupIdNull = backupId == null;
		if(!isPassedBackupIdNull &&  !isThisBackupIdNull) {
			if(!passedRestore_Task_Status.getBackupId().equals(backupId)) {
				return false;
			}
		}
		else if(isPassedBackupIdNull != isThisBackupIdNull) {
			return false;
		}
		return true ;
	}

	@Override
	public int hashCode(){
		if (hashCode == -1) {
			if (backupId != null) {
				hashCode += backupId.hashCode();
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
		sb.append("BACKUP_ID");
		sb.append(equal);
		sb.append(this.getBackupId());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);
		sb.append("DESC");
		sb.append(equal);
		sb.append(this.getDesc());
		sb.append(comma);
		sb.append("RESTORE_TIME");
		sb.append(equal);
		sb.append(this.getRestoreTime());
		sb.append("}");
		return sb.toString();
	}


	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// 'p' marks a null value, 's' a value that follows
		if(backupId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(backupId);
		}

		if(status == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(status);
		}

		if(desc == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(desc);
		}

		if(restoreTime == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeObject keeps the whole Timestamp, nanoseconds included, whereas a long of
			// milliseconds would drop them.
			out.writeObject(restoreTime);
		}

	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte() != 'p') {
			backupId = in.readLong();
		}

		if(in.readByte() != 'p') {
			status = in.readUTF();
		}

		if(in.readByte() != 'p') {
			desc = in.readUTF();
		}

		if(in.readByte() != 'p') {
			restoreTime = (Timestamp) in.readObject();
		}

	}

	/**
	 * Each factory pairs a column with the operator code that evaluate interprets: 0 equal, 1 not
	 * equal, 4 to 7 ordering, 8 and 9 in and not in, 10 to 13 string tests.
	 */
	public static BeanPredicate backupIdEqual(Long backupId)
	{
		return new BeanPredicate("Restore_Task_Status", "BACKUP_ID", backupId, 0);
	}

	public static BeanPredicate backupIdGreaterThanOrEqual(Long backupId)
	{
		return new BeanPredicate("Restore_Task_Status", "BACKUP_ID", backupId, 4);
	}

	public static BeanPredicate backupIdGreaterThan(Long backupId)
	{
		return new BeanPredicate("Restore_Task_Status", "BACKUP_ID", backupId, 5);
	}

	/**
	 * The list is passed as is and is read as a Collection by evaluate's case 8.
	 */
	public static BeanPredicate backupIdIn(List<Long> backupId)
	{
		return new BeanPredicate("Restore_Task_Status", "BACKUP_ID", backupId, 8);
	}

	public static BeanPredicate backupIdLessThanOrEqual(Long backupId)
	{
		return new BeanPredicate("Restore_Task_Status", "BACKUP_ID", backupId, 6);
	}

	public static BeanPredicate backupIdLessThan(Long backupId)
	{
		return new BeanPredicate("Restore_Task_Status", "BACKUP_ID", backupId, 7);
	}

	public static BeanPredicate backupIdNotEqual(Long backupId)
	{
		return new BeanPredicate("Restore_Task_Status", "BACKUP_ID", backupId, 1);
	}

	public static BeanPredicate backupIdNotIn(List<Long> backupId)
	{
		return new BeanPredicate("Restore_Task_Status", "BACKUP_ID", backupId, 9);
	}

	/**
	 * The string operators 10 to 13 exist only for STATUS and DESC. evaluate returns false for
	 * them on BACKUP_ID or RESTORE_TIME.
	 */
	public static BeanPredicate statusContains(String status)
	{
		return new BeanPredicate("Restore_Task_Status", "STATUS", status, 12);
	}

	public static BeanPredicate statusEndsWith(String status)
	{
		return new BeanPredicate("Restore_Task_Status", "STATUS", status, 11);
	}

	public static BeanPredicate statusNotContains(String status)
	{
		return new BeanPredicate("Restore_Task_Status", "STATUS", status, 13);
	}

	public static BeanPredicate statusStartsWith(String status)
	{
		return new BeanPredicate("Restore_Task_Status", "STATUS", status, 10);
	}

	public static BeanPredicate statusEqual(String status)
	{
		return new BeanPredicate("Restore_Task_Status", "STATUS", status, 0);
	}

	public static BeanPredicate statusIn(List<String> status)
	{
		return new BeanPredicate("Restore_Task_Status", "STATUS", status, 8);
	}

	public static BeanPredicate statusNotEqual(String status)
	{
		return new BeanPredicate("Restore_Task_Status", "STATUS", status, 1);
	}

	public static BeanPredicate statusNotIn(List<String> status)
	{
		return new BeanPredicate("Restore_Task_Status", "STATUS", status, 9);
	}

	public static BeanPredicate descContains(String desc)
	{
		return new BeanPredicate("Restore_Task_Status", "DESC", desc, 12);
	}

	public static BeanPredicate descEndsWith(String desc)
	{
		return new BeanPredicate("Restore_Task_Status", "DESC", desc, 11);
	}

	public static BeanPredicate descNotContains(String desc)
	{
		return new BeanPredicate("Restore_Task_Status", "DESC", desc, 13);
	}

	public static BeanPredicate descStartsWith(String desc)
	{
		return new BeanPredicate("Restore_Task_Status", "DESC", desc, 10);
	}

	public static BeanPredicate descEqual(String desc)
	{
		return new BeanPredicate("Restore_Task_Status", "DESC", desc, 0);
	}

	public static BeanPredicate descIn(List<String> desc)
	{
		return new BeanPredicate("Restore_Task_Status", "DESC", desc, 8);
	}

	public static BeanPredicate descNotEqual(String desc)
	{
		return new BeanPredicate("Restore_Task_Status", "DESC", desc, 1);
	}

	public static BeanPredicate descNotIn(List<String> desc)
	{
		return new BeanPredicate("Restore_Task_Status", "DESC", desc, 9);
	}

	public static BeanPredicate restoreTimeEqual(Timestamp restoreTime)
	{
		return new BeanPredicate("Restore_Task_Status", "RESTORE_TIME", restoreTime, 0);
	}

	public static BeanPredicate restoreTimeGreaterThanOrEqual(Timestamp restoreTime)
	{
		return new BeanPredicate("Restore_Task_Status", "RESTORE_TIME", restoreTime, 4);
	}

	public static BeanPredicate restoreTimeGreaterThan(Timestamp restoreTime)
	{
		return new BeanPredicate("Restore_Task_Status", "RESTORE_TIME", restoreTime, 5);
	}

	/**
	 * Membership of a Timestamp depends on the equality that BeanPredicateUtil.in applies, so
	 * instances must match to the nanosecond if it uses Timestamp.equals.
	 */
	public static BeanPredicate restoreTimeIn(List<Timestamp> restoreTime)
	{
		return new BeanPredicate("Restore_Task_Status", "RESTORE_TIME", restoreTime, 8);
	}

	public static BeanPredicate restoreTimeLessThanOrEqual(Timestamp restoreTime)
	{
		return new BeanPredicate("Restore_Task_Status", "RESTORE_TIME", restoreTime, 6);
	}

	public static BeanPredicate restoreTimeLessThan(Timestamp restoreTime)
	{
		return new BeanPredicate("Restore_Task_Status", "RESTORE_TIME", restoreTime, 7);
	}

	public static BeanPredicate restoreTimeNotEqual(Timestamp restoreTime)
	{
		return new BeanPredicate("Restore_Task_Status", "RESTORE_TIME", restoreTime, 1);
	}

	public static BeanPredicate restoreTimeNotIn(List<Timestamp> restoreTime)
	{
		return new BeanPredicate("Restore_Task_Status", "RESTORE_TIME", restoreTime, 9);
	}

	/**
	 * Backup_Details is the base table and Restore_Task_Status the referenced one, joined
	 * BACKUP_ID to BACKUP_ID. The join type is passed through unchanged.
	 */
	public static Join getBackupIdJoin(int joinType)
	{
		String[] baseColumns = {"BACKUP_ID"};
		String[] refColumns = {"BACKUP_ID"};
		Join join = new Join("Backup_Details", "Restore_Task_Status", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Same column pairing with the roles swapped: Restore_Task_Status becomes the base table.
	 */
	public static Join getReversedBackupIdJoin(int joinType)
	{
		String[] refColumns = {"BACKUP_ID"};
		String[] baseColumns = {"BACKUP_ID"};
		Join join = new Join("Restore_Task_Status", "Backup_Details", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * A null or empty alias falls back to the bare table name, so callers can alias just one side.
	 */
	public static Join getBackupIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"BACKUP_ID"};
		String[] refColumns = {"BACKUP_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Backup_Details", baseTableAlias): new Table("Backup_Details");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Restore_Task_Status", refTableAlias): new Table("Restore_Task_Status");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * The aliases follow the swapped roles: baseTableAlias names Restore_Task_Status and
	 * refTableAlias names Backup_Details.
	 */
	public static Join getReversedBackupIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"BACKUP_ID"};
		String[] baseColumns = {"BACKUP_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Backup_Details", refTableAlias): new Table("Backup_Details");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Restore_Task_Status", baseTableAlias): new Table("Restore_Task_Status");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
