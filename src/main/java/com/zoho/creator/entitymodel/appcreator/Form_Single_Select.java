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

public class Form_Single_Select implements Entity, Externalizable
{
	/**
	 * Externalizable bypasses the default field format, but this value is still checked when a
	 * stream names this class.
	 */
	static final long serialVersionUID = 1219760940L;
	/**
	 * -1 marks the hash as not yet computed; every constructor resets it so a copy never carries
	 * another object's cached value.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	/**
	*Default constructor for Form_Single_Select
	*/
	 public Form_Single_Select()
	{
		hashCode = -1;
	}

	/**
	 *Constructs Form_Single_Select with a parentDataSet
	 *This Form_Single_Select should be added to a parentDataSet
	 *for complex relationship data inter-relation setup
	*/
	public Form_Single_Select(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 *Copy Constructor to create copies of Form_Single_Select objects
	 *This Form_Single_Select should be added to a parentDataSet
	 *for complex relationship data inter-relation setup
	*/

	 public Form_Single_Select(EntityDataSet parentDataSet,Form_Single_Select formSingleSelect)
	{
		// Only the two column values are copied; the Form_Select bean is left null until
		// updateRelations runs against the new parentDataSet.
		Form_Single_Select source = (Form_Single_Select)formSingleSelect; 
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.formComponentId = source.getFormComponentId();
		this.displayType = source.getDisplayType();
	}

	/**
	 * Immutable key on FORM_COMPONENT_ID, so the hash is worked out once. Because equals compares
	 * exact classes, a key of another entity type with the same id never matches; toString of id 5
	 * gives "[5]".
	 */
	public static class FormSingleSelectEntityKey implements Entity.EntityKey 
	{
		private final int hashCode;
		private final long formComponentId;

		public FormSingleSelectEntityKey(long formComponentId) {
			this.formComponentId = formComponentId;
			this.hashCode = Long.hashCode(formComponentId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			FormSingleSelectEntityKey passedEntityKey = (FormSingleSelectEntityKey) object;
			if (this.formComponentId != passedEntityKey.formComponentId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString()
		{
			return "[" + this.formComponentId + "]";
		}
	}

	/**
	*Creates a copy of Form_Single_Select with new parentDataSet context
	*@return Entity new copy of Form_Single_Select
	*/
	@Override public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Single_Select(parentDataSet,this);
	}

	/**
	*This method gives the database table name
	*@return String tablename in database
	*/
	 @Override public String getTableNameInDataBase()
	{
		return "Form_Single_Select";
	}

	/**
	 *This method gives the parentDataSet of Form_Single_Select
	 *returns null if the Form_Single_Select object is not added to a parentDataSet.
	 */
	@Override public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}



	 /**
	  *to set the parentDataSet
	  */
	@Override public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	 /**
	  *This method gives the PrimaryKey entry of Form_Single_Select object
	  *@return EntityKey object has the PrimaryKey entry
	  */
	@Override public EntityKey getPrimaryKey()
	{
		// The Long field is unboxed into the key's long parameter, so calling this while
		// formComponentId is null throws NullPointerException.
		return new FormSingleSelectEntityKey(this.formComponentId);
	}

	 /**
	  *This method gives a row with only Primary Key column entries for Form_Single_Select
	  *@return Row with only Primary Key column Entries
	  */
	@Override public Row getRowWithPK()
	{

		Row row = new Row("Form_Single_Select");
		row.set("FORM_COMPONENT_ID",this.formComponentId);
		return row;
	}

	/**
	 *gives an equality criteria on the Primary key column
	 */
	@Override public Criteria getPrimaryKeyCriteria()
	{
			Criteria pkCriteria =null; 
			Column FORM_COMPONENT_IDColumn = new Column("Form_Single_Select","FORM_COMPONENT_ID");
			// Condition 0 is the same equality code that evaluate() and formComponentIdEqual use.
			pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,this.formComponentId,0);
		return pkCriteria;
	}

	 static private String[] pkColumns = {"FORM_COMPONENT_ID"};

	//column fields
	 private Long formComponentId;
	 private Integer displayType;
   	 //Relation column fields
	 private Form_Select formComponentIdBean;

	/**
	*get String array of PrimaryKey column names
	*@return array of Primary key column names
	*/
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * An empty argument list returns true, since no name fails the check.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
 	 *get the Value for a give column
	 *@param name column Name
 	*/
	@Override public Object get(String name)
	{
		if("FORM_COMPONENT_ID".equals(name))
		{
			return getFormComponentId();
		}
		else if("DISPLAY_TYPE".equals(name))
		{
			return getDisplayType();
		}
		// Unknown column names also return null, so a null result cannot tell an unknown name from
		// a null value.
		return null;
	}

	/**
 	 *to set value to the column FORM_COMPONENT_ID 
	 *@param  formComponentId of type Long
 	 */

	public void setFormComponentId(Long  formComponentId)
	{
		this.formComponentId = formComponentId;
		return;
	}

	/**
 	 * to get the Value of the column FORM_COMPONENT_ID
	 * @return formComponentId value of type Long
 	 */
	public Long getFormComponentId()
	{
		return this.formComponentId;
	}

	/**
 	 *to set value to the column DISPLAY_TYPE 
	 *@param  displayType of type Integer
 	 */

	public void setDisplayType(Integer  displayType)
	{
		this.displayType = displayType;
		return;
	}

	/**
 	 * to get the Value of the column DISPLAY_TYPE
	 * @return displayType value of type Integer
 	 */
	public Integer getDisplayType()
	{
		return this.displayType;
	}

	/*--------------------------------------------------------------------------
	| Getters and Setters for Relation columns |
	---------------------------------------------------------------------------*/

	/**
	 *to set value to the relation field "formComponentId"
	 *@param  formComponentIdBean value of the FK entity
	 */

	public void setFormComponentIdBean(Form_Select formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}
	/**
	*to get the value of relation field 
	*@return Form_Select value of the FK entity
	*/
	public Form_Select getFormComponentIdBean()
	{
		return formComponentIdBean;
	}

	/**
	 *get PrimaryKey Predicate for this Bean
	 */
	public static Predicate getPKPredicate(Long formComponentId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId),});
	}

	/**
	*updates the Form_Single_Select column values with passed Db Row column values
	*@param row Db Row having column values to be updated
	*@throw DataAccessException throws if any error while performing db operation
	*throws IllegalArgumentException  if any tableNAmes of passed Row does not match
	*/ 
	@Override public void update (Row row) throws DataAccessException , IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}

		// Checks the original table name, so an aliased row from this table is still accepted.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are overwritten, and a missing or null value in the row clears the field.
		// The casts throw ClassCastException if the row holds another numeric type.
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		setDisplayType((Integer)row.get("DISPLAY_TYPE"));
	}

	/**
	*updates the Form_Single_Select column values with passed EntityRow column values
	*@param row EntityRow having column values to be updated
	*@throw SQLException throws if any error while performing db operation
	*throws IllegalArgumentException  if any tableNames of passed Row does not match
	*/ 
	@Override public void update(EntityRow row) throws SQLException {
		if (row == null)
			return;

		if (!row.getTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Table names do not match");
		
		// Index 0 is FORM_COMPONENT_ID and index 1 is DISPLAY_TYPE, the same order as get,
		// toString and the serialized form.
		if(row.allColumnValuesPresent()){
			//set all values from row
			setFormComponentId((Long)row.get(0));
			setDisplayType((Integer)row.get(1));
		}
		else{
			//set those values present in row 
			if(row.isColumnValuePresent(0)){
						setFormComponentId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
						setDisplayType((Integer)row.get(1));
			}
		}
	}

	/**
	*updates the relation field objects of this Form_Single_Select
	*/ 
	@Override public void updateRelations() 
	{
		Form_Select formSingleSelectFkEntity = null;
		// With a null id no lookup happens and any bean already set stays as it was.
		if(formComponentId != null)
		{
			// When Form_Select reports FORM_COMPONENT_ID as a primary-key column the lookup goes
			// through its key index; otherwise it goes through a predicate search. Either way
			// parentDataSet must be set here, or this throws NullPointerException.
			if(Form_Select.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Select.FormSelectEntityKey key = new Form_Select.FormSelectEntityKey(formComponentId);
				formSingleSelectFkEntity =  (Form_Select)(parentDataSet.getEntity("Form_Select",key));
			}
			else
			{
				BeanPredicate formSingleSelectFkPredicate = Form_Select.formComponentIdEqual(formComponentId);
				formSingleSelectFkEntity = (Form_Select) (parentDataSet.getEntity(formSingleSelectFkPredicate));
			}

		}
		// If no matching Form_Select is found, the previous bean and relation index entry are left
		// untouched.
		if(formSingleSelectFkEntity != null)
		{
			setFormComponentIdBean(formSingleSelectFkEntity);
			parentDataSet.updateRelationIndex(formSingleSelectFkEntity,this,"FORM_COMPONENT_ID");
		}

	}
	

	/**
	 *evaluates the value present in the Entity's column field against "value"
	 *by using the PredicateCondition as given
	 *@param columnName FieldName which has to be compared
	 *@param value Value with which the Entity field's value has to be compared
	 *@param predicateCondition operation chosen
	 */
	
	@Override public boolean evaluate(String columnName,Object value , int predicateCondition)
	{
		if("FORM_COMPONENT_ID".equals(columnName))
		{	
			// Codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
			// 8 in, 9 not in. Any other code, including 2 and 3, gives false.
			switch(predicateCondition)
			{
				case 0:
					return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				case 4:
					// Range comparisons cast value to Long, so an Integer argument throws
					// ClassCastException; codes 8 and 9 need a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
			}

			return false;
		}
		if("DISPLAY_TYPE".equals(columnName))
		{	
			switch(predicateCondition)
			{
				case 0:
					return BeanPredicateUtil.equal(getDisplayType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayType(),value);
				case 4:
					// The same rule applies here with Integer as the required type.
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayType(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayType(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayType(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDisplayType(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getDisplayType(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDisplayType(),(Collection)value);
			}

			return false;
		}
		// An unknown column name never matches.
		return false;
	}


	/**
 	 *Returns a boolean indicating if this object is equal to the specified object.
	 *@param object the object with which the comparison is to be made
 	 */
	@Override public boolean equals(Object object) {
	if(object == null)
	{
		return false;
	}
	if(this == object)
	{
		return true;
	}
	// instanceof lets subclass instances compare equal to this class.
	if(! (object instanceof Form_Single_Select))
	{
		return false;
	}

	// Only formComponentId is compared; displayType and the relation bean are ignored, and two
	// objects with null ids are equal.
	Form_Single_Select passedForm_Single_Select = (Form_Single_Select)object;
	boolean isPassedFormComponentIdNull = passedForm_Single_Select.getFormComponentId() == null;
	boolean isThisFormComponentIdNull = this.formComponentId == null;
	if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull)
	{
		if(! (passedForm_Single_Select.getFormComponentId()).equals(this.formComponentId))
		{
			return false;
		}

	}
	else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
	{
		return false;
	}

		return true;
	
	}

	/**
 	 * gives the hashcode of the Entity
	 */
	@Override public int hashCode() {
		// The hash is computed on the first call and then kept. For example, formComponentId 5
		// stores -1 + 5 = 4 and later calls return 4. With a null id it stays -1.
		if(hashCode == -1){
						
			if (this.formComponentId != null ){
				 hashCode +=formComponentId.hashCode();
			}
		}
		return hashCode;	
	}

	
	/**
 	 *get a String representation of 
	 *the Entity object's current state
 	 */
	public String toString() {
	
		String equal  =  "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
			sb.append("FORM_COMPONENT_ID");
			sb.append(equal);
			sb.append(getFormComponentId());
		sb.append(comma);
			sb.append("DISPLAY_TYPE");
			sb.append(equal);
			sb.append(getDisplayType());
		sb.append("}");
		return sb.toString();
	}

	/**
 	 * Interface method of Externalizable 
	 *save the Entity object's current state	
 	 */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
      
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value.
		// readExternal must read the fields in this same order. parentDataSet, the relation bean
		// and the cached hash are not written.
		if(formComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.formComponentId);
		}

		if(displayType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.displayType);
		}
    }
	/**
 	 * Interface method of Externalizable 
	 *read serialized bytes and set to the Entity object's current state	
 	 */
	 @Override
	 public void readExternal (ObjectInput in) throws IOException,ClassNotFoundException
     {
	 	// Any byte other than 'p' is taken as a present value. For a null marker the field is not
	 	// assigned, so it keeps whatever the instance already held, which is null for a fresh
	 	// no-arg instance. After reading, parentDataSet is null until setParentDataSet is called.
	 	if(in.readByte()!='p')
		{
			formComponentId = in.readLong();
		}

	 	if(in.readByte()!='p')
		{
			displayType = in.readInt();
		}

  }

	/**
	*get BeanPredicate for the column of type Long
	*@param formComponentId Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		// Each factory uses the condition code that evaluate() gives to the comparison in its
		// name.
		return new BeanPredicate("Form_Single_Select","FORM_COMPONENT_ID",formComponentId,0);
	}

	/**
	*get BeanPredicate for the column of type Long
	*@param formComponentId Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Single_Select","FORM_COMPONENT_ID",formComponentId,4);
	}

	/**
	*get BeanPredicate for the column of type Long
	*@param formComponentId Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Single_Select","FORM_COMPONENT_ID",formComponentId,5);
	}

	/**
	*get BeanPredicate for the column of type Long
	*@param formComponentId Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		// The list is stored as the comparison value and is matched by the in code 8.
		return new BeanPredicate("Form_Single_Select","FORM_COMPONENT_ID",formComponentId,8);
	}

	/**
	*get BeanPredicate for the column of type Long
	*@param formComponentId Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Single_Select","FORM_COMPONENT_ID",formComponentId,6);
	}

	/**
	*get BeanPredicate for the column of type Long
	*@param formComponentId Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Single_Select","FORM_COMPONENT_ID",formComponentId,7);
	}

	/**
	*get BeanPredicate for the column of type Long
	*@param formComponentId Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Single_Select","FORM_COMPONENT_ID",formComponentId,1);
	}

	/**
	*get BeanPredicate for the column of type Long
	*@param formComponentId Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Single_Select","FORM_COMPONENT_ID",formComponentId,9);
	}

	/**
	*get BeanPredicate for the column of type Integer
	*@param displayType Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate displayTypeEqual(Integer displayType)
	{
		return new BeanPredicate("Form_Single_Select","DISPLAY_TYPE",displayType,0);
	}

	/**
	*get BeanPredicate for the column of type Integer
	*@param displayType Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate displayTypeGreaterThanOrEqual(Integer displayType)
	{
		return new BeanPredicate("Form_Single_Select","DISPLAY_TYPE",displayType,4);
	}

	/**
	*get BeanPredicate for the column of type Integer
	*@param displayType Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate displayTypeGreaterThan(Integer displayType)
	{
		return new BeanPredicate("Form_Single_Select","DISPLAY_TYPE",displayType,5);
	}

	/**
	*get BeanPredicate for the column of type Integer
	*@param displayType Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate displayTypeIn(List<Integer> displayType)
	{
		return new BeanPredicate("Form_Single_Select","DISPLAY_TYPE",displayType,8);
	}

	/**
	*get BeanPredicate for the column of type Integer
	*@param displayType Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate displayTypeLessThanOrEqual(Integer displayType)
	{
		return new BeanPredicate("Form_Single_Select","DISPLAY_TYPE",displayType,6);
	}

	/**
	*get BeanPredicate for the column of type Integer
	*@param displayType Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate displayTypeLessThan(Integer displayType)
	{
		return new BeanPredicate("Form_Single_Select","DISPLAY_TYPE",displayType,7);
	}

	/**
	*get BeanPredicate for the column of type Integer
	*@param displayType Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate displayTypeNotEqual(Integer displayType)
	{
		return new BeanPredicate("Form_Single_Select","DISPLAY_TYPE",displayType,1);
	}

	/**
	*get BeanPredicate for the column of type Integer
	*@param displayType Value with which the column value has to be compared 
	*@return BeanPredicate
	*/
	public static BeanPredicate displayTypeNotIn(List<Integer> displayType)
	{
		return new BeanPredicate("Form_Single_Select","DISPLAY_TYPE",displayType,9);
	}

	/**
	*get join object on the column formComponentId
	*@param joinType type of join has to be made
	*@return join object with the given joinType on the column formComponentId
	*/
	public static Join getFormComponentIdJoin(int joinType)
	{
		// Form_Select is the base table and Form_Single_Select the referencing table, joined on
		// the same-named column.
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Select","Form_Single_Select",baseColumns,refColumns,joinType);
	}

	/**
	*get Reverse join object on the column formComponentId
	*@param joinType type of join has to be made
	*@return Reverse join object with the given joinType of refTable and baseTable for the column formComponentId
	*/
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		// Same column pair with the roles swapped, so Form_Single_Select becomes the base table.
		return new Join("Form_Single_Select","Form_Select",baseColumns,refColumns,joinType);
	}

	/**
	*get join object on the column formComponentId
	*@param joinType type of join has to be made
	*@param baseTableAlias alias name to be given to Base Table
	*@param refTableAlias alias name to be given to Reference Table
	*@return join object with the given joinType with specified baseTableAlias and refTableAlias for the column formComponentId
	*/
	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};

		// A null or empty alias leaves that table unaliased.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Select"):new Table("Form_Select",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Single_Select"):new Table("Form_Single_Select",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	*get Reverse join object on the column formComponentId
	*@param joinType type of join has to be made
	*@param baseTableAlias alias name to be given to Base Table
	*@param refTableAlias alias name to be given to Reference Table
	*@return Reverse join object with the given joinType with specified baseTableAlias and refTableAlias of refTable and baseTable for the column formComponentId
	*/
	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};

		// In the reversed form, baseTableAlias names Form_Single_Select and refTableAlias names
		// Form_Select.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Select"):new Table("Form_Select",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Single_Select"):new Table("Form_Single_Select",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
