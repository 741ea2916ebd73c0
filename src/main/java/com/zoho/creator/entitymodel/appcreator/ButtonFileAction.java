/*
 * Holds one ButtonFileAction table row in memory, with a button id, an event and a file id, and
 * lets it be loaded from persistence rows, compared, serialized and matched in memory. Identity is
 * the pair (buttonId, event): equals, hashCode, the nested key class, getRowWithPK and
 * getPrimaryKeyCriteria use only those two columns. Values arrive through one of the update
 * methods; updateRelations then finds the referenced Form_Button and Workflow_Files in the parent
 * data set and records the links. Static factories build BeanPredicates, which evaluate answers
 * using the same condition codes, and Join objects that link this table to its two referenced
 * tables.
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

public class ButtonFileAction implements Entity , Externalizable{
	static final long serialVersionUID = 736495416;
	/**
	 * Cached hash; -1 means not yet computed, so hashCode recomputes while the value is still -1.
	 */
	private int hashCode = -1;
    /**
     * Data set used by updateRelations to find referenced entities and to record relation indexes;
     * it must be set before that call if either id is non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor that Externalizable needs so readExternal can fill a new
     * instance; all column fields start null.
     */
    public ButtonFileAction() {
        this.hashCode = -1;
    }
    
	public ButtonFileAction(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
    /**
     * Copies only the three column values; the bean links and the cached hash are not carried
     * over, so the copy needs updateRelations to get its links back.
     */
    public ButtonFileAction(EntityDataSet parentDataSet,ButtonFileAction e) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.buttonId = e.getButtonId();
        this.event = e.getEvent();
        this.fileId = e.getFileId();
    }
	
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ButtonFileAction(parentDataSet,this);
	}

	/**
	 * Both update methods compare an incoming row's table name with this value before copying any
	 * data.
	 */
	public  String getTableNameInDataBase() {
		return "ButtonFileAction";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
    /**
     * Both key fields must be non-null: the key constructor unboxes them, so a null buttonId or
     * event throws NullPointerException.
     */
    public EntityKey getPrimaryKey() {
        Object[] pkValues = new Object[] { buttonId , event  };
        EntityKey entityKey = new ButtonFileActionEntityKey(pkValues);
        return entityKey;
    }

	public Row getRowWithPK() {
		Row row = new Row("ButtonFileAction");
		row.set("BUTTON_ID",buttonId);
		row.set("EVENT",event);
		return row;
	}

    /**
     * Builds BUTTON_ID and EVENT conditions, each with comparator code 0, and joins them with and,
     * so the criteria selects the single row with this key.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column BUTTON_IDColumn = new Column("ButtonFileAction","BUTTON_ID");
        pkCriteria = new Criteria(BUTTON_IDColumn , buttonId , 0);
        Column EVENTColumn = new Column("ButtonFileAction","EVENT");
        pkCriteria = pkCriteria.and(new Criteria(EVENTColumn , event , 0));
        return pkCriteria;
    }

    /**
     * Immutable map key for the (buttonId, event) pair; the fields are final, so the hash is
     * computed once in the constructor.
     */
    public static class ButtonFileActionEntityKey implements EntityKey {
        private final int hashcode;
        private final long buttonId;
        private final int event;

        /**
         * Expects exactly two values, a Long and then an Integer, in pkColumns order; a wrong
         * count throws, and a wrong type throws ClassCastException.
         */
        protected ButtonFileActionEntityKey(Object... pkColArray) {
            if (pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.buttonId = (Long)pkColArray[0];
            this.event = (Integer)pkColArray[1];
            // Starts at -1 and adds both hashes, matching ButtonFileAction.hashCode; for buttonId
            // 10 and event 2 the result is -1 + 10 + 2 = 11.
            int hashValue = -1;
            hashValue += Long.hashCode(this.buttonId);
            hashValue += Integer.hashCode(this.event);
            hashcode = hashValue;
        }
         
        public ButtonFileActionEntityKey(long buttonId , int event ) {
            this.buttonId = buttonId;
            this.event = event;
            int hashValue = -1;
            hashValue += Long.hashCode(buttonId);
            hashValue += Integer.hashCode(event);
            this.hashcode = hashValue;
        }
        
        /**
         * Compares the primitive fields directly, so the equals check agrees with the precomputed
         * hash.
         */
        @Override
        public boolean equals(final Object object) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (!(object instanceof ButtonFileActionEntityKey)) return false;
            final ButtonFileActionEntityKey passedEntityKey = (ButtonFileActionEntityKey)object;
            if (this.buttonId != passedEntityKey.buttonId) return false;
            if (this.event != passedEntityKey.event) return false;
            return true;
        }
        
        @Override
        public int hashCode() {
            return this.hashcode;
        }

        /**
         * For buttonId 10 and event 2 this returns "[10,2]".
         */
        @Override
        public String toString() {
            final String LBRACKET = "[";
            final String RBRACKET = "]";
            final String COMMA = ",";
            final StringBuilder sb = new StringBuilder();
            sb.append(LBRACKET);
            sb.append(this.buttonId);
            sb.append(COMMA);
            sb.append(this.event);
            sb.append(RBRACKET);
            return sb.toString();
        }
    }
	/**
	 * The order here matches the array built in getPrimaryKey and the order the key constructor
	 * reads.
	 */
	private static String[] pkColumns = { "BUTTON_ID" , "EVENT" }; 
	private Long buttonId;
	private Integer event;
	private Long fileId;
	private Form_Button buttonIdBean;
	private Workflow_Files fileIdBean;
    /**
     * Returns the shared static array itself, so every caller sees the same instance.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }
    
    /**
     * True only if every given name is a primary key column; with no arguments the loop never runs
     * and the result is true. For example ("BUTTON_ID", "EVENT") gives true, and ("BUTTON_ID",
     * "FILE_ID") gives false.
     */
    public static boolean isPrimaryKey(String... keys) {
        for(int i=0;i<keys.length;i++) {
            if(ArrayUtils.contains(pkColumns , keys[i]) == false) {
                return false;
            }
        }
        return true;
    }

	/**
	 * Looks up a column by its database name; an unknown name returns null, which cannot be told
	 * apart from a null value.
	 */
	public  Object get(String columnName) {
		if("BUTTON_ID".equals(columnName)) {
			return this.getButtonId();
		}
		else if("EVENT".equals(columnName)) {
			return this.getEvent();
		}
		else if("FILE_ID".equals(columnName)) {
			return this.getFileId();
		}
		return null;
	}
	public  void	setButtonId(Long buttonId)	{
		this.buttonId=buttonId;
	}
	public  Long	getButtonId()	{
		return this.buttonId;
	}
	public  void	setEvent(Integer event)	{
		this.event=event;
	}
	public  Integer	getEvent()	{
		return this.event;
	}
	public  void	setFileId(Long fileId)	{
		this.fileId=fileId;
	}
	public  Long	getFileId()	{
		return this.fileId;
	}
	public  void	setButtonIdBean(Form_Button	buttonIdBean)	{
		this.buttonIdBean=buttonIdBean;
	}
	public  Form_Button	getButtonIdBean()	{
		return this.buttonIdBean;
	}
	public  void	setFileIdBean(Workflow_Files	fileIdBean)	{
		this.fileIdBean=fileIdBean;
	}
	public  Workflow_Files	getFileIdBean()	{
		return this.fileIdBean;
	}
	/**
	 * Matches only when both BUTTON_ID and EVENT equal the given values, so it picks out a single
	 * entity by its key.
	 */
	public static Predicate getPKPredicate(Long buttonId,Integer event) {
		return PredicateUtils.allPredicate(new Predicate[] {
		buttonIdEqual(buttonId),
		eventEqual(event),
		});
	}

	/**
	 * A null row is ignored; a row from another table throws before any field changes. All three
	 * fields are overwritten, each cast to its field type, so a value of another type throws
	 * ClassCastException.
	 */
	public  void update( Row row ) throws DataAccessException , IllegalArgumentException {
        if (row == null) {
            return;
        }
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setButtonId( (Long)row.get("BUTTON_ID"));
		setEvent( (Integer)row.get("EVENT"));
		setFileId( (Long)row.get("FILE_ID"));
	}

	/**
	 * Positions 0, 1 and 2 map to BUTTON_ID, EVENT and FILE_ID.
	 */
	public  void update( EntityRow row ) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()) {
				setButtonId( (Long)row.get(0));
				setEvent( (Integer)row.get(1));
				setFileId( (Long)row.get(2));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					setButtonId( (Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setEvent( (Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setFileId( (Long)row.get(2));
				}
			}
		}
	}

	/**
	 * Resolves both foreign keys through the parent data set; the found entity is stored in the
	 * bean field and recorded in the relation index under this table's column name.
	 */
	public  void updateRelations() {
		Entity buttonfileactionFkEntity = null;
		if(this.buttonId != null) {
			// If BUTTON_ID is Form_Button's whole primary key, the lookup goes directly by key;
			// otherwise it falls back to matching a predicate.
			if(Form_Button.isPrimaryKey("BUTTON_ID")) {
				EntityKey key = new Form_Button.FormButtonEntityKey(this.buttonId);
				buttonfileactionFkEntity = (Form_Button)parentDataSet.getEntity("Form_Button", key);
			}
			else {
				BeanPredicate buttonfileactionFkPredicate = Form_Button.buttonIdEqual(this.getButtonId());
				buttonfileactionFkEntity = (Form_Button)parentDataSet.getEntity(buttonfileactionFkPredicate);
			}
		}
		// If nothing is found, the previous bean link is left as it was rather than cleared.
		if(buttonfileactionFkEntity != null) {
			this.setButtonIdBean((Form_Button)buttonfileactionFkEntity);
			parentDataSet.updateRelationIndex(buttonfileactionFkEntity, this, "BUTTON_ID");
		}
		Entity buttonfileactionFk1Entity = null;
		// FILE_ID refers to Workflow_Files through that table's WORKFLOW_ID column, as the file
		// joins below also show.
		if(this.fileId != null) {
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")) {
				EntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.fileId);
				buttonfileactionFk1Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files", key);
			}
			else {
				BeanPredicate buttonfileactionFk1Predicate = Workflow_Files.workflowIdEqual(this.getFileId());
				buttonfileactionFk1Entity = (Workflow_Files)parentDataSet.getEntity(buttonfileactionFk1Predicate);
			}
		}
		if(buttonfileactionFk1Entity != null) {
			this.setFileIdBean((Workflow_Files)buttonfileactionFk1Entity);
			parentDataSet.updateRelationIndex(buttonfileactionFk1Entity, this, "FILE_ID");
		}
	}

	/**
	 * Condition codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Any other code, and any unknown column, falls through to false. Range
	 * conditions cast value to the column type, and in and not in cast it to Collection, so a
	 * wrong type throws ClassCastException.
	 */
	public  boolean evaluate(String columnName,Object value,int condition) {
		if("BUTTON_ID".equals(columnName)) {
			switch (condition) {
				case 0 : return BeanPredicateUtil.equal(this.getButtonId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getButtonId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getButtonId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getButtonId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getButtonId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getButtonId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getButtonId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getButtonId(),(Collection)value);
			}
		}
		else if("EVENT".equals(columnName)) {
			switch (condition) {
				case 0 : return BeanPredicateUtil.equal(this.getEvent(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getEvent(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getEvent(),(Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getEvent(),(Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getEvent(),(Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getEvent(),(Integer)value);
				case 8 : return BeanPredicateUtil.in(this.getEvent(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getEvent(),(Collection)value);
			}
		}
		else if("FILE_ID".equals(columnName)) {
			switch (condition) {
				case 0 : return BeanPredicateUtil.equal(this.getFileId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getFileId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getFileId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getFileId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getFileId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getFileId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getFileId(),(Collection)value);
			}
		}
		return false;
	}
	/**
	 * Only BUTTON_ID and EVENT take part, with two nulls counting as equal; FILE_ID is ignored, so
	 * rows that differ only in file id are equal.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof ButtonFileAction)) { 
			return false;
		}
		ButtonFileAction passedButtonFileAction = (ButtonFileAction)object;
		// A null on just one side means not equal; nulls on both sides move on to the next column.
		boolean isPassedButtonIdNull = passedButtonFileAction.getButtonId() == null;
		boolean isThisButtonIdNull = this.buttonId == null;
		if( isPassedButtonIdNull || isThisButtonIdNull ){
			if(isPassedButtonIdNull != isThisButtonIdNull) {
				return false;
			}
		}
		else if(!passedButtonFileAction.getButtonId().equals(this.buttonId)){
			return false;
		}
		boolean isPassedEventNull = passedButtonFileAction.getEvent() == null;
		boolean isThisEventNull = this.event == null;
		if( isPassedEventNull || isThisEventNull ){
			if(isPassedEventNull != isThisEventNull) {
				return false;
			}
		}
		else if(!passedButtonFileAction.getEvent().equals(this.event)){
			return false;
		}
		return true;
	}

	/**
	 * Sums the hashes of the non-null key fields onto the starting -1, giving the same value as
	 * the key class for the same pair; buttonId 10 and event 2 give 11.
	 */
	public  int hashCode() {
		if( this.hashCode==-1)  {
			if(buttonId!=null) {
				this.hashCode+=buttonId.hashCode();
			}
			if(event!=null) {
				this.hashCode+=event.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * For example "ButtonFileAction={BUTTON_ID=10,EVENT=2,FILE_ID=null}"; a null column prints as
	 * null.
	 */
	public String toString() {
		final String EQUAL="=";
		final String COMMA=",";
		final StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("BUTTON_ID");
		sb.append(EQUAL);
		sb.append((Object)this.getButtonId());
		sb.append(COMMA);
		sb.append("EVENT");
		sb.append(EQUAL);
		sb.append((Object)this.getEvent());
		sb.append(COMMA);
		sb.append("FILE_ID");
		sb.append(EQUAL);
		sb.append((Object)this.getFileId());
		sb.append("}");
		return sb.toString();
	}
	// each column is preceded by a marker byte: 'p' for null, 's' for a present value
	public  void writeExternal( ObjectOutput out ) throws IOException {
		// Fields are written in the order buttonId, event, fileId, which readExternal must follow.
		// For buttonId 10, a null event and fileId 7 the output is 's' plus 8 bytes, 'p', then 's'
		// plus 8 bytes, which is 19 bytes.
		if(this.buttonId == null) {
			out.writeByte((byte)'p');
		}
		else {
			out.writeByte((byte)'s');
			out.writeLong(this.buttonId);
		}
		if(this.event == null) {
			out.writeByte((byte)'p');
		}
		else {
			out.writeByte((byte)'s');
			out.writeInt(this.event);
		}
		if(this.fileId == null) {
			out.writeByte((byte)'p');
		}
		else {
			out.writeByte((byte)'s');
			out.writeLong(this.fileId);
		}
	}
	/**
	 * Any marker other than 'p' counts as present, and the value that follows is read; on 'p' the
	 * field keeps its value, which is null on a freshly built instance.
	 */
	public  void readExternal( ObjectInput  in ) throws IOException , ClassNotFoundException {
		if(in.readByte() != (byte)'p') {
			this.buttonId=(Long)in.readLong();
		}
		if(in.readByte() != (byte)'p') {
			this.event=(Integer)in.readInt();
		}
		if(in.readByte() != (byte)'p') {
			this.fileId=(Long)in.readLong();
		}
	}

	/**
	 * Each factory below wraps one column, a value and a condition code, using the same codes that
	 * evaluate handles; 0 here means equal.
	 */
	public static BeanPredicate buttonIdEqual(Long buttonId) {
		return new BeanPredicate("ButtonFileAction","BUTTON_ID",buttonId,0);
	}

	public static BeanPredicate buttonIdGreaterThanOrEqual(Long buttonId) {
		return new BeanPredicate("ButtonFileAction","BUTTON_ID",buttonId,4);
	}

	public static BeanPredicate buttonIdGreaterThan(Long buttonId) {
		return new BeanPredicate("ButtonFileAction","BUTTON_ID",buttonId,5);
	}

	/**
	 * The list becomes the value for code 8, which evaluate tests as a Collection.
	 */
	public static BeanPredicate buttonIdIn(List<Long> buttonId) {
		return new BeanPredicate("ButtonFileAction","BUTTON_ID",buttonId,8);
	}

	public static BeanPredicate buttonIdLessThanOrEqual(Long buttonId) {
		return new BeanPredicate("ButtonFileAction","BUTTON_ID",buttonId,6);
	}

	public static BeanPredicate buttonIdLessThan(Long buttonId) {
		return new BeanPredicate("ButtonFileAction","BUTTON_ID",buttonId,7);
	}

	public static BeanPredicate buttonIdNotEqual(Long buttonId) {
		return new BeanPredicate("ButtonFileAction","BUTTON_ID",buttonId,1);
	}

	public static BeanPredicate buttonIdNotIn(List<Long> buttonId) {
		return new BeanPredicate("ButtonFileAction","BUTTON_ID",buttonId,9);
	}

	/**
	 * Same code scheme as the BUTTON_ID factories, applied to EVENT with Integer values.
	 */
	public static BeanPredicate eventEqual(Integer event) {
		return new BeanPredicate("ButtonFileAction","EVENT",event,0);
	}

	public static BeanPredicate eventGreaterThanOrEqual(Integer event) {
		return new BeanPredicate("ButtonFileAction","EVENT",event,4);
	}

	public static BeanPredicate eventGreaterThan(Integer event) {
		return new BeanPredicate("ButtonFileAction","EVENT",event,5);
	}

	public static BeanPredicate eventIn(List<Integer> event) {
		return new BeanPredicate("ButtonFileAction","EVENT",event,8);
	}

	public static BeanPredicate eventLessThanOrEqual(Integer event) {
		return new BeanPredicate("ButtonFileAction","EVENT",event,6);
	}

	public static BeanPredicate eventLessThan(Integer event) {
		return new BeanPredicate("ButtonFileAction","EVENT",event,7);
	}

	public static BeanPredicate eventNotEqual(Integer event) {
		return new BeanPredicate("ButtonFileAction","EVENT",event,1);
	}

	public static BeanPredicate eventNotIn(List<Integer> event) {
		return new BeanPredicate("ButtonFileAction","EVENT",event,9);
	}

	/**
	 * Same code scheme again, for FILE_ID with Long values.
	 */
	public static BeanPredicate fileIdEqual(Long fileId) {
		return new BeanPredicate("ButtonFileAction","FILE_ID",fileId,0);
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
		return new BeanPredicate("ButtonFileAction","FILE_ID",fileId,4);
	}

	public static BeanPredicate fileIdGreaterThan(Long fileId) {
		return new BeanPredicate("ButtonFileAction","FILE_ID",fileId,5);
	}

	public static BeanPredicate fileIdIn(List<Long> fileId) {
		return new BeanPredicate("ButtonFileAction","FILE_ID",fileId,8);
	}

	public static BeanPredicate fileIdLessThanOrEqual(Long fileId) {
		return new BeanPredicate("ButtonFileAction","FILE_ID",fileId,6);
	}

	public static BeanPredicate fileIdLessThan(Long fileId) {
		return new BeanPredicate("ButtonFileAction","FILE_ID",fileId,7);
	}

	public static BeanPredicate fileIdNotEqual(Long fileId) {
		return new BeanPredicate("ButtonFileAction","FILE_ID",fileId,1);
	}

	public static BeanPredicate fileIdNotIn(List<Long> fileId) {
		return new BeanPredicate("ButtonFileAction","FILE_ID",fileId,9);
	}

	/**
	 * Form_Button is the base table and ButtonFileAction the referenced one, matched on BUTTON_ID
	 * on both sides; joinType is passed through unchanged.
	 */
	public static Join getButtonIdJoin(int joinType) {
		String baseColumns[] = new String[] { "BUTTON_ID"};
		String refColumns[] = new String[] { "BUTTON_ID"};
		Join join = new Join("Form_Button", "ButtonFileAction", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same column pairing as getButtonIdJoin, with the base and referenced tables swapped.
	 */
	public static Join getReversedButtonIdJoin(int joinType) {
		String refColumns[] = new String[] { "BUTTON_ID"};
		String baseColumns[] = new String[] { "BUTTON_ID"};
		Join join = new Join("ButtonFileAction", "Form_Button", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * A null or empty alias gives the plain, unaliased table; baseTableAlias applies to
	 * Form_Button and refTableAlias to ButtonFileAction.
	 */
	public static Join getButtonIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = new String[] { "BUTTON_ID"};
		String refColumns[] = new String[] { "BUTTON_ID"};
		Table baseTable;
		if( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
			baseTable = new Table("Form_Button", baseTableAlias);
		}
		else {
			baseTable = new Table("Form_Button");
		}
		Table refTable;
		if( refTableAlias != null && !refTableAlias.isEmpty() ) {
			refTable = new Table("ButtonFileAction", refTableAlias);
		}
		else {
			refTable = new Table("ButtonFileAction");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Here baseTableAlias applies to ButtonFileAction and refTableAlias to Form_Button, because
	 * each alias follows its table's role in the join.
	 */
	public static Join getReversedButtonIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[] = new String[] { "BUTTON_ID"};
		String baseColumns[] = new String[] { "BUTTON_ID"};
		Table refTable;
		if( refTableAlias != null && !refTableAlias.isEmpty() ) {
			refTable = new Table("Form_Button", refTableAlias);
		}
		else {
			refTable = new Table("Form_Button");
		}
		Table baseTable;
		if( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
			baseTable = new Table("ButtonFileAction", baseTableAlias);
		}
		else {
			baseTable = new Table("ButtonFileAction");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Pairs Workflow_Files.WORKFLOW_ID as base with ButtonFileAction.FILE_ID as reference.
	 */
	public static Join getFileIdJoin(int joinType) {
		String baseColumns[] = new String[] { "WORKFLOW_ID"};
		String refColumns[] = new String[] { "FILE_ID"};
		Join join = new Join("Workflow_Files", "ButtonFileAction", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Swaps the tables, so FILE_ID becomes the base column and WORKFLOW_ID the referenced one.
	 */
	public static Join getReversedFileIdJoin(int joinType) {
		String refColumns[] = new String[] { "WORKFLOW_ID"};
		String baseColumns[] = new String[] { "FILE_ID"};
		Join join = new Join("ButtonFileAction", "Workflow_Files", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Alias handling matches getButtonIdJoin: baseTableAlias names Workflow_Files, and a null or
	 * empty alias gives the plain table.
	 */
	public static Join getFileIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = new String[] { "WORKFLOW_ID"};
		String refColumns[] = new String[] { "FILE_ID"};
		Table baseTable;
		if( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
			baseTable = new Table("Workflow_Files", baseTableAlias);
		}
		else {
			baseTable = new Table("Workflow_Files");
		}
		Table refTable;
		if( refTableAlias != null && !refTableAlias.isEmpty() ) {
			refTable = new Table("ButtonFileAction", refTableAlias);
		}
		else {
			refTable = new Table("ButtonFileAction");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * baseTableAlias names ButtonFileAction and refTableAlias names Workflow_Files, following each
	 * table's role in the reversed join.
	 */
	public static Join getReversedFileIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[] = new String[] { "WORKFLOW_ID"};
		String baseColumns[] = new String[] { "FILE_ID"};
		Table refTable;
		if( refTableAlias != null && !refTableAlias.isEmpty() ) {
			refTable = new Table("Workflow_Files", refTableAlias);
		}
		else {
			refTable = new Table("Workflow_Files");
		}
		Table baseTable;
		if( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
			baseTable = new Table("ButtonFileAction", baseTableAlias);
		}
		else {
			baseTable = new Table("ButtonFileAction");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
