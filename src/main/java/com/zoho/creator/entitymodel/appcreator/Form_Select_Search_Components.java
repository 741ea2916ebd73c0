package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
* The Bean class that has mappings for getter and setter methods
* corresponding to the fields of the table 
*/

public class Form_Select_Search_Components implements com.zoho.creator.entitymodel.Entity, Externalizable {
	/**
	 * Externalizable streams still carry this class identifier, so changing it makes streams
	 * written by the current class unreadable by the changed class.
	 */
	static final long serialVersionUID = -160922191L;
	/**
	 *HashCode cache
	*/
	private int hashCode = -1;

	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor to create the instance before
	 * readExternal fills it.
	 */
	public Form_Select_Search_Components(){
		hashCode = -1;
	}

	/**
	 *@param parentDataSet The Dataset this entity will be parented to.
	*/
	public Form_Select_Search_Components(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 *@param parentDataSet The Dataset this entity will be parented to.
	 *@param source The Entity instance from which the data should be copied
	*/
	public Form_Select_Search_Components(com.zoho.creator.entitymodel.EntityDataSet parentDataSet,Form_Select_Search_Components source){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		optionId = source.getOptionId();
		refComponentId = source.getRefComponentId();
		sequenceNumber = source.getSequenceNumber();
	}

	public static class FormSelectSearchComponentsEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey{
		private final long optionId;
		private final long refComponentId;
		private final int hashcode;
		protected FormSelectSearchComponentsEntityKey(Object... pkColArray){
			// The order of the elements is fixed: element 0 is OPTION_ID and element 1 is
			// REF_COMPONENT_ID, matching pkColumns.
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			// Both elements must be non-null Longs. A null element fails when it is unboxed into
			// the primitive field, and any other type fails the cast.
			this.optionId = (Long) pkColArray[0];
			this.refComponentId = (Long) pkColArray[1];
			// Starting at -1 and adding Long.hashCode of each key field keeps this hash equal to
			// the entity's own hashCode for the same key. For example, key (5, 7) gives -1 + 5 + 7
			// = 11.
			int hashValue = -1;
			hashValue += Long.hashCode(this.optionId);
			hashValue += Long.hashCode(this.refComponentId);
			this.hashcode = hashValue;
		}
		public FormSelectSearchComponentsEntityKey(long optionId, long refComponentId){
			this.optionId = optionId;
			this.refComponentId = refComponentId;
			int hashValue = -1;
			hashValue += Long.hashCode(this.optionId);
			hashValue += Long.hashCode(this.refComponentId);
			this.hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof FormSelectSearchComponentsEntityKey)){
				return false;
			}
			FormSelectSearchComponentsEntityKey passedEntityKey = (FormSelectSearchComponentsEntityKey) object;
			if(optionId != passedEntityKey.optionId){
				return false;
			}
			if(refComponentId != passedEntityKey.refComponentId){
				return false;
			}
			return true;
		}
		@Override
		public int hashCode(){
			return hashcode;
		}
		@Override
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(optionId);
			sb.append(comma);
			sb.append(refComponentId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	/**
	 * The copy is attached to the given dataset, not to this instance's dataset, and it carries no
	 * related beans.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		return new Form_Select_Search_Components(parentDataSet,this);
	}
	public String getTableNameInDataBase(){
		return "Form_Select_Search_Components";
	}
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey(){
		// Both optionId and refComponentId must be set before this call, because the key
		// constructor unboxes them into primitive longs.
		Object[] pkValues = {optionId,refComponentId};
		return new FormSelectSearchComponentsEntityKey(pkValues);
	}
	/**
	 * Only the two primary key columns are set; SEQUENCE_NUMBER is left out of the row.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Form_Select_Search_Components");
		row.set("OPTION_ID", optionId);
		row.set("REF_COMPONENT_ID", refComponentId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column OPTION_IDColumn = new Column("Form_Select_Search_Components","OPTION_ID");
		// Operator 0 is equality, the same code used by the EQUAL predicate factories. The two
		// equality conditions are joined with AND.
		pkCriteria = new Criteria(OPTION_IDColumn,optionId,0);
		Column REF_COMPONENT_IDColumn = new Column("Form_Select_Search_Components","REF_COMPONENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(REF_COMPONENT_IDColumn,refComponentId,0));
		return pkCriteria;
	}

	/**
	 * This array is shared by every caller. Its order, OPTION_ID then REF_COMPONENT_ID, matches
	 * the order of getRowWithPK and of the key constructor.
	 */
	private static String[] pkColumns = {"OPTION_ID","REF_COMPONENT_ID"};
	private Long optionId;
	private Long refComponentId;
	private Integer sequenceNumber;
	private Form_Select_Option optionIdBean;
	private Form_Component refComponentIdBean;

	/**
	 * This returns the static array itself, so a caller that writes into it changes what
	 * isPrimaryKey reports for every instance.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 *Used for identifying if a field is a primary key or not. 
	 *@param fields The field names which needs to be checked.
	 *@return True if all the specified fields are a part of the primary key, else false
	*/
	public static boolean isPrimaryKey(String...fields){
		// This tests membership only. An empty argument list returns true, and passing a single
		// key column also returns true.
		for(int i =0;i<fields.length;i++){
			if(!ArrayUtils.contains(pkColumns,fields[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 *@param columnName Name of the field in the table
	 *@return  Value for the particular column
	*/
	public Object get(String columnName){
		// An unknown column name returns null, which cannot be told apart from a known column
		// whose value is null.
		if("OPTION_ID".equals(columnName)){
			return getOptionId();
		}
		if("REF_COMPONENT_ID".equals(columnName)){
			return getRefComponentId();
		}
		if("SEQUENCE_NUMBER".equals(columnName)){
			return getSequenceNumber();
		}
		return null;
	}

	/**
	 *@param optionId ColumnName - OPTION_ID
	*/
	public void setOptionId(Long optionId){
		this.optionId=optionId;
	}

	/**
	 *@return Value for OPTION_ID field
	*/
	public Long getOptionId(){
		return optionId;
	}

	/**
	 *@param refComponentId ColumnName - REF_COMPONENT_ID
	*/
	public void setRefComponentId(Long refComponentId){
		this.refComponentId=refComponentId;
	}

	/**
	 *@return Value for REF_COMPONENT_ID field
	*/
	public Long getRefComponentId(){
		return refComponentId;
	}

	/**
	 *@param sequenceNumber ColumnName - SEQUENCE_NUMBER<br>
	*/
	public void setSequenceNumber(Integer sequenceNumber){
		this.sequenceNumber=sequenceNumber;
	}

	/**
	 *@return Value for SEQUENCE_NUMBER field<br>
	*/
	public Integer getSequenceNumber(){
		return sequenceNumber;
	}

	/**
	 *@param optionIdBean Instance of Form_Select_Option entity which is related to <a href="./Form_Select_Option.html#com.zoho.creator.entitymodel.appcreator.Form_Select_Option.FormSelectOptionEntityKey"><code>
	 *this through the primary key OPTION_ID</code></a>
	*/
	public void setOptionIdBean(Form_Select_Option optionIdBean){
		this.optionIdBean = optionIdBean;
	}

	/**
	 *@return Instance of Form_Select_Option entity which is related to <a href="./Form_Select_Option.html#com.zoho.creator.entitymodel.appcreator.Form_Select_Option.FormSelectOptionEntityKey">this 
	 * through the primary key OPTION_ID</code></a>
	*/
	public Form_Select_Option getOptionIdBean(){
		return optionIdBean;
	}
	/**
	 *@param refComponentIdBean Instance of Form_Component entity which is related to <a href="./Form_Component.html#com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey"><code>
	 *this through the primary key REF_COMPONENT_ID</code></a>
	*/
	public void setRefComponentIdBean(Form_Component refComponentIdBean){
		this.refComponentIdBean = refComponentIdBean;
	}

	/**
	 *@return Instance of Form_Component entity which is related to <a href="./Form_Component.html#com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey">this 
	 * through the primary key REF_COMPONENT_ID</code></a>
	*/
	public Form_Component getRefComponentIdBean(){
		return refComponentIdBean;
	}

	/**
	* @param optionId - BeanPredicate will be created for the field OPTION_ID
	* @param refComponentId - BeanPredicate will be created for the field REF_COMPONENT_ID
	* @return Predicate having primary key equal condition
	*/
	public static Predicate getPKPredicate(Long optionId,Long refComponentId){
		// A bean matches only when both conditions hold, so a null argument matches only a null
		// field, as far as BeanPredicate equality allows.
		return PredicateUtils.allPredicate( new Predicate[]{  optionIdEqual(optionId), refComponentIdEqual(refComponentId) } );
	}

	/**
	 *Updates this instance using the passed Row
	 *@param row Row instance which contains values for the update
	 *@throws DataAccessException In case of any data error
	 *@throws IllegalArgumentException In case any column value is not valid
	*/
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		// A null row leaves the instance unchanged.
		if(row == null){
			return;
		}
		// Row values are cast straight to Long and Integer, so a column holding another type
		// throws ClassCastException once the table name check passes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The columns are read by name, so the order of the three setter calls does not matter.
		setOptionId((Long)row.get("OPTION_ID"));
		setRefComponentId((Long)row.get("REF_COMPONENT_ID"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
	}

	/** Updates this instance using the passed EntityRow.
	 * @param row EntityRow which contains values for the update
	 * @throws SQLException If any EntityRow value is invalid or If table name do not match
	**/
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			// No value to update, do a null check and come back
			return;
		}
		// The table name is compared exactly, so an EntityRow from any other table is rejected
		// before any field is changed.
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// The indexes follow the column order OPTION_ID, REF_COMPONENT_ID, SEQUENCE_NUMBER. If
		// only some values are present, only those fields are overwritten and the rest keep their
		// current values.
		if(row.allColumnValuesPresent()){
			// All column values present
			setOptionId((Long)row.get(0));
			setRefComponentId((Long)row.get(1));
			setSequenceNumber((Integer)row.get(2));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setOptionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setRefComponentId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setSequenceNumber((Integer)row.get(2));
			}
		}
	}

	/** Called from Dataset related to this instance to keep the relation up-to-date
	**/
	public void updateRelations(){
		Form_Select_Option formSelectSearchCompsFkEntity = null;
		// A null optionId skips the lookup. A non-null key needs parentDataSet to be set first,
		// which may not be the case after construction without a dataset or after readExternal.
		if(optionId != null){
			// A direct key lookup is used only when OPTION_ID is part of the primary key of
			// Form_Select_Option. Otherwise the entity is found by scanning with an equality
			// predicate on that column.
			if(Form_Select_Option.isPrimaryKey("OPTION_ID")){
				com.zoho.creator.entitymodel.appcreator.Form_Select_Option.FormSelectOptionEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form_Select_Option.FormSelectOptionEntityKey(optionId);
				formSelectSearchCompsFkEntity  = (Form_Select_Option) parentDataSet.getEntity("Form_Select_Option",key);
			}
			else{
				BeanPredicate formSelectSearchCompsFkPredicate = Form_Select_Option.optionIdEqual(optionId);
				formSelectSearchCompsFkEntity  = (Form_Select_Option) parentDataSet.getEntity(formSelectSearchCompsFkPredicate);
			}
		}
		// The related bean and the dataset's relation index change only when a match is found. If
		// no match is found, any bean set earlier is kept.
		if(formSelectSearchCompsFkEntity != null){
			setOptionIdBean(formSelectSearchCompsFkEntity);
			parentDataSet.updateRelationIndex(formSelectSearchCompsFkEntity, this, "OPTION_ID");
		}
		Form_Component formSelectSearchCompsFk1Entity = null;
		if(refComponentId != null){
			// The referenced column here is FORM_COMPONENT_ID, not REF_COMPONENT_ID. The value of
			// refComponentId is matched against that column.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
				com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey(refComponentId);
				formSelectSearchCompsFk1Entity  = (Form_Component) parentDataSet.getEntity("Form_Component",key);
			}
			else{
				BeanPredicate formSelectSearchCompsFk1Predicate = Form_Component.formComponentIdEqual(refComponentId);
				formSelectSearchCompsFk1Entity  = (Form_Component) parentDataSet.getEntity(formSelectSearchCompsFk1Predicate);
			}
		}
		// As with the option relation, a missing Form_Component leaves the earlier
		// refComponentIdBean in place.
		if(formSelectSearchCompsFk1Entity != null){
			setRefComponentIdBean(formSelectSearchCompsFk1Entity);
			parentDataSet.updateRelationIndex(formSelectSearchCompsFk1Entity, this, "REF_COMPONENT_ID");
		}
	}

	/**
	 *Evaluates if the value specified using <code><b>value</b></code> and <code><b>operator</b></code> satisfies for the field.<br>
	 *@param <code><b>columnName</b></code> Name of the field in the bean.
	 *@param <code><b>value</b></code> value that needs to be compared using the <code><b>operator</b></code>
	 *@param <code><b>operator</b></code> operator that should be applied on the field.
	 *@return True if the value matches.
	*/
	public boolean evaluate(String columnName, Object value, int operator){
		// The operator codes match the predicate factories below: 0 is equal, 1 is not equal, 4 is
		// greater or equal, 5 is greater, 6 is less or equal, 7 is less, 8 is in, and 9 is not in.
		// Any other code, or an unknown column name, falls through to false.
		if("OPTION_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(this.getOptionId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getOptionId(),value);
				case 4:
				// Range operators cast value to the field's type, so a value of another type
				// throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(this.getOptionId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getOptionId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getOptionId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getOptionId(),(Long)value);
				case 8:
				// For in and not in, value must be a Collection. The factories build these
				// predicates from a List.
				return BeanPredicateUtil.in(this.getOptionId(),(java.util.Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getOptionId(),(java.util.Collection)value);
			}
		}
		else if("REF_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(this.getRefComponentId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getRefComponentId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getRefComponentId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getRefComponentId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getRefComponentId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getRefComponentId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(this.getRefComponentId(),(java.util.Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getRefComponentId(),(java.util.Collection)value);
			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(this.getSequenceNumber(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(Integer)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(Integer)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(Integer)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(Integer)value);
				case 8:
				return BeanPredicateUtil.in(this.getSequenceNumber(),(java.util.Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getSequenceNumber(),(java.util.Collection)value);
			}
		}
		return false;
	}

	/**
	* Used to compare the equality of two instances of this entity. The primary key column values of this instance are compared against
	* the passed in instance using equals() method and the return value is decided.
	*/
	public boolean equals(Object object) {
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Form_Select_Search_Components)){
			return false;
		}
		Form_Select_Search_Components passedForm_Select_Search_Components = (Form_Select_Search_Components) object;
		// Two null key fields count as equal, and a null never equals a non-null value. This
		// matches hashCode, where a null field adds nothing to the sum. SEQUENCE_NUMBER takes no
		// part in equality.
		boolean isPassedOptionIdNull = (passedForm_Select_Search_Components.getOptionId() == null);
		boolean isThisOptionIdNull = (this.optionId == null );
		if(!isPassedOptionIdNull && !isThisOptionIdNull){
			if(!passedForm_Select_Search_Components.getOptionId().equals(this.optionId)){
				return false;
			}
		}else if(isPassedOptionIdNull != isThisOptionIdNull){
			return false;
		}
		boolean isPassedRefComponentIdNull = (passedForm_Select_Search_Components.getRefComponentId() == null);
		boolean isThisRefComponentIdNull = (this.refComponentId == null );
		if(!isPassedRefComponentIdNull && !isThisRefComponentIdNull){
			if(!passedForm_Select_Search_Components.getRefComponentId().equals(this.refComponentId)){
				return false;
			}
		}else if(isPassedRefComponentIdNull != isThisRefComponentIdNull){
			return false;
		}
		return true;
	}

	/**
	* Used for getting the hashcode of this instance.
	*/
	public int hashCode() {
		// The hash is computed once, from the key fields, on the first call and then kept. Setters
		// never clear it, so the key fields should be set before the instance is put into a hashed
		// collection. With optionId 5 and refComponentId 7 the result is -1 + 5 + 7 = 11, the same
		// value FormSelectSearchComponentsEntityKey gives for that pair.
		if (hashCode == -1) {
			if(optionId != null){
				hashCode += optionId.hashCode();
			}
			if(refComponentId != null){
				hashCode += refComponentId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	*	Used for getting a string representation of this instance. Used for debugging purpose. 
	*/
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("OPTION_ID");
		sb.append(equal);
		sb.append(getOptionId());
		sb.append(comma);
		sb.append("REF_COMPONENT_ID");
		sb.append(equal);
		sb.append(getRefComponentId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append("}");
		return sb.toString();
	}

  /**
     * Persist the state of the object to the external ObjectOutput.
     * Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
     * @throws java.io.IOException if I/O errors occur
     */
    public void writeExternal(ObjectOutput out) throws IOException{
        // The write order here is OPTION_ID, REF_COMPONENT_ID, SEQUENCE_NUMBER, and readExternal
        // depends on it. parentDataSet and the related beans are not written, so after a read they
        // are null until they are set again.
        if(optionId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(optionId);
        }
        if(refComponentId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(refComponentId);
        }
        if(sequenceNumber == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt(sequenceNumber);
        }
    }

    /**
     * Restore the state of the object from the ObjectInput.
     * The fields are read in the same order as they were written.
     *
     * @throws java.io.IOException if I/O errors occur
     * @throws java.lang.ClassNotFoundException If the class for an object being 
     *         restored cannot be found.
     */
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException{
        // Any marker other than 'p' is taken to mean that a value follows, so the marker and value
        // reads must stay in step with writeExternal. A field whose marker is 'p' is left
        // untouched, which means it stays null only on a fresh instance.
        if( in.readByte() != 'p'){
                optionId = (Long)in.readLong();
        }
        if( in.readByte() != 'p'){
                refComponentId = (Long)in.readLong();
        }
        if( in.readByte() != 'p'){
                sequenceNumber = (Integer)in.readInt();
        }
    }
	/**
	 *Creates a new BeanPredicate for the field optionId using EQUAL operation
	 *@param optionId value that needs to be compared using EQUAL operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate optionIdEqual(Long optionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","OPTION_ID",optionId,0);
	}

	/**
	 *Creates a new BeanPredicate for the field optionId using GREATER_EQUAL operation
	 *@param optionId value that needs to be compared using GREATER_EQUAL operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate optionIdGreaterThanOrEqual(Long optionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","OPTION_ID",optionId,4);
	}

	/**
	 *Creates a new BeanPredicate for the field optionId using GREATER_THAN operation
	 *@param optionId value that needs to be compared using GREATER_THAN operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate optionIdGreaterThan(Long optionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","OPTION_ID",optionId,5);
	}

	/**
	 *Creates a new BeanPredicate for the field optionId using IN operation. 
	 *The operator can be applied for a List of values also.
	 *@param optionId value that needs to be compared using IN operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate optionIdIn(List<Long> optionId){
		// The list is stored as the predicate value for operator 8, and evaluate later casts it to
		// a Collection.
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","OPTION_ID",optionId,8);
	}

	/**
	 *Creates a new BeanPredicate for the field optionId using LESS_EQUAL operation
	 *@param optionId value that needs to be compared using LESS_EQUAL operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate optionIdLessThanOrEqual(Long optionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","OPTION_ID",optionId,6);
	}

	/**
	 *Creates a new BeanPredicate for the field optionId using LESS_THAN operation
	 *@param optionId value that needs to be compared using LESS_THAN operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate optionIdLessThan(Long optionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","OPTION_ID",optionId,7);
	}

	/**
	 *Creates a new BeanPredicate for the field optionId using NOT_EQUAL operation
	 *@param optionId value that needs to be compared using NOT_EQUAL operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate optionIdNotEqual(Long optionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","OPTION_ID",optionId,1);
	}

	/**
	 *Creates a new BeanPredicate for the field optionId using NOT_IN operation. 
	 *The operator can be applied for a List of values also.
	 *@param optionId value that needs to be compared using NOT_IN operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate optionIdNotIn(List<Long> optionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","OPTION_ID",optionId,9);
	}

	/**
	 *Creates a new BeanPredicate for the field refComponentId using EQUAL operation
	 *@param refComponentId value that needs to be compared using EQUAL operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate refComponentIdEqual(Long refComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","REF_COMPONENT_ID",refComponentId,0);
	}

	/**
	 *Creates a new BeanPredicate for the field refComponentId using GREATER_EQUAL operation
	 *@param refComponentId value that needs to be compared using GREATER_EQUAL operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate refComponentIdGreaterThanOrEqual(Long refComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","REF_COMPONENT_ID",refComponentId,4);
	}

	/**
	 *Creates a new BeanPredicate for the field refComponentId using GREATER_THAN operation
	 *@param refComponentId value that needs to be compared using GREATER_THAN operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate refComponentIdGreaterThan(Long refComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","REF_COMPONENT_ID",refComponentId,5);
	}

	/**
	 *Creates a new BeanPredicate for the field refComponentId using IN operation. 
	 *The operator can be applied for a List of values also.
	 *@param refComponentId value that needs to be compared using IN operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate refComponentIdIn(List<Long> refComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","REF_COMPONENT_ID",refComponentId,8);
	}

	/**
	 *Creates a new BeanPredicate for the field refComponentId using LESS_EQUAL operation
	 *@param refComponentId value that needs to be compared using LESS_EQUAL operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate refComponentIdLessThanOrEqual(Long refComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","REF_COMPONENT_ID",refComponentId,6);
	}

	/**
	 *Creates a new BeanPredicate for the field refComponentId using LESS_THAN operation
	 *@param refComponentId value that needs to be compared using LESS_THAN operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate refComponentIdLessThan(Long refComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","REF_COMPONENT_ID",refComponentId,7);
	}

	/**
	 *Creates a new BeanPredicate for the field refComponentId using NOT_EQUAL operation
	 *@param refComponentId value that needs to be compared using NOT_EQUAL operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate refComponentIdNotEqual(Long refComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","REF_COMPONENT_ID",refComponentId,1);
	}

	/**
	 *Creates a new BeanPredicate for the field refComponentId using NOT_IN operation. 
	 *The operator can be applied for a List of values also.
	 *@param refComponentId value that needs to be compared using NOT_IN operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate refComponentIdNotIn(List<Long> refComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","REF_COMPONENT_ID",refComponentId,9);
	}

	/**
	 *Creates a new BeanPredicate for the field sequenceNumber using EQUAL operation
	 *@param sequenceNumber value that needs to be compared using EQUAL operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","SEQUENCE_NUMBER",sequenceNumber,0);
	}

	/**
	 *Creates a new BeanPredicate for the field sequenceNumber using GREATER_EQUAL operation
	 *@param sequenceNumber value that needs to be compared using GREATER_EQUAL operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","SEQUENCE_NUMBER",sequenceNumber,4);
	}

	/**
	 *Creates a new BeanPredicate for the field sequenceNumber using GREATER_THAN operation
	 *@param sequenceNumber value that needs to be compared using GREATER_THAN operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","SEQUENCE_NUMBER",sequenceNumber,5);
	}

	/**
	 *Creates a new BeanPredicate for the field sequenceNumber using IN operation. 
	 *The operator can be applied for a List of values also.
	 *@param sequenceNumber value that needs to be compared using IN operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","SEQUENCE_NUMBER",sequenceNumber,8);
	}

	/**
	 *Creates a new BeanPredicate for the field sequenceNumber using LESS_EQUAL operation
	 *@param sequenceNumber value that needs to be compared using LESS_EQUAL operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","SEQUENCE_NUMBER",sequenceNumber,6);
	}

	/**
	 *Creates a new BeanPredicate for the field sequenceNumber using LESS_THAN operation
	 *@param sequenceNumber value that needs to be compared using LESS_THAN operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","SEQUENCE_NUMBER",sequenceNumber,7);
	}

	/**
	 *Creates a new BeanPredicate for the field sequenceNumber using NOT_EQUAL operation
	 *@param sequenceNumber value that needs to be compared using NOT_EQUAL operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","SEQUENCE_NUMBER",sequenceNumber,1);
	}

	/**
	 *Creates a new BeanPredicate for the field sequenceNumber using NOT_IN operation. 
	 *The operator can be applied for a List of values also.
	 *@param sequenceNumber value that needs to be compared using NOT_IN operation.
	 *@return the Bean Predicate formed using the given parameters
	 *@see com.zoho.creator.entitymodel.BeanPredicate
	*/
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Select_Search_Components","SEQUENCE_NUMBER",sequenceNumber,9);
	}

	/**
	 *Forms a join between <code>this</code> table and Form_Select_Option 
	 *using the column <i>optionId</i>
	 *@return Join instance used to join Form_Select_Option table with this table
	*/
	public static Join getOptionIdJoin(int joinType){
		String[] baseColumns = {"OPTION_ID"};
		String[] refColumns = {"OPTION_ID"};
		// Form_Select_Option is the base table and this table is the referencing one. Both sides
		// use a column named OPTION_ID.
		Join join = new Join("Form_Select_Option","Form_Select_Search_Components",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 *Forms a join between <code>this</code> table and Form_Select_Option 
	 *using the column <i>optionId</i>
	 *@return Join instance used to join tables in reversed order
	*/

	public static Join getReversedOptionIdJoin(int joinType){
		 String[] refColumns = {"OPTION_ID"};
		 String[] baseColumns = {"OPTION_ID"};
		 // This is the same column pair as getOptionIdJoin, with the base and referenced tables
		 // swapped.
		 Join join = new Join("Form_Select_Search_Components","Form_Select_Option",baseColumns,refColumns,joinType);
		return join;
	}


	/**
	 *Forms a join between two tables <code>Form_Select_Option</code> and <code>Form_Select_Search_Components</code>
	 *@param joinType int representing the type of join between these two tables
	 *@param baseTableAlias String representing alias of the table Form_Select_Option
	 *@param refTableAlias String representing alias of the table Form_Select_Search_Components
	 *@return instance of Join used to join table Form_Select_Option with Form_Select_Search_Components
	*/
	public static Join getOptionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		 String[] baseColumns = {"OPTION_ID"};
		 String[] refColumns = {"OPTION_ID"};
		 Table baseTable = null;
		 Table refTable = null;
		// A null or empty alias means the table is used under its own name.
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Form_Select_Option");
		}
		else{
			baseTable = new Table("Form_Select_Option",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Form_Select_Search_Components");
		}
		else{
			refTable = new Table("Form_Select_Search_Components",refTableAlias);
		}
		 Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 *Forms a join between the table <code>Form_Select_Search_Components</code> and the table <code>Form_Select_Option</code>
	 *@param joinType int representing the type of join between the tables
	 *@param baseTableAlias String representing the alias of the table Form_Select_Search_Components
	 *@param refTableAlias String representing the alias of the table Form_Select_Option
	 *@return instance of Join used to join table Form_Select_Search_Components with the table Form_Select_Option
	*/

	public static Join getReversedOptionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		 String[] refColumns = {"OPTION_ID"};
		 String[] baseColumns = {"OPTION_ID"};
		 Table refTable = null;
		 Table baseTable = null;
		 // Here the alias arguments follow the reversed direction: baseTableAlias applies to this
		 // table and refTableAlias applies to Form_Select_Option.
		 if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Form_Select_Option");
		}
		else{
			refTable = new Table("Form_Select_Option",refTableAlias);
		}
		 if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Form_Select_Search_Components");
		}
		else{
			baseTable = new Table("Form_Select_Search_Components",baseTableAlias);
		}
		 Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 *Forms a join between <code>this</code> table and Form_Component 
	 *using the column <i>refComponentId</i>
	 *@return Join instance used to join Form_Component table with this table
	*/
	public static Join getRefComponentIdJoin(int joinType){
		// The base column FORM_COMPONENT_ID in Form_Component is paired with REF_COMPONENT_ID in
		// this table, so the two arrays hold different names and must stay index-aligned.
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"REF_COMPONENT_ID"};
		Join join = new Join("Form_Component","Form_Select_Search_Components",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 *Forms a join between <code>this</code> table and Form_Component 
	 *using the column <i>refComponentId</i>
	 *@return Join instance used to join tables in reversed order
	*/

	public static Join getReversedRefComponentIdJoin(int joinType){
		 // In the reversed direction, the column names swap sides together with the tables.
		 String[] refColumns = {"FORM_COMPONENT_ID"};
		 String[] baseColumns = {"REF_COMPONENT_ID"};
		 Join join = new Join("Form_Select_Search_Components","Form_Component",baseColumns,refColumns,joinType);
		return join;
	}


	/**
	 *Forms a join between two tables <code>Form_Component</code> and <code>Form_Select_Search_Components</code>
	 *@param joinType int representing the type of join between these two tables
	 *@param baseTableAlias String representing alias of the table Form_Component
	 *@param refTableAlias String representing alias of the table Form_Select_Search_Components
	 *@return instance of Join used to join table Form_Component with Form_Select_Search_Components
	*/
	public static Join getRefComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		 // The column pairing matches the no-alias version; only the Table objects change, to
		 // carry the optional aliases.
		 String[] baseColumns = {"FORM_COMPONENT_ID"};
		 String[] refColumns = {"REF_COMPONENT_ID"};
		 Table baseTable = null;
		 Table refTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Form_Component");
		}
		else{
			baseTable = new Table("Form_Component",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Form_Select_Search_Components");
		}
		else{
			refTable = new Table("Form_Select_Search_Components",refTableAlias);
		}
		 Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 *Forms a join between the table <code>Form_Select_Search_Components</code> and the table <code>Form_Component</code>
	 *@param joinType int representing the type of join between the tables
	 *@param baseTableAlias String representing the alias of the table Form_Select_Search_Components
	 *@param refTableAlias String representing the alias of the table Form_Component
	 *@return instance of Join used to join table Form_Select_Search_Components with the table Form_Component
	*/

	public static Join getReversedRefComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		 String[] refColumns = {"FORM_COMPONENT_ID"};
		 String[] baseColumns = {"REF_COMPONENT_ID"};
		 Table refTable = null;
		 Table baseTable = null;
		 // refTableAlias applies to Form_Component and baseTableAlias applies to this table.
		 if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Form_Component");
		}
		else{
			refTable = new Table("Form_Component",refTableAlias);
		}
		 if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Form_Select_Search_Components");
		}
		else{
			baseTable = new Table("Form_Select_Search_Components",baseTableAlias);
		}
		 Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
