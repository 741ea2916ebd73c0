/*
 * Represents one row of the TableDetails table as an in-memory entity with seven nullable columns,
 * keyed by TABLE_ID. Values arrive through update from a Row or from a positional EntityRow. Other
 * code reads them back by column name through get, or tests them with evaluate, which runs the
 * same numeric operator codes the static BeanPredicate factories embed. After loading,
 * updateRelations uses the parent data set to attach the SB_Applications entity matched by
 * APPL_ID, so the data set must be set and APPL_ID loaded before it runs. writeExternal and
 * readExternal carry the seven columns through a marker-prefixed stream, and the static Join
 * builders link the table to SB_Applications on APPL_ID.
 */
package com.zoho.creator.entitymodel.metapersistence;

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
 * Identity for equals and hashCode rests only on tableId. The other six columns, the parent data
 * set and the linked application bean play no part in it.
 */
public class TableDetails implements Entity, Externalizable {
  	static final long serialVersionUID = 650778615l;

  	/**
  	 * Cached hash with -1 meaning not yet computed. Only setTableId resets it, because tableId is
  	 * the only input to hashCode.
  	 */
  	private int hashCode = -1;

	/**
	 * Owning data set. updateRelations uses it to find the related SB_Applications entity and to
	 * record the link; it is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Used by Externalizable deserialization, which needs a public no-arg constructor. The entity
	 * starts with no parent data set until setParentDataSet is called.
	 */
	public TableDetails() {
		this.hashCode = -1;
	}

