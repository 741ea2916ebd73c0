/*
 * Holds one row of the Form_Event_Workflow table in memory, keyed by EVENT_ID, with the nullable
 * columns CRITERIA_FILE_ID, FILE_ID and HAS_LIVE_VARIABLE. Values arrive through update, either by
 * name from a Row or by position from an EntityRow. updateRelations then resolves EVENT_ID and
 * FILE_ID against the owning EntityDataSet to fill the ZC_Event and Workflow_Files references and
 * register them in its relation index. Static factories build BeanPredicate filters and Join
 * objects, and the predicates use the same numeric comparison codes that evaluate decodes.
 * Identity (equals, hashCode, primary key) rests on EVENT_ID alone, and Externalizable carries
 * only the four column values.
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

public  class Form_Event_Workflow implements Entity, Externalizable
{
    static final long serialVersionUID = 642659531;
    /**
     * The sentinel -1 means the hash has not been computed yet. hashCode() fills it lazily from
     * eventId, and every constructor resets it so a new or copied bean starts uncached.
     */
    private int hashCode = -1;
    /**
     * Owning data set. updateRelations dereferences it whenever eventId or fileId is non-null, so
     * it must be set through a constructor or setParentDataSet before that call. writeExternal
     * does not write it, so a deserialized bean starts without one.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs this public no-arg constructor. Deserialization creates the instance
     * here with every column null and then calls readExternal.
     */
    public Form_Event_Workflow () {
        hashCode = -1;
    }

    public Form_Event_Workflow (EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet ;
        hashCode = -1;
    }

    /**
     * Copies only the four column values from source. The resolved eventIdBean and fileIdBean
     * references are not carried over, so updateRelations must run again against the new data set
     * to rebuild them.
     */
    public Form_Event_Workflow (EntityDataSet parentDataSet, Form_Event_Workflow source) {
        this.parentDataSet = parentDataSet ;
        hashCode = -1;
        this.eventId = source.getEventId();
        this.criteriaFileId = source.getCriteriaFileId();
        this.fileId = source.getFileId();
        this.hasLiveVariable = source.getHasLiveVariable();
    }

    /**
     * Immutable lookup key that holds EVENT_ID as a primitive long with its hash precomputed once
     * in the constructor; getPrimaryKey returns it.
     */
    public static class FormEventWorkflowEntityKey implements EntityKey{
        private final int hashCode;
        private final long eventId;
        public FormEventWorkflowEntityKey(long eventIdValue) {
            eventId = eventIdValue;
            hashCode = Long.hashCode( eventId );
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Compares exact classes, so a subclass key with the same eventId is never equal.
            if (getClass() != obj.getClass())
                return false;
            FormEventWorkflowEntityKey other = (FormEventWorkflowEntityKey) obj;
            if (eventId != other.eventId)
                return false;
            return true;
        }
        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            // Prints as [42] for eventId 42.
            return "[" + eventId + "]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet entityData) {
        return new Form_Event_Workflow (entityData, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Form_Event_Workflow";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet dataSet){
        parentDataSet = dataSet;
    }

    /**
     * eventId must be non-null here. The key constructor takes a primitive long, so unboxing a
     * null eventId throws NullPointerException.
     */
    @Override
    public Entity.EntityKey getPrimaryKey() {
        return new FormEventWorkflowEntityKey( eventId );
    }

    /**
     * Only EVENT_ID is set on the returned Row; the other three columns are left unset.
     */
    @Override
    public Row getRowWithPK() {
        Row row = new Row("Form_Event_Workflow");
        row.set("EVENT_ID", this.eventId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column EVENT_IDColumn = new Column("Form_Event_Workflow", "EVENT_ID");
        // Builds a single-column criterion on EVENT_ID with comparator code 0. Because EVENT_ID is
        // the only primary key column, no further columns have to be combined.
        pkCriteria = new Criteria(EVENT_IDColumn, this.eventId, 0);
        return pkCriteria;
    }

    /**
     * The sole primary key column; both isPrimaryKey and getPKColumnDetails read this array.
     */
    private static String[] pkColumns = {"EVENT_ID", };

    /**
     * Column values are boxed so that null can be held. writeExternal and readExternal preserve
     * the null case with a marker byte per field.
     */
    private Long eventId;
    private Long criteriaFileId;
    private Long fileId;
    private Boolean hasLiveVariable;

    /**
     * Referenced rows, filled only by updateRelations or these setters. They are never copied,
     * compared or serialized.
     */
    private ZC_Event eventIdBean;
    private Workflow_Files fileIdBean;

    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * Returns true only when every argument is in pkColumns. isPrimaryKey("EVENT_ID") is true,
     * isPrimaryKey("EVENT_ID", "FILE_ID") is false, and a call with no arguments is true because
     * the loop never runs.
     */
    public static boolean isPrimaryKey(String... columns){
        for(int i = 0; i<columns.length;i++){
            if(!ArrayUtils.contains(pkColumns, columns[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a database column name to its getter, with case-sensitive names. An unknown name
     * returns null, which looks the same as a known column whose value is null.
     */
    public Object get(String columnName) {
        if("EVENT_ID".equals(columnName)){
            return getEventId();
        }
        else if("CRITERIA_FILE_ID".equals(columnName)){
            return getCriteriaFileId();
        }
        else if("FILE_ID".equals(columnName)){
            return getFileId();
        }
        else if("HAS_LIVE_VARIABLE".equals(columnName)){
            return getHasLiveVariable();
        }
        return null;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }
    public Long getEventId() {
        return eventId;
     }

    public void setCriteriaFileId(Long criteriaFileId) {
        this.criteriaFileId = criteriaFileId;
    }
    public Long getCriteriaFileId() {
        return criteriaFileId;
     }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }
    public Long getFileId() {
        return fileId;
     }

    public void setHasLiveVariable(Boolean hasLiveVariable) {
        this.hasLiveVariable = hasLiveVariable;
    }
    public Boolean getHasLiveVariable() {
        return hasLiveVariable;
     }

    public void setEventIdBean(ZC_Event eventIdBean) {
        this.eventIdBean = eventIdBean;
    }

    public ZC_Event getEventIdBean() {
        return eventIdBean;
    }

    public void setFileIdBean(Workflow_Files fileIdBean) {
        this.fileIdBean = fileIdBean;
    }

    public Workflow_Files getFileIdBean() {
        return fileIdBean;
    }

    /**
     * Wraps the single EVENT_ID equality predicate in an all-of predicate, so it matches exactly
     * the beans whose EVENT_ID equals the argument.
     */
    public static Predicate getPKPredicate(Long eventIdvalue){
        return PredicateUtils.allPredicate(new Predicate[]{eventIdEqual(eventIdvalue)});
    }

    /**
     * A null row is ignored. Each column is read by name and cast directly, so a value of another
     * type raises ClassCastException. A null value in the row sets the matching field to null.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException {
        if(row!= null){
            // Checks the row's original table name, not an alias, and rejects a row from any other
            // table before any field is touched.
            if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
                throw new IllegalArgumentException("Tablenames do not match");
            }
            this.setEventId((Long) row.get("EVENT_ID"));
            this.setCriteriaFileId((Long) row.get("CRITERIA_FILE_ID"));
            this.setFileId((Long) row.get("FILE_ID"));
            this.setHasLiveVariable((Boolean) row.get("HAS_LIVE_VARIABLE"));
        }
    }

    /**
     * Positions 0 to 3 map to EVENT_ID, CRITERIA_FILE_ID, FILE_ID and HAS_LIVE_VARIABLE in that
     * order. The entity row's column order must match.
     */
    public void update(EntityRow entityRow) throws SQLException{
        if(entityRow!= null){
            if(!entityRow.getTableName().equals(getTableNameInDataBase())){
                throw new IllegalArgumentException("Table names do not match");
            }
            // When every column was fetched, all four fields are overwritten. Otherwise only the
            // positions present are copied and the rest keep their earlier values, so a row that
            // selected only FILE_ID updates fileId alone.
            if(entityRow.allColumnValuesPresent()){
                this.setEventId((Long)entityRow.get(0));
                this.setCriteriaFileId((Long)entityRow.get(1));
                this.setFileId((Long)entityRow.get(2));
                this.setHasLiveVariable((Boolean)entityRow.get(3));
            }
            else{
                if(entityRow.isColumnValuePresent(0))
                    this.setEventId((Long)entityRow.get(0));
                if(entityRow.isColumnValuePresent(1))
                    this.setCriteriaFileId((Long)entityRow.get(1));
                if(entityRow.isColumnValuePresent(2))
                    this.setFileId((Long)entityRow.get(2));
                if(entityRow.isColumnValuePresent(3))
                    this.setHasLiveVariable((Boolean)entityRow.get(3));
            }
        }
    }

    /**
     * Resolves both foreign keys against parentDataSet: EVENT_ID to a ZC_Event and FILE_ID to a
     * Workflow_Files row. Each bean found is stored and this bean is registered under it in the
     * data set's relation index, together with the referencing column name. A null key, or a
     * lookup that finds nothing, leaves the existing reference unchanged.
     */
    public void updateRelations() {
        BeanPredicate formEventWorkflowFkPredicate = null;
        ZC_Event formEventWorkflowFkEntity = null;
        if(eventId!=null){
        // If EVENT_ID is ZC_Event's primary key, the target is fetched directly by key. Otherwise
        // the data set is searched with an EVENT_ID equality predicate.
        if(ZC_Event.isPrimaryKey("EVENT_ID")){
            ZC_Event.ZCEventEntityKey key = new ZC_Event.ZCEventEntityKey(eventId);
            formEventWorkflowFkEntity = (ZC_Event)this.parentDataSet.getEntity("ZC_Event", key);
        }
        else{
            formEventWorkflowFkPredicate = ZC_Event.eventIdEqual(eventId);
            formEventWorkflowFkEntity = (ZC_Event)this.parentDataSet.getEntity(formEventWorkflowFkPredicate);
        }
        }        if(formEventWorkflowFkEntity!=null){
            this.setEventIdBean(formEventWorkflowFkEntity);
            this.parentDataSet.updateRelationIndex(formEventWorkflowFkEntity,this,"EVENT_ID");
        }
        BeanPredicate formEventWorkflowFk1Predicate = null;
        Workflow_Files formEventWorkflowFk1Entity = null;
        if(fileId!=null){
        // FILE_ID is matched against the WORKFLOW_ID column of Workflow_Files, the same pairing
        // getFileIdJoin uses. The direct key path is taken when WORKFLOW_ID is that table's
        // primary key.
        if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")){
            Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(fileId);
            formEventWorkflowFk1Entity = (Workflow_Files)this.parentDataSet.getEntity("Workflow_Files", key);
        }
        else{
            formEventWorkflowFk1Predicate = Workflow_Files.workflowIdEqual(fileId);
            formEventWorkflowFk1Entity = (Workflow_Files)this.parentDataSet.getEntity(formEventWorkflowFk1Predicate);
        }
        }        if(formEventWorkflowFk1Entity!=null){
            this.setFileIdBean(formEventWorkflowFk1Entity);
            this.parentDataSet.updateRelationIndex(formEventWorkflowFk1Entity,this,"FILE_ID");
        }
    }

    /**
     * evaltype uses the codes of the static predicate factories below: 0 equal, 1 not equal, 4
     * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. An unknown column or
     * an unsupported code falls through to false.
     */
    public boolean evaluate(String columnName, Object columnValue,int evaltype){
        if("EVENT_ID".equals(columnName)){
            switch (evaltype){
                case 0 :
                    return BeanPredicateUtil.equal(getEventId(), columnValue);

                case 1 :
                    return BeanPredicateUtil.notEqual(getEventId(), columnValue);

                // Ordering comparisons cast columnValue to Long, so a value of another type throws
                // ClassCastException instead of returning false.
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getEventId(), (Long) columnValue);

                case 5 :
                    return BeanPredicateUtil.greaterThan(getEventId(), (Long) columnValue);

                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getEventId(), (Long) columnValue);

                case 7 :
                    return BeanPredicateUtil.lessThan(getEventId(), (Long) columnValue);

                // The in and not in codes expect a Collection of candidate values, such as the
                // List that eventIdIn and eventIdNotIn take.
                case 8 :
                    return BeanPredicateUtil.in(getEventId(), (Collection) columnValue);

                case 9 :
                    return BeanPredicateUtil.notIn(getEventId(), (Collection) columnValue);

            }
        }
        else if("CRITERIA_FILE_ID".equals(columnName)){
            switch (evaltype){
                case 0 :
                    return BeanPredicateUtil.equal(getCriteriaFileId(), columnValue);

                case 1 :
                    return BeanPredicateUtil.notEqual(getCriteriaFileId(), columnValue);

                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getCriteriaFileId(), (Long) columnValue);

                case 5 :
                    return BeanPredicateUtil.greaterThan(getCriteriaFileId(), (Long) columnValue);

                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getCriteriaFileId(), (Long) columnValue);

                case 7 :
                    return BeanPredicateUtil.lessThan(getCriteriaFileId(), (Long) columnValue);

                case 8 :
                    return BeanPredicateUtil.in(getCriteriaFileId(), (Collection) columnValue);

                case 9 :
                    return BeanPredicateUtil.notIn(getCriteriaFileId(), (Collection) columnValue);

            }
        }
        else if("FILE_ID".equals(columnName)){
            switch (evaltype){
                case 0 :
                    return BeanPredicateUtil.equal(getFileId(), columnValue);

                case 1 :
                    return BeanPredicateUtil.notEqual(getFileId(), columnValue);

                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getFileId(), (Long) columnValue);

                case 5 :
                    return BeanPredicateUtil.greaterThan(getFileId(), (Long) columnValue);

                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getFileId(), (Long) columnValue);

                case 7 :
                    return BeanPredicateUtil.lessThan(getFileId(), (Long) columnValue);

                case 8 :
                    return BeanPredicateUtil.in(getFileId(), (Collection) columnValue);

                case 9 :
                    return BeanPredicateUtil.notIn(getFileId(), (Collection) columnValue);

            }
        }
        else if("HAS_LIVE_VARIABLE".equals(columnName)){
            // Only the equality and membership codes apply to the boolean column; codes 4 to 7
            // fall through to false.
            switch (evaltype){
                case 0 :
                    return BeanPredicateUtil.equal(getHasLiveVariable(), columnValue);

                case 1 :
                    return BeanPredicateUtil.notEqual(getHasLiveVariable(), columnValue);

                case 8 :
                    return BeanPredicateUtil.in(getHasLiveVariable(), (Collection) columnValue);

                case 9 :
                    return BeanPredicateUtil.notIn(getHasLiveVariable(), (Collection) columnValue);

            }
        }
        return false;
    }

    /**
     * Equality depends on EVENT_ID alone, in line with getPrimaryKey. Two beans with eventId 5 are
     * equal even if FILE_ID differs, and two beans with a null eventId are also equal.
     */
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (!(obj instanceof Form_Event_Workflow)) return false;

        Form_Event_Workflow s = (Form_Event_Workflow)obj;
        boolean s_EVENT_ID_null = s.getEventId() == null;
        boolean EVENT_ID_null = eventId == null;
        if(!s_EVENT_ID_null && !EVENT_ID_null){
            Long s_EVENT_ID = s.getEventId();
            Long EVENT_ID = eventId;
            // This branch runs only when both ids are non-null and compares them by value; the
            // branch after it handles the case where exactly one side is null.
            if(!s_EVENT_ID.equals(EVENT_ID)) return false;
        }
        else if(s_EVENT_ID_null!= EVENT_ID_null){
            return false;
        }

        return true;
    }

    /**
     * The hash is -1 plus the hash of eventId, computed once and cached, so eventId 42 gives 41.
     * With a null eventId, or eventId 0 (-1 + 0 = -1), the sentinel remains and the same value is
     * recomputed on every call. Once cached, a later setEventId does not change the result.
     */
    @Override
    public int hashCode(){
        if(hashCode == -1){
            if(eventId != null ){
                hashCode += eventId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces text such as
     * Form_Event_Workflow={EVENT_ID=5,CRITERIA_FILE_ID=null,FILE_ID=7,HAS_LIVE_VARIABLE=true},
     * with null fields printed as null.
     */
    public String toString(){
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append('{');
        sb.append("EVENT_ID");
        sb.append(equal);
        sb.append((Long)this.getEventId());
        sb.append(comma);

        sb.append("CRITERIA_FILE_ID");
        sb.append(equal);
        sb.append((Long)this.getCriteriaFileId());
        sb.append(comma);

        sb.append("FILE_ID");
        sb.append(equal);
        sb.append((Long)this.getFileId());
        sb.append(comma);

        sb.append("HAS_LIVE_VARIABLE");
        sb.append(equal);
        sb.append((Boolean)this.getHasLiveVariable());
        sb.append('}');
        return sb.toString();
    }

    /*Implementation for Externalizable interface*/

     @Override
     public void writeExternal(ObjectOutput out) throws IOException {

         // Each field is preceded by a marker byte: p for null with no payload, or s followed by
         // the value. With all four fields set the record is 4 markers + 3 longs of 8 bytes + 1
         // boolean byte = 29 bytes. parentDataSet, the bean references and the cached hash are not
         // written.
         if(eventId == null){
            out.writeByte('p');
         }
         else{
            out.writeByte('s');
            out.writeLong(eventId);
         }
         if(criteriaFileId == null){
            out.writeByte('p');
         }
         else{
            out.writeByte('s');
            out.writeLong(criteriaFileId);
         }
         if(fileId == null){
            out.writeByte('p');
         }
         else{
            out.writeByte('s');
            out.writeLong(fileId);
         }
         if(hasLiveVariable == null){
            out.writeByte('p');
         }
         else{
            out.writeByte('s');
            out.writeBoolean(hasLiveVariable);
         }
     }

     /**
      * Reads fields in the same order writeExternal writes them, and any marker other than p means
      * a value follows. A p marker leaves the field untouched, which is null on an instance made
      * by the no-arg constructor.
      */
     @Override
     public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {

         if(in.readByte() != 'p'){
            eventId = in.readLong();
         }
         if(in.readByte() != 'p'){
            criteriaFileId = in.readLong();
         }
         if(in.readByte() != 'p'){
            fileId = in.readLong();
         }
         if(in.readByte() != 'p'){
            hasLiveVariable = in.readBoolean();
         }

     }

    /**
     * Each factory builds a BeanPredicate from the table name, the column name, the value and one
     * of the comparison codes that evaluate decodes, such as 0 for equality.
     */
    public static BeanPredicate eventIdEqual(Long eventIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "EVENT_ID", eventIdvalue, 0);
	}

	public static BeanPredicate eventIdGreaterThanOrEqual(Long eventIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "EVENT_ID", eventIdvalue, 4);
	}

	public static BeanPredicate eventIdGreaterThan(Long eventIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "EVENT_ID", eventIdvalue, 5);
	}

	/**
	 * The In and NotIn factories take a List, which supplies the Collection that evaluate expects
	 * for codes 8 and 9.
	 */
	public static BeanPredicate eventIdIn(List<Long> eventIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "EVENT_ID", eventIdvalue, 8);
	}

	public static BeanPredicate eventIdLessThanOrEqual(Long eventIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "EVENT_ID", eventIdvalue, 6);
	}

	public static BeanPredicate eventIdLessThan(Long eventIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "EVENT_ID", eventIdvalue, 7);
	}

	public static BeanPredicate eventIdNotEqual(Long eventIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "EVENT_ID", eventIdvalue, 1);
	}

	public static BeanPredicate eventIdNotIn(List<Long> eventIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "EVENT_ID", eventIdvalue, 9);
	}

	public static BeanPredicate criteriaFileIdEqual(Long criteriaFileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "CRITERIA_FILE_ID", criteriaFileIdvalue, 0);
	}

	public static BeanPredicate criteriaFileIdGreaterThanOrEqual(Long criteriaFileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "CRITERIA_FILE_ID", criteriaFileIdvalue, 4);
	}

	public static BeanPredicate criteriaFileIdGreaterThan(Long criteriaFileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "CRITERIA_FILE_ID", criteriaFileIdvalue, 5);
	}

	public static BeanPredicate criteriaFileIdIn(List<Long> criteriaFileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "CRITERIA_FILE_ID", criteriaFileIdvalue, 8);
	}

	public static BeanPredicate criteriaFileIdLessThanOrEqual(Long criteriaFileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "CRITERIA_FILE_ID", criteriaFileIdvalue, 6);
	}

	public static BeanPredicate criteriaFileIdLessThan(Long criteriaFileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "CRITERIA_FILE_ID", criteriaFileIdvalue, 7);
	}

	public static BeanPredicate criteriaFileIdNotEqual(Long criteriaFileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "CRITERIA_FILE_ID", criteriaFileIdvalue, 1);
	}

	public static BeanPredicate criteriaFileIdNotIn(List<Long> criteriaFileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "CRITERIA_FILE_ID", criteriaFileIdvalue, 9);
	}

	public static BeanPredicate fileIdEqual(Long fileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "FILE_ID", fileIdvalue, 0);
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "FILE_ID", fileIdvalue, 4);
	}

	public static BeanPredicate fileIdGreaterThan(Long fileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "FILE_ID", fileIdvalue, 5);
	}

	public static BeanPredicate fileIdIn(List<Long> fileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "FILE_ID", fileIdvalue, 8);
	}

	public static BeanPredicate fileIdLessThanOrEqual(Long fileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "FILE_ID", fileIdvalue, 6);
	}

	public static BeanPredicate fileIdLessThan(Long fileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "FILE_ID", fileIdvalue, 7);
	}

	public static BeanPredicate fileIdNotEqual(Long fileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "FILE_ID", fileIdvalue, 1);
	}

	public static BeanPredicate fileIdNotIn(List<Long> fileIdvalue) {
		return new BeanPredicate("Form_Event_Workflow", "FILE_ID", fileIdvalue, 9);
	}

	/**
	 * The boolean column has only equal, not equal, in and not in factories, the same four codes
	 * evaluate supports for it.
	 */
	public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariablevalue) {
		return new BeanPredicate("Form_Event_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariablevalue, 0);
	}

	public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariablevalue) {
		return new BeanPredicate("Form_Event_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariablevalue, 8);
	}

	public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariablevalue) {
		return new BeanPredicate("Form_Event_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariablevalue, 1);
	}

	public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariablevalue) {
		return new BeanPredicate("Form_Event_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariablevalue, 9);
	}

    /**
     * Joins ZC_Event as the base table to Form_Event_Workflow on EVENT_ID on both sides, passing
     * jointype through unchanged.
     */
    public static Join getEventIdJoin(int jointype){
    	String[] baseColumns = {"EVENT_ID"};
    	String[] refColumns = {"EVENT_ID"};
    	return new Join("ZC_Event", "Form_Event_Workflow", baseColumns,refColumns, jointype);
    }

    /**
     * Uses the same column pairing with the table roles swapped: Form_Event_Workflow is the base
     * and ZC_Event is referenced.
     */
    public static Join getReversedEventIdJoin(int jointype){
    	String[] refColumns = {"EVENT_ID"};
    	String[] baseColumns = {"EVENT_ID"};
    	return new Join("Form_Event_Workflow", "ZC_Event", baseColumns,refColumns, jointype);
    }

    /**
     * A null or empty alias falls back to the plain table name, so getEventIdJoin(t, null, "f")
     * aliases only the Form_Event_Workflow side.
     */
    public static Join getEventIdJoin(int jointype, String baseTableAlias, String refTableAlias){
	String[] baseColumns = {"EVENT_ID"};
	String[] refColumns = {"EVENT_ID"};
	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("ZC_Event"):new Table("ZC_Event",baseTableAlias);
	Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Form_Event_Workflow"):new Table("Form_Event_Workflow",refTableAlias);
	return new Join(baseTable, refTable, baseColumns,refColumns, jointype);
    }

    /**
     * Here baseTableAlias applies to Form_Event_Workflow and refTableAlias to ZC_Event, the
     * reverse of the forward variant.
     */
    public static Join getReversedEventIdJoin(int jointype, String baseTableAlias, String refTableAlias){
    	String[] refColumns = {"EVENT_ID"};
    	String[] baseColumns = {"EVENT_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("ZC_Event"):new Table("ZC_Event",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Form_Event_Workflow"):new Table("Form_Event_Workflow",baseTableAlias);
    	return new Join(baseTable, refTable, baseColumns,refColumns, jointype);
    }

    /**
     * Pairs Workflow_Files.WORKFLOW_ID with Form_Event_Workflow.FILE_ID. The column names differ,
     * so each array position must line up with its partner.
     */
    public static Join getFileIdJoin(int jointype){
    	String[] baseColumns = {"WORKFLOW_ID"};
    	String[] refColumns = {"FILE_ID"};
    	return new Join("Workflow_Files", "Form_Event_Workflow", baseColumns,refColumns, jointype);
    }

    /**
     * Swaps the tables and the column arrays together, so FILE_ID stays on the Form_Event_Workflow
     * side.
     */
    public static Join getReversedFileIdJoin(int jointype){
    	String[] refColumns = {"WORKFLOW_ID"};
    	String[] baseColumns = {"FILE_ID"};
    	return new Join("Form_Event_Workflow", "Workflow_Files", baseColumns,refColumns, jointype);
    }

    /**
     * Handles aliases as getEventIdJoin does: null or empty means no alias.
     */
    public static Join getFileIdJoin(int jointype, String baseTableAlias, String refTableAlias){
	String[] baseColumns = {"WORKFLOW_ID"};
	String[] refColumns = {"FILE_ID"};
	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Workflow_Files"):new Table("Workflow_Files",baseTableAlias);
	Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Form_Event_Workflow"):new Table("Form_Event_Workflow",refTableAlias);
	return new Join(baseTable, refTable, baseColumns,refColumns, jointype);
    }

    /**
     * baseTableAlias names the Form_Event_Workflow side and refTableAlias names the Workflow_Files
     * side.
     */
    public static Join getReversedFileIdJoin(int jointype, String baseTableAlias, String refTableAlias){
    	String[] refColumns = {"WORKFLOW_ID"};
    	String[] baseColumns = {"FILE_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Workflow_Files"):new Table("Workflow_Files",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Form_Event_Workflow"):new Table("Form_Event_Workflow",baseTableAlias);
    	return new Join(baseTable, refTable, baseColumns,refColumns, jointype);
    }

}
