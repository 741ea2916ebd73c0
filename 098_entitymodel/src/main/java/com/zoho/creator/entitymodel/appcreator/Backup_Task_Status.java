/*
 * Maps one row of the Backup_Task_Status table, keyed by APPLICATION_ID, to an in-memory entity
 * holding status, description and backup time. Values come in through setters, the two update
 * methods or readExternal. They go out through getters, get by column name, toString or
 * writeExternal. Static factories build BeanPredicate objects whose numeric operator codes
 * evaluate applies to the current values, and the Join helpers link this table to WebApplication.
 * Identity rests on APPLICATION_ID alone. updateRelations needs a parent data set to link the
 * entity to the WebApplication with the same id.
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

public class Backup_Task_Status implements Entity,Externalizable{
 		
  	static final long serialVersionUID = -1479012477L;
  	
 	/**
 	 * Cached hash, where -1 means not yet computed; hashCode() fills it from applicationId on its
 	 * first call.
 	 */
 	private int hashCode = -1;
 	/**
 	 * Data set that owns this entity; updateRelations looks up the related WebApplication in it,
 	 * so it must be set before that call.
 	 */
 	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor to create the instance that
	 * readExternal then fills; parentDataSet stays null until setParentDataSet is called.
	 */
	public Backup_Task_Status() {
		hashCode = -1;
	}

	public Backup_Task_Status(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the four column values from e but not applicationIdBean, so the copy has no related
	 * WebApplication until updateRelations runs on it; the Timestamp instance is shared with e,
	 * not cloned.
	 */
	public Backup_Task_Status(EntityDataSet parentDataSet, Backup_Task_Status e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.applicationId = e.getApplicationId();
		this.status = e.getStatus();
		this.desc = e.getDesc();
		this.backupTime = e.getBackupTime();
	}

	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Backup_Task_Status(parentDataSet, this);
	}

	/**
	 * Both update methods check incoming rows against this name, and toString prints it first.
	 */
	public String getTableNameInDataBase() {
		return "Backup_Task_Status";
	}

	public EntityDataSet getParentDataSet() {
		return	parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey() {
		// The key holds only the applicationId value, so two entities with the same id give equal
		// keys even if their other columns differ.
		Object pkValue = this.applicationId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	public Row getRowWithPK() {
		Row row = new Row("Backup_Task_Status");
		row.set("APPLICATION_ID",this.applicationId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column APPLICATION_IDColumn = new Column("Backup_Task_Status","APPLICATION_ID");
		// Operator 0 is the same code this class uses for equality in applicationIdEqual and
		// evaluate.
		pkCriteria = new Criteria(APPLICATION_IDColumn, this.applicationId, 0);
		return pkCriteria;
	}

	/**
	 * Single-column primary key; getPKColumnDetails returns this same array, so changing an
	 * element also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"APPLICATION_ID"};

	private Long applicationId;
	private String status;
	private String desc;
	private Timestamp backupTime;
	/**
	 * Related WebApplication, filled by updateRelations; equals, toString and the Externalizable
	 * methods do not use it, and the copy constructor does not copy it.
	 */
	private WebApplication applicationIdBean=null;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Every key given must be a primary-key column: ("APPLICATION_ID") gives true and
	 * ("APPLICATION_ID","STATUS") gives false. A call with no keys returns true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i=0 ; i < keys.length ; i++) {
			if (!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Matching is by exact, case-sensitive column name; an unknown name returns null, the same as
	 * a known column whose value is null.
	 */
	public Object get(String columnName) {
		if ("APPLICATION_ID".equals(columnName)) {
			return getApplicationId();
		}
		else if ("STATUS".equals(columnName)) {
			return getStatus();
		}
		else if ("DESC".equals(columnName)) {
			return getDesc();
		}
		else if ("BACKUP_TIME".equals(columnName)) {
			return getBackupTime();
		}
		return null;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public Long getApplicationId() {
		return this.applicationId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return this.status;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return this.desc;
	}

	public void setBackupTime(Timestamp backupTime) {
		this.backupTime = backupTime;
	}

	public Timestamp getBackupTime() {
		return this.backupTime;
	}
	 /**
	  * Only stores the reference; it does not change applicationId or record the relation in the
	  * data set, which updateRelations does.
	  */
	 public void setApplicationIdBean(WebApplication applicationIdBean) {
    	this.applicationIdBean = applicationIdBean;
    }
    public WebApplication getApplicationIdBean() {
    	return this.applicationIdBean;
    }

	/**
	 * Wraps the single equality predicate in an all-predicate, so it matches exactly when
	 * applicationIdEqual(applicationId) matches.
	 */
	public static Predicate getPKPredicate(Long applicationId) {
		return PredicateUtils.allPredicate(new Predicate[] {applicationIdEqual(applicationId)});
	}

	/**
	 * A null row is ignored and a row from another table is rejected; otherwise all four columns
	 * are overwritten from the row. A value of the wrong Java type makes its cast throw
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setStatus((String)row.get("STATUS"));
		setDesc((String)row.get("DESC"));
		setBackupTime((Timestamp)row.get("BACKUP_TIME"));
	}

	/**
	 * Positions 0 to 3 follow the column order APPLICATION_ID, STATUS, DESC, BACKUP_TIME. When
	 * every value is present all four are set; otherwise only present positions are set, so a row
	 * that carries just position 1 changes status and keeps the other fields.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!(row.getTableName().equals(getTableNameInDataBase()))) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent()) {
				setApplicationId((Long)row.get(0));
				setStatus((String)row.get(1));
				setDesc((String)row.get(2));
				setBackupTime((Timestamp)row.get(3));
			}
			else {
			if (row.isColumnValuePresent(0)) {
				setApplicationId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setStatus((String)row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setDesc((String)row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setBackupTime((Timestamp)row.get(3));
			}
		}
	}
}

	/**
	 * With a null applicationId nothing is looked up and the current bean is kept; likewise, if no
	 * WebApplication is found, applicationIdBean is not cleared.
	 */
	public void updateRelations() {
		WebApplication backupTaskStatusFkEntity = null;
		if (this.applicationId != null) {
			// Looks up by EntityKey when APPLICATION_ID is WebApplication's primary key, and
			// otherwise searches with an equality predicate on that column. Either way
			// parentDataSet must be non-null here, or a NullPointerException is thrown.
			if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
				backupTaskStatusFkEntity = (WebApplication)this.parentDataSet.getEntity("WebApplication",key);
			}
			else {
				BeanPredicate backupTaskStatusFkPredicate = WebApplication.applicationIdEqual(applicationId);
				backupTaskStatusFkEntity = (WebApplication)this.parentDataSet.getEntity(backupTaskStatusFkPredicate);
			}
		}
		if(backupTaskStatusFkEntity != null) {
			setApplicationIdBean(backupTaskStatusFkEntity);
		// Records in the data set that this entity refers to the found WebApplication through
		// APPLICATION_ID; this runs only after the bean reference is set.
		this.parentDataSet.updateRelationIndex(backupTaskStatusFkEntity,this,"APPLICATION_ID");
		}
	}

	/**
	 * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 at least, 5
	 * greater, 6 at most, 7 less, 8 in, 9 not in, and, for the text columns only, 10 starts with,
	 * 11 ends with, 12 contains, 13 not contains. Any other code or column name falls through to
	 * false. For the cast cases, value must match the column type or a ClassCastException is
	 * thrown.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("APPLICATION_ID".equals(columnName)) {
			switch (operator) {
				case 0:return BeanPredicateUtil.equal(getApplicationId(), value);
				case 1:return BeanPredicateUtil.notEqual(getApplicationId(), value);
				// Ordering and set operators cast value to Long or a Collection, while codes 0 and
				// 1 accept any Object.
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value);
				case 7:return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value);
				case 8:return BeanPredicateUtil.in(getApplicationId(), (Collection<Long>)value);
				case 9:return BeanPredicateUtil.notIn(getApplicationId(), (Collection<Long>)value);
			}
		}
		else if ("STATUS".equals(columnName)) {
			switch (operator) {
				case 0:return BeanPredicateUtil.equal(getStatus(), value);
				case 1:return BeanPredicateUtil.notEqual(getStatus(), value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (String)value);
				case 5:return BeanPredicateUtil.greaterThan(getStatus(), (String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getStatus(), (String)value);
				case 7:return BeanPredicateUtil.lessThan(getStatus(), (String)value);
				case 8:return BeanPredicateUtil.in(getStatus(), (Collection<String>)value);
				case 9:return BeanPredicateUtil.notIn(getStatus(), (Collection<String>)value);
				case 10:return BeanPredicateUtil.startsWith(getStatus(), (String)value);
				case 11:return BeanPredicateUtil.endsWith(getStatus(), (String)value);
				case 12:return BeanPredicateUtil.contains(getStatus(),(String) value);
				case 13:return BeanPredicateUtil.notContains(getStatus(), (String)value);
			}
		}
		else if ("DESC".equals(columnName)) {
			switch (operator) {
				case 0:return BeanPredicateUtil.equal(getDesc(), value);
				case 1:return BeanPredicateUtil.notEqual(getDesc(), value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getDesc(), (String)value);
				case 5:return BeanPredicateUtil.greaterThan(getDesc(), (String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getDesc(), (String)value);
				case 7:return BeanPredicateUtil.lessThan(getDesc(), (String)value);
				case 8:return BeanPredicateUtil.in(getDesc(), (Collection<String>)value);
				case 9:return BeanPredicateUtil.notIn(getDesc(), (Collection<String>)value);
				case 10:return BeanPredicateUtil.startsWith(getDesc(), (String)value);
				case 11:return BeanPredicateUtil.endsWith(getDesc(), (String)value);
				case 12:return BeanPredicateUtil.contains(getDesc(),(String) value);
				case 13:return BeanPredicateUtil.notContains(getDesc(), (String)value);
			}
		}
		else if ("BACKUP_TIME".equals(columnName)) {
			switch (operator) {
				case 0:return BeanPredicateUtil.equal(getBackupTime(), value);
				case 1:return BeanPredicateUtil.notEqual(getBackupTime(), value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getBackupTime(), (Timestamp)value);
				case 5:return BeanPredicateUtil.greaterThan(getBackupTime(), (Timestamp)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getBackupTime(), (Timestamp)value);
				case 7:return BeanPredicateUtil.lessThan(getBackupTime(), (Timestamp)value);
				case 8:return BeanPredicateUtil.in(getBackupTime(), (Collection<Timestamp>)value);
				case 9:return BeanPredicateUtil.notIn(getBackupTime(), (Collection<Timestamp>)value);
			}
		}
		return false;
	}

	/**
	 * Compares only applicationId, so two entities with equal ids, or with both ids null, are
	 * equal whatever their status, desc or backupTime.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		else if (this == object) {
			return true;
		}
		if (!(object instanceof Backup_Task_Status)) {
			return false;
		}
		Backup_Task_Status passedBackup_Task_Status = (Backup_Task_Status)object;
		boolean isPassedApplicationIdNull = passedBackup_Task_Status.getApplicationId() == null ;
		boolean isThisApplicationIdNull = this.applicationId == null ;
		if(!isPassedApplicationIdNull && !isThisApplicationIdNull) {
			if(!passedBackup_Task_Status.getApplicationId().equals(this.applicationId))
				return false; 
		}
		else if(isPassedApplicationIdNull!=isThisApplicationIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * The hash starts at -1 and adds the id's hash once, so applicationId 5L gives -1 + 5 = 4.
	 * That value is kept and is not recomputed if the id changes later. With a null id it stays -1
	 * and every call returns -1.
	 */
	public int hashCode() {
		if(this.hashCode == -1) {
			if(this.applicationId != null ) {
				this.hashCode += this.applicationId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Backup_Task_Status={APPLICATION_ID=5,STATUS=null,DESC=null,BACKUP_TIME=null}, with null
	 * fields printed as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma);
		sb.append("DESC");
		sb.append(equal);
		sb.append(getDesc());
		sb.append(comma);
		sb.append("BACKUP_TIME");
		sb.append(equal);
		sb.append(getBackupTime());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field in fixed order as one marker byte, 112 for null, or 115 followed by the
	 * value; readExternal must read them in the same order. writeUTF throws UTFDataFormatException
	 * when a string's modified UTF-8 form exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(applicationId == null) {
		out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong((long)applicationId);
		}
		if(status == null) {
		out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeUTF((String)status);
		}
		if(desc == null) {
		out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeUTF((String)desc);
		}
		if(backupTime == null) {
		out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeObject(backupTime);
		}
	}

	/**
	 * Any marker other than 112 means a value follows. Fields whose marker is 112 are left as they
	 * are, not set to null, and parentDataSet and applicationIdBean are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException { 
		boolean applicationIdSerialized  = (in.readByte() != 112);
		if(applicationIdSerialized) {
			this.applicationId = in.readLong();
		}
		boolean statusSerialized  = (in.readByte() != 112);
		if(statusSerialized) {
			this.status = in.readUTF();
		}
		boolean descSerialized  = (in.readByte() != 112);
		if(descSerialized) {
			this.desc = in.readUTF();
		}
		boolean backupTimeSerialized  = (in.readByte() != 112);
		if(backupTimeSerialized) {
			this.backupTime = (Timestamp)in.readObject();
		}
	}

    /**
     * Each factory below builds a BeanPredicate on one column of this table, using the operator
     * code that evaluate applies for the same comparison. The In and NotIn variants take a List,
     * which evaluate reads as a Collection.
     */
    public static BeanPredicate applicationIdEqual(Long applicationId) {
        return new BeanPredicate("Backup_Task_Status",	"APPLICATION_ID",	applicationId, 0 );
    }

    public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
        return new BeanPredicate("Backup_Task_Status",	"APPLICATION_ID",	applicationId,	4 );
    }

    public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
        return new BeanPredicate("Backup_Task_Status",	"APPLICATION_ID", applicationId, 5 );
    }

    public static BeanPredicate applicationIdIn(List<Long> applicationId ) {
        return new BeanPredicate("Backup_Task_Status",	"APPLICATION_ID",	applicationId, 8 );
    }

    public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
        return new BeanPredicate("Backup_Task_Status",	"APPLICATION_ID", applicationId, 6 );
    }

    public static BeanPredicate applicationIdLessThan(Long applicationId) {
        return new BeanPredicate("Backup_Task_Status",	"APPLICATION_ID", applicationId,	7 );
    }

    public static BeanPredicate applicationIdNotEqual(Long applicationId) {
        return new BeanPredicate("Backup_Task_Status",	"APPLICATION_ID",	applicationId, 1 );
    }

    public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
        return new BeanPredicate("Backup_Task_Status",	"APPLICATION_ID", applicationId, 9 );
    }

    /**
     * Text operators 10 to 13 have factories only for STATUS and DESC; APPLICATION_ID and
     * BACKUP_TIME have none.
     */
    public static BeanPredicate statusContains(String status) {
        return new BeanPredicate("Backup_Task_Status",	"STATUS",	status, 12 );
    }

    public static BeanPredicate statusEndsWith(String status) {
        return new BeanPredicate("Backup_Task_Status",	"STATUS",	status, 11 );
    }

    public static BeanPredicate statusNotContains(String status) {
        return new BeanPredicate("Backup_Task_Status",	"STATUS", status,	13 );
    }

    public static BeanPredicate statusStartsWith(String status) {
        return new BeanPredicate("Backup_Task_Status",	"STATUS",	status,	10 );
    }

    public static BeanPredicate statusEqual(String status) {
        return new BeanPredicate("Backup_Task_Status",	"STATUS",	status,	0 );
    }

    public static BeanPredicate statusIn(List<String> status ) {
        return new BeanPredicate("Backup_Task_Status",	"STATUS", status, 8 );
    }

    public static BeanPredicate statusNotEqual(String status) {
        return new BeanPredicate("Backup_Task_Status",	"STATUS",	status,	1 );
    }

    public static BeanPredicate statusNotIn(List<String> status) {
        return new BeanPredicate("Backup_Task_Status",	"STATUS",	status, 9 );
    }

    public static BeanPredicate descContains(String desc) {
        return new BeanPredicate("Backup_Task_Status",	"DESC",	desc, 12 );
    }

    public static BeanPredicate descEndsWith(String desc) {
        return new BeanPredicate("Backup_Task_Status",	"DESC",	desc,	11 );
    }

    public static BeanPredicate descNotContains(String desc) {
        return new BeanPredicate("Backup_Task_Status",	"DESC",	desc,	13 );
    }

    public static BeanPredicate descStartsWith(String desc) {
        return new BeanPredicate("Backup_Task_Status",	"DESC",	desc,	10 );
    }

    public static BeanPredicate descEqual(String desc) {
        return new BeanPredicate("Backup_Task_Status",	"DESC",	desc, 0 );
    }

    public static BeanPredicate descIn(List<String> desc) {
        return new BeanPredicate("Backup_Task_Status",	"DESC",	desc,	8 );
    }

    public static BeanPredicate descNotEqual(String desc) {
        return new BeanPredicate("Backup_Task_Status",	"DESC", desc,	1 );
    }

    public static BeanPredicate descNotIn(List<String> desc) {
        return new BeanPredicate("Backup_Task_Status",	"DESC",	desc,	9 );
    }

    /**
     * For BACKUP_TIME, evaluate casts the value to Timestamp in the ordering cases and to a
     * Collection in the set cases.
     */
    public static BeanPredicate backupTimeEqual(Timestamp backupTime) {
        return new BeanPredicate("Backup_Task_Status",	"BACKUP_TIME",	backupTime, 0 );
    }

    public static BeanPredicate backupTimeGreaterThanOrEqual(Timestamp backupTime) {
        return new BeanPredicate("Backup_Task_Status",	"BACKUP_TIME",	backupTime,	4 );
    }

    public static BeanPredicate backupTimeGreaterThan(Timestamp backupTime) {
        return new BeanPredicate("Backup_Task_Status",	"BACKUP_TIME", backupTime, 5 );
    }

    public static BeanPredicate backupTimeIn(List<Timestamp> backupTime ) {
        return new BeanPredicate("Backup_Task_Status",	"BACKUP_TIME",	backupTime, 8 );
    }

    public static BeanPredicate backupTimeLessThanOrEqual(Timestamp backupTime) {
        return new BeanPredicate("Backup_Task_Status",	"BACKUP_TIME", backupTime, 6 );
    }

    public static BeanPredicate backupTimeLessThan(Timestamp backupTime) {
        return new BeanPredicate("Backup_Task_Status",	"BACKUP_TIME", backupTime,	7 );
    }

    public static BeanPredicate backupTimeNotEqual(Timestamp backupTime) {
        return new BeanPredicate("Backup_Task_Status",	"BACKUP_TIME",	backupTime, 1 );
    }

    public static BeanPredicate backupTimeNotIn(List<Timestamp> backupTime) {
        return new BeanPredicate("Backup_Task_Status",	"BACKUP_TIME", backupTime, 9 );
    }

	/**
	 * WebApplication is the base table and Backup_Task_Status the referenced one, joined on
	 * APPLICATION_ID; joinType is passed to Join unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType)  {
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication","Backup_Task_Status",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing with the table roles swapped, so Backup_Task_Status is the base table.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)  {
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Backup_Task_Status","WebApplication",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias gives the plain table; otherwise the table is used under the given
	 * alias.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)  {
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Backup_Task_Status") : new Table("Backup_Task_Status",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias applies to Backup_Task_Status and refTableAlias to WebApplication, the
	 * reverse of the method above.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)  {
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Backup_Task_Status") : new Table("Backup_Task_Status",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