	public TableDetails(EntityDataSet p_entityDataSet) {
		this.parentDataSet = p_entityDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the seven column values from the source and attaches the copy to the given data set.
	 * applIdBean is not copied, so the copy needs its own updateRelations call to be linked again.
	 */
	public TableDetails(EntityDataSet p_entityDataSet, TableDetails p_tableDetails) {
		this.parentDataSet = p_entityDataSet;
		this.hashCode = -1;
		tableId = p_tableDetails.getTableId();
		applId = p_tableDetails.getApplId();
		tableName = p_tableDetails.getTableName();
		tableDesc = p_tableDetails.getTableDesc();
		displayName = p_tableDetails.getDisplayName();
		system = p_tableDetails.getSystem();
		tableOrder = p_tableDetails.getTableOrder();
	}

	/**
	 * Lookup key holding only the table id. Its hash is computed once in the constructor because
	 * the id is final.
	 */
	public static class TableDetailsEntityKey implements Entity.EntityKey {
		private final long tableId;
		private final int hashCode;

		/**
		 * Long.hashCode folds the high 32 bits into the low 32, so id 5 hashes to 5.
		 */
		public TableDetailsEntityKey(long tableId) {
			this.tableId = tableId;
			this.hashCode = Long.hashCode(tableId);
		}

		public boolean equals(Object obj) {
			if(this == obj) {
				return true;
			}

			if(obj == null) {
				return false;
			}

			// Requires the exact same class, so a subclass key with the same id is not equal.
			if(getClass() != obj.getClass()) {
				return false;
			}

			TableDetailsEntityKey passedEntityKey = (TableDetailsEntityKey) obj;
			if(this.tableId != passedEntityKey.tableId){
				return false;
			}
			return true;
		}

		public int hashCode() {
			return this.hashCode;
		}

		public String toString() {
			return "["+tableId+"]";
		}
	}

  	/**
  	 * Delegates to the copy constructor, so the copy has the same column values, a fresh hash
  	 * cache and no linked application bean.
  	 */
  	public Entity getCopy(EntityDataSet p_entityDataSet) {
		return new TableDetails(p_entityDataSet, this);
	}
	public String getTableNameInDataBase() {
		return "TableDetails";
	}

  	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

  	public void setParentDataSet(EntityDataSet p_entityDataSet) {
		this.parentDataSet = p_entityDataSet;
	}

	/**
	 * Builds a new key on each call from the current tableId. A key taken before setTableId keeps
	 * the old id.
	 */
	public Entity.EntityKey getPrimaryKey() {
		TableDetailsEntityKey entityKey = new TableDetailsEntityKey(tableId);
		return entityKey;
	}

	/**
	 * The row carries only TABLE_ID. If tableId is null, the row gets null for that column.
	 */
	public Row getRowWithPK() {
		Row row = new Row("TableDetails");
		row.set("TABLE_ID", this.tableId);
		return row;
	}

	/**
	 * Matches on TABLE_ID using operator code 0, the same code the equality predicate factories
	 * pass.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column TABLE_IDColumn = new Column("TableDetails", "TABLE_ID");
		pkCriteria = new Criteria(TABLE_IDColumn, this.tableId , 0);
		return pkCriteria;
	}

	/**
	 * Single-column key list that isPrimaryKey checks against and getPKColumnDetails returns.
	 */
	private static String[] pkColumns = { "TABLE_ID" };

  	private java.lang.Long tableId;

  	private java.lang.Long applId;

  	private java.lang.String tableName;

  	private java.lang.String tableDesc;

  	private java.lang.String displayName;

  	private java.lang.Boolean system;

  	private java.lang.Long tableOrder;

  	/**
  	 * Related application entity, set by updateRelations or setApplIdBean. It is not copied by the
  	 * copy constructor and not serialized.
  	 */
  	private SB_Applications applIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every name given is in pkColumns. ("TABLE_ID") gives true, ("TABLE_ID",
	 * "APPL_ID") gives false, and an empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps the upper-case column names to their getters; matching is exact and case-sensitive.
	 */
	public Object get(String columnName) {
		if ("TABLE_ID".equals(columnName)) {
			return this.getTableId();
		}
		if ("APPL_ID".equals(columnName)) {
			return this.getApplId();
		}
		if ("TABLE_NAME".equals(columnName)) {
			return this.getTableName();
		}
		if ("TABLE_DESC".equals(columnName)) {
			return this.getTableDesc();
		}
		if ("DISPLAY_NAME".equals(columnName)) {
			return this.getDisplayName();
		}
		if ("SYSTEM".equals(columnName)) {
			return this.getSystem();
		}
		if ("TABLE_ORDER".equals(columnName)) {
			return this.getTableOrder();
		}
		// Returns null for an unknown column name, the same result as a known column whose value
		// is null.
		return null;
	}

    /**
     * Clears the hash cache so the next hashCode call recomputes it from the new id.
     */
    public void setTableId(Long p_tableId){
        this.tableId = p_tableId;
        this.hashCode = -1;
    }

    public Long getTableId(){
        return this.tableId;
    }

    public void setApplId(Long p_applId){
        this.applId = p_applId;
    }

    public Long getApplId(){
        return this.applId;
    }

    public void setTableName(String p_tableName){
        this.tableName = p_tableName;
    }

    public String getTableName(){
        return this.tableName;
    }

    public void setTableDesc(String p_tableDesc){
        this.tableDesc = p_tableDesc;
    }

    public String getTableDesc(){
        return this.tableDesc;
    }

    public void setDisplayName(String p_displayName){
        this.displayName = p_displayName;
    }

    public String getDisplayName(){
        return this.displayName;
    }

    public void setSystem(Boolean p_system){
        this.system = p_system;
    }

    public Boolean getSystem(){
        return this.system;
    }

    public void setTableOrder(Long p_tableOrder){
        this.tableOrder = p_tableOrder;
    }

    public Long getTableOrder(){
        return this.tableOrder;
    }

    public void setApplIdBean(SB_Applications p_applIdBean) {
		this.applIdBean = p_applIdBean;
	}

	public SB_Applications getApplIdBean() {
		return this.applIdBean;
	}

	/**
	 * Returns an all-of predicate that holds just one member, the TABLE_ID equality predicate
	 * built by tableIdEqual.
	 */
	public static Predicate getPKPredicate(Long tableId) {
		return PredicateUtils.allPredicate(new Predicate[] { TableDetails.tableIdEqual(tableId) });
	}

	/**
	 * A null row leaves every field unchanged. Otherwise all seven columns are overwritten, and a
	 * column missing from the row sets its field to null.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}

		// Rejects a row from any table other than TableDetails before any field is touched, so a
		// mismatch leaves the entity unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Each cast assumes the row holds the column's Java type. A value of another type throws
		// ClassCastException, and the columns set before that point stay updated.
		setTableId((Long )row.get("TABLE_ID"));
		setApplId((Long )row.get("APPL_ID"));
		setTableName((String )row.get("TABLE_NAME"));
		setTableDesc((String )row.get("TABLE_DESC"));
		setDisplayName((String )row.get("DISPLAY_NAME"));
		setSystem((Boolean )row.get("SYSTEM"));
		setTableOrder((Long )row.get("TABLE_ORDER"));
	}

	/**
	 * Reads columns by position: index 0 is TABLE_ID through index 6 is TABLE_ORDER, the same
	 * order used by get and toString. A null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}

			// When every column is present, all seven are set at once. Otherwise only the present
			// positions are set and the rest keep their current values, so a row holding just
			// index 2 changes only tableName.
			if(row.allColumnValuesPresent()) {
				setTableId((Long )row.get(0));
				setApplId((Long )row.get(1));
				setTableName((String )row.get(2));
				setTableDesc((String )row.get(3));
				setDisplayName((String )row.get(4));
				setSystem((Boolean )row.get(5));
				setTableOrder((Long )row.get(6));
			}
			else {

				if(row.isColumnValuePresent(0)) {
					setTableId((Long )row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setApplId((Long )row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setTableName((String )row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					setTableDesc((String )row.get(3));
				}
				if(row.isColumnValuePresent(4)) {
					setDisplayName((String )row.get(4));
				}
				if(row.isColumnValuePresent(5)) {
					setSystem((Boolean )row.get(5));
				}
				if(row.isColumnValuePresent(6)) {
					setTableOrder((Long )row.get(6));
				}
			}
		}
	}

  	/**
  	 * Links this entity to its application entity. If no match is found, or applId is null,
  	 * applIdBean keeps whatever it held before.
  	 */
  	public void updateRelations(){
  		SB_Applications applIdEntity = null;
		// With applId set, this.parentDataSet must not be null, since both lookup branches call
		// it.
		if(this.applId != null){
			// If SB_Applications reports APPL_ID as its primary key, the entity is fetched
			// directly by key. Otherwise the else branch searches the data set with an APPL_ID
			// equality predicate.
			if(SB_Applications.isPrimaryKey("APPL_ID")) {
				SB_Applications.SBApplicationsEntityKey key = new SB_Applications.SBApplicationsEntityKey(applId);
				applIdEntity = (SB_Applications) this.parentDataSet.getEntity("SB_Applications", key);
			}
			else {

				BeanPredicate applIdPredicate = SB_Applications.applIdEqual(this.applId);
				applIdEntity = (SB_Applications) this.parentDataSet.getEntity(applIdPredicate);
			}
		}
		// The bean reference and the data set's relation index are updated together, under the
		// APPL_ID column name.
		if(applIdEntity != null) {
			this.setApplIdBean(applIdEntity);
			this.parentDataSet.updateRelationIndex(applIdEntity, this, "APPL_ID");
		}

	}

	/**
	 * Dispatches on column name, then on operator code; each code pairs with the BeanPredicateUtil
	 * call shown in its case. For example, evaluate("TABLE_NAME", "Acc", 10) returns
	 * startsWith(getTableName(), "Acc").
	 */
	public boolean evaluate(String columnName, Object value, int operatorType) {
		if("TABLE_ID".equals(columnName)) {
			switch(operatorType) {
				case 0:
					return BeanPredicateUtil.equal(getTableId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTableId(),value);
				case 4:
					// Ordering and range codes cast the operand, so the value must be a Long here
					// (a String for the text columns) or a ClassCastException is thrown. Codes 8
					// and 9 expect a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getTableId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTableId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTableId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTableId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getTableId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTableId(),(Collection)value);
			}
		}
		else if("APPL_ID".equals(columnName)) {
			switch(operatorType) {
				case 0:
					return BeanPredicateUtil.equal(getApplId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getApplId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApplId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getApplId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApplId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getApplId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getApplId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getApplId(),(Collection)value);
			}
		}
		else if("TABLE_NAME".equals(columnName)) {
			switch(operatorType) {
				case 0:
					return BeanPredicateUtil.equal(getTableName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTableName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTableName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTableName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTableName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTableName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getTableName(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTableName(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getTableName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getTableName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getTableName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getTableName(),(String)value);
			}
		}
		else if("TABLE_DESC".equals(columnName)) {
			switch(operatorType) {
				case 0:
					return BeanPredicateUtil.equal(getTableDesc(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTableDesc(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTableDesc(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTableDesc(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTableDesc(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTableDesc(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getTableDesc(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTableDesc(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getTableDesc(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getTableDesc(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getTableDesc(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getTableDesc(),(String)value);
			}
		}
		else if("DISPLAY_NAME".equals(columnName)) {
			switch(operatorType) {
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDisplayName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getDisplayName(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getDisplayName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(),(String)value);
			}
		}
		else if("SYSTEM".equals(columnName)) {
			// SYSTEM accepts only codes 0, 1, 8 and 9; any ordering or text code falls through to
			// the final false.
			switch(operatorType) {
				case 0:
					return BeanPredicateUtil.equal(getSystem(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getSystem(),value);
				case 8:
					return BeanPredicateUtil.in(getSystem(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getSystem(),(Collection)value);
			}
		}
		else if("TABLE_ORDER".equals(columnName)) {
			switch(operatorType) {
				case 0:
					return BeanPredicateUtil.equal(getTableOrder(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTableOrder(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTableOrder(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTableOrder(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTableOrder(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTableOrder(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getTableOrder(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTableOrder(),(Collection)value);
			}
		}
		// Reached for an unknown column, or for an operator code that the column's switch does not
		// list, such as 2 or 3.
		return false;
	}

    /**
     * Any TableDetails or subclass instance with the same tableId is equal, whatever its other
     * columns hold. Two entities that both have a null tableId are also equal.
     */
    public boolean equals(Object object){
    	if(object == null) {
    		return false;
    	}
        if (this == object) {
            return true;
        }

		if(!(object instanceof TableDetails)) {
			return false;
		}
		TableDetails passedTableDetails = (TableDetails) object;
		boolean isPassedTableIdNull = passedTableDetails.getTableId() == null;
		boolean isThisTableIdNull = tableId == null;
		// When either id is null, the two are equal only if both are null; the inner check returns
		// false when exactly one is null.
		if(isPassedTableIdNull || isThisTableIdNull){
			if(isPassedTableIdNull != isThisTableIdNull){
				return false;
			}
		}
		else if(!passedTableDetails.getTableId().equals(tableId)){
			return false;
		}

    	return true;
    }

    /**
     * The result is -1 plus the id's hash, so tableId 5 gives 4. A null tableId leaves -1, which
     * is recomputed, with the same result, on each call.
     */
    public int hashCode(){
    	// computed once from the primary key and cached in the field
    	if( hashCode == -1) {
    		// A tableId whose hash is 0 also yields -1, so that case is recomputed on every call
    		// yet stays stable.
    		if(tableId!=null){
				hashCode += tableId.hashCode();
			}
    	}
    	return hashCode;
    }

	/**
	 * Produces TableDetails={TABLE_ID=5,APPL_ID=...,...} in column order, with null columns
	 * printed as the text null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TABLE_ID");
		sb.append(equal);
		sb.append(getTableId());
		sb.append(comma);
		sb.append("APPL_ID");
		sb.append(equal);
		sb.append(getApplId());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(getTableName());
		sb.append(comma);
		sb.append("TABLE_DESC");
		sb.append(equal);
		sb.append(getTableDesc());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append(comma);
		sb.append("SYSTEM");
		sb.append(equal);
		sb.append(getSystem());
		sb.append(comma);
		sb.append("TABLE_ORDER");
		sb.append(equal);
		sb.append(getTableOrder());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Must read fields in the same order writeExternal writes them. Any marker byte other than 'p'
	 * is taken to mean a value follows. The parent data set, applIdBean and the hash cache are not
	 * restored, so hashCode starts from -1.
	 */
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException {
		// On a 'p' marker the field is left at its constructor value, which is null for each of
		// the seven columns.
		if(input.readByte() != 'p'){
			this.tableId = input.readLong();
		}
		if(input.readByte() != 'p'){
			this.applId = input.readLong();
		}
		if(input.readByte() != 'p'){
			this.tableName = input.readUTF();
		}
		if(input.readByte() != 'p'){
			this.tableDesc = input.readUTF();
		}
		if(input.readByte() != 'p'){
			this.displayName = input.readUTF();
		}
		if(input.readByte() != 'p'){
			this.system = input.readBoolean();
		}
		if(input.readByte() != 'p'){
			this.tableOrder = input.readLong();
		}
	}

	/**
	 * Writes the seven columns in declaration order. An entity with only tableId 5 writes 's', the
	 * eight bytes of 5, then six 'p' bytes.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		// each field is prefixed by 'p' when null or 's' when a value follows
		if(this.tableId == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong(this.tableId);
		}
		if(this.applId == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong(this.applId);
		}
		if(this.tableName == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of a string
			// exceeds 65535 bytes.
			output.writeUTF(this.tableName);
		}
		if(this.tableDesc == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeUTF(this.tableDesc);
		}
		if(this.displayName == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeUTF(this.displayName);
		}
		if(this.system == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeBoolean(this.system);
		}
		if(this.tableOrder == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong(this.tableOrder);
		}
	}

  	/**
  	 * Each factory from here on builds a BeanPredicate on TableDetails with its column and an
  	 * operator code. The code matches the case in evaluate that carries out the comparison: 0
  	 * equal, 1 not equal, 4 to 7 the orderings, 8 and 9 in and not in.
  	 */
  	public static BeanPredicate tableIdEqual(Long value){
  		return new BeanPredicate("TableDetails", "TABLE_ID", value, 0);
  	}

  	public static BeanPredicate tableIdGreaterThanOrEqual(Long value){
  		return new BeanPredicate("TableDetails", "TABLE_ID", value, 4);
  	}

  	public static BeanPredicate tableIdGreaterThan(Long value){
  		return new BeanPredicate("TableDetails", "TABLE_ID", value, 5);
  	}

  	public static BeanPredicate tableIdIn(List<Long> value){
  		return new BeanPredicate("TableDetails", "TABLE_ID", value, 8);
  	}

  	public static BeanPredicate tableIdLessThanOrEqual(Long value){
  		return new BeanPredicate("TableDetails", "TABLE_ID", value, 6);
  	}

  	public static BeanPredicate tableIdLessThan(Long value){
  		return new BeanPredicate("TableDetails", "TABLE_ID", value, 7);
  	}

  	public static BeanPredicate tableIdNotEqual(Long value){
  		return new BeanPredicate("TableDetails", "TABLE_ID", value, 1);
  	}

  	public static BeanPredicate tableIdNotIn(List<Long> value){
  		return new BeanPredicate("TableDetails", "TABLE_ID", value, 9);
  	}

  	/**
  	 * Same operator codes as the TABLE_ID factories, applied to APPL_ID, the column
  	 * updateRelations uses to find the application.
  	 */
  	public static BeanPredicate applIdEqual(Long value){
  		return new BeanPredicate("TableDetails", "APPL_ID", value, 0);
  	}

  	public static BeanPredicate applIdGreaterThanOrEqual(Long value){
  		return new BeanPredicate("TableDetails", "APPL_ID", value, 4);
  	}

  	public static BeanPredicate applIdGreaterThan(Long value){
  		return new BeanPredicate("TableDetails", "APPL_ID", value, 5);
  	}

  	public static BeanPredicate applIdIn(List<Long> value){
  		return new BeanPredicate("TableDetails", "APPL_ID", value, 8);
  	}

  	public static BeanPredicate applIdLessThanOrEqual(Long value){
  		return new BeanPredicate("TableDetails", "APPL_ID", value, 6);
  	}

  	public static BeanPredicate applIdLessThan(Long value){
  		return new BeanPredicate("TableDetails", "APPL_ID", value, 7);
  	}

  	public static BeanPredicate applIdNotEqual(Long value){
  		return new BeanPredicate("TableDetails", "APPL_ID", value, 1);
  	}

  	public static BeanPredicate applIdNotIn(List<Long> value){
  		return new BeanPredicate("TableDetails", "APPL_ID", value, 9);
  	}

  	/**
  	 * Text-only codes start here: 10 starts with, 11 ends with, 12 contains and 13 does not
  	 * contain. They pair with the TABLE_NAME cases in evaluate.
  	 */
  	public static BeanPredicate tableNameContains(String value){
  		return new BeanPredicate("TableDetails", "TABLE_NAME", value, 12);
  	}

  	public static BeanPredicate tableNameEndsWith(String value){
  		return new BeanPredicate("TableDetails", "TABLE_NAME", value, 11);
  	}

  	public static BeanPredicate tableNameNotContains(String value){
  		return new BeanPredicate("TableDetails", "TABLE_NAME", value, 13);
  	}

  	public static BeanPredicate tableNameStartsWith(String value){
  		return new BeanPredicate("TableDetails", "TABLE_NAME", value, 10);
  	}

  	public static BeanPredicate tableNameEqual(String value){
  		return new BeanPredicate("TableDetails", "TABLE_NAME", value, 0);
  	}

  	public static BeanPredicate tableNameIn(List<String> value){
  		return new BeanPredicate("TableDetails", "TABLE_NAME", value, 8);
  	}

  	public static BeanPredicate tableNameNotEqual(String value){
  		return new BeanPredicate("TableDetails", "TABLE_NAME", value, 1);
  	}

  	public static BeanPredicate tableNameNotIn(List<String> value){
  		return new BeanPredicate("TableDetails", "TABLE_NAME", value, 9);
  	}

  	public static BeanPredicate tableDescContains(String value){
  		return new BeanPredicate("TableDetails", "TABLE_DESC", value, 12);
  	}

  	public static BeanPredicate tableDescEndsWith(String value){
  		return new BeanPredicate("TableDetails", "TABLE_DESC", value, 11);
  	}

  	public static BeanPredicate tableDescNotContains(String value){
  		return new BeanPredicate("TableDetails", "TABLE_DESC", value, 13);
  	}

  	public static BeanPredicate tableDescStartsWith(String value){
  		return new BeanPredicate("TableDetails", "TABLE_DESC", value, 10);
  	}

  	public static BeanPredicate tableDescEqual(String value){
  		return new BeanPredicate("TableDetails", "TABLE_DESC", value, 0);
  	}

  	public static BeanPredicate tableDescIn(List<String> value){
  		return new BeanPredicate("TableDetails", "TABLE_DESC", value, 8);
  	}

  	public static BeanPredicate tableDescNotEqual(String value){
  		return new BeanPredicate("TableDetails", "TABLE_DESC", value, 1);
  	}

  	public static BeanPredicate tableDescNotIn(List<String> value){
  		return new BeanPredicate("TableDetails", "TABLE_DESC", value, 9);
  	}

  	public static BeanPredicate displayNameContains(String value){
  		return new BeanPredicate("TableDetails", "DISPLAY_NAME", value, 12);
  	}

  	public static BeanPredicate displayNameEndsWith(String value){
  		return new BeanPredicate("TableDetails", "DISPLAY_NAME", value, 11);
  	}

  	public static BeanPredicate displayNameNotContains(String value){
  		return new BeanPredicate("TableDetails", "DISPLAY_NAME", value, 13);
  	}

  	public static BeanPredicate displayNameStartsWith(String value){
  		return new BeanPredicate("TableDetails", "DISPLAY_NAME", value, 10);
  	}

  	public static BeanPredicate displayNameEqual(String value){
  		return new BeanPredicate("TableDetails", "DISPLAY_NAME", value, 0);
  	}

  	public static BeanPredicate displayNameIn(List<String> value){
  		return new BeanPredicate("TableDetails", "DISPLAY_NAME", value, 8);
  	}

  	public static BeanPredicate displayNameNotEqual(String value){
  		return new BeanPredicate("TableDetails", "DISPLAY_NAME", value, 1);
  	}

  	public static BeanPredicate displayNameNotIn(List<String> value){
  		return new BeanPredicate("TableDetails", "DISPLAY_NAME", value, 9);
  	}

  	/**
  	 * SYSTEM offers only equality and membership factories, matching the four codes evaluate
  	 * handles for that column.
  	 */
  	public static BeanPredicate systemEqual(Boolean value){
  		return new BeanPredicate("TableDetails", "SYSTEM", value, 0);
  	}

  	public static BeanPredicate systemIn(List<Boolean> value){
  		return new BeanPredicate("TableDetails", "SYSTEM", value, 8);
  	}

  	public static BeanPredicate systemNotEqual(Boolean value){
  		return new BeanPredicate("TableDetails", "SYSTEM", value, 1);
  	}

  	public static BeanPredicate systemNotIn(List<Boolean> value){
  		return new BeanPredicate("TableDetails", "SYSTEM", value, 9);
  	}

  	/**
  	 * TABLE_ORDER factories use the same numeric codes as the id columns, and evaluate casts their
  	 * operands to Long.
  	 */
  	public static BeanPredicate tableOrderEqual(Long value){
  		return new BeanPredicate("TableDetails", "TABLE_ORDER", value, 0);
  	}

  	public static BeanPredicate tableOrderGreaterThanOrEqual(Long value){
  		return new BeanPredicate("TableDetails", "TABLE_ORDER", value, 4);
  	}

  	public static BeanPredicate tableOrderGreaterThan(Long value){
  		return new BeanPredicate("TableDetails", "TABLE_ORDER", value, 5);
  	}

  	public static BeanPredicate tableOrderIn(List<Long> value){
  		return new BeanPredicate("TableDetails", "TABLE_ORDER", value, 8);
  	}

  	public static BeanPredicate tableOrderLessThanOrEqual(Long value){
  		return new BeanPredicate("TableDetails", "TABLE_ORDER", value, 6);
  	}

  	public static BeanPredicate tableOrderLessThan(Long value){
  		return new BeanPredicate("TableDetails", "TABLE_ORDER", value, 7);
  	}

  	public static BeanPredicate tableOrderNotEqual(Long value){
  		return new BeanPredicate("TableDetails", "TABLE_ORDER", value, 1);
  	}

  	public static BeanPredicate tableOrderNotIn(List<Long> value){
  		return new BeanPredicate("TableDetails", "TABLE_ORDER", value, 9);
  	}

  	/**
  	 * SB_Applications is the base table and TableDetails the referenced one, joined on APPL_ID on
  	 * both sides. joinType is passed to Join unchanged.
  	 */
  	public static Join getApplIdJoin(int joinType){
		String[] baseCol = {"APPL_ID"};
		String[] refCol = {"APPL_ID"};
		return new Join("SB_Applications", "TableDetails", baseCol, refCol, joinType);
	}

  	/**
  	 * Swaps the roles: TableDetails becomes the base table and SB_Applications the referenced one,
  	 * still on APPL_ID.
  	 */
  	public static Join getReversedApplIdJoin(int joinType){
		String[] refCol = {"APPL_ID"};
		String[] baseCol = {"APPL_ID"};
		return new Join("TableDetails", "SB_Applications", baseCol, refCol, joinType);
	}

  	/**
  	 * Same join as the two-argument form, but with optional aliases. baseTableAlias applies to
  	 * SB_Applications and refTableAlias to TableDetails.
  	 */
  	public static Join getApplIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseCol = {"APPL_ID"};
		String[] refCol = {"APPL_ID"};
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias falls back to the plain table name, so passing "" gives the same
		// table as the unaliased overload.
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("SB_Applications");
		}
		else{
			baseTable = new Table("SB_Applications", baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("TableDetails");
		}
		else{
			refTable = new Table("TableDetails", refTableAlias);
		}
		return new Join(baseTable, refTable, baseCol, refCol, joinType);
	}

  	/**
  	 * In the reversed form, baseTableAlias names TableDetails and refTableAlias names
  	 * SB_Applications, the opposite of the forward overload.
  	 */
  	public static Join getReversedApplIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refCol = {"APPL_ID"};
		String[] baseCol = {"APPL_ID"};
		Table refTable = null;
		Table baseTable = null;
		// As in the forward form, a null or empty alias uses the table without an alias.
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("SB_Applications");
		}
		else{
			refTable = new Table("SB_Applications", refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("TableDetails");
		}
		else{
			baseTable = new Table("TableDetails", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseCol, refCol, joinType);
	}

}
