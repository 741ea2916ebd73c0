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

/**
 * Entity for one Form_AR_Field row. It has three nullable columns, a primary key of
 * FORM_COMPONENT_ID, and two foreign keys into Form_Component whose beans are filled by
 * updateRelations.
 */
public class Form_AR_Field implements Entity,Externalizable{
	
	
	/**
	 * Changing this value makes streams written with the old value unreadable by this class.
	 */
	static final long serialVersionUID = 1073050963L;

	/**
	 * Primary key implementation.
	 * 
	 */
	public static class FormARFieldEntityKey implements EntityKey{
		
		/**
		 * Computed once in the constructor, which is possible because formComponentId is final.
		 */
		private final int hashCode;
		
		/**
		 * Primary key column value for this entity.
		 * 
		 */
		private final long formComponentId;
		
		/**
		 * Constructor that takes primary key values (key components) as arguments to create Primary key. The values
		 * should be in the same order as they are mentioned in the parent table's primary key configuration.
		 * 
		 */
		public FormARFieldEntityKey(long formComponentId) {
			this.formComponentId=formComponentId;
			// Long.hashCode folds the high and low 32 bits together, so an id of 10 hashes to 10.
			hashCode = Long.hashCode(formComponentId);
		}
	
		/**
		 * Uses getClass, so only keys of exactly this class compare equal, whereas the entity's
		 * own equals uses instanceof.
		 */
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			
			FormARFieldEntityKey passedEntityKey = (com.zoho.creator.entitymodel.appcreator.Form_AR_Field.FormARFieldEntityKey) object;
			if(formComponentId != (long)passedEntityKey.formComponentId) {
				return false;
			}
			
			return true;
		}
	
		@Override
		public int hashCode() {
			return hashCode;
		}
		
		@Override
	   public String toString() {
	      // A key of 10 prints as [10].
	      return "["+formComponentId+"]";
	   }
	}
	
	/**
	 * -1 means the hash has not been worked out yet; see hashCode.
	 */
	private int hashCode = -1;
	/** 
	 * Member variable which holds the EntityDataSet<br>
	 * 
	 **/
	private EntityDataSet parentDataSet;
	
	/** 
	 * Constructor method for Form_AR_Field Entity. It does not have the reference to DataSet where it is contained.
	 **/
	public Form_AR_Field(){
		hashCode = -1;
	}
	
	/** 
	 * Constructor method for Form_AR_Field Entity. It has the reference to DataSet where it is contained.
	 **/
	public Form_AR_Field(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/** 
	 * Copy Constructor method for Form_AR_Field Entity. It has the reference to DataSet where it is contained and the source entity (this is where it is copied from).
	 **/
	public Form_AR_Field(EntityDataSet parentDataSet, Form_AR_Field source){
		// Copies the three column values only. The bean references stay null and the hash is
		// worked out again on first use.
		Form_AR_Field form_AR_Field = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.formComponentId = form_AR_Field.getFormComponentId();
	   
		this.isAnnotated = form_AR_Field.getIsAnnotated();
	   
		this.annotationFormComponentId = form_AR_Field.getAnnotationFormComponentId();
	}
	
	/** 
	 * Create a copy of this entity.
	 **/
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Form_AR_Field(parentDataSet, this);
	}

	/** 
	* Returns Database Table Name for this Entity.
	**/
	@Override
	public String getTableNameInDataBase(){
		return "Form_AR_Field";
	}
	/** 
	*returns the owner dataset<br>
	* @return the parentDataSet which is {@link com.zoho.creator.entitymodel.EntityDataSet EntityDataSet}
	**/
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	/** 
	*<br>
	* @param parentDataSet the EntityDataSet containing this Entity.
	**/
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	/** 
	*returns the primary key of this entity<br>
	* @return an entitykey which identifies this entity
	**/
	@Override
	public EntityKey getPrimaryKey(){
		// formComponentId is unboxed into the key's long, so calling this while it is null throws
		// NullPointerException.
		return new FormARFieldEntityKey(formComponentId);
	}
	/** 
	*returns the {@link com.adventnet.persistence.Row Row} object with primary key<br>
	* @return Row object
	**/
	@Override
	public Row getRowWithPK(){
		Row row = new Row("Form_AR_Field");
		row.set("FORM_COMPONENT_ID", formComponentId);
		return row;
	}
	/** 
	*returns the {@link com.adventnet.ds.query.Criteria Criteria} object with primary key<br>
	* @return Criteria object
	**/
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn = new Column("Form_AR_Field", "FORM_COMPONENT_ID");
		// 0 is the equality indicator, the same code that evaluate and formComponentIdEqual use.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,formComponentId,0);
		return pkCriteria;
	}
	
	/** 
	* An array which holds the Primary Keys. Arrangement of this column is based on the schema.<br>
	**/	
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};

	/** 
	* Holds the column values.<br>
	**/	
	
	private Long formComponentId ;
	
	private Integer isAnnotated ;
	
	private Long annotationFormComponentId ;
	
	// ManyToOne_FK, Bean Reference variables
	private Form_Component formComponentIdBean;
	
	private Form_Component annotationFormComponentIdBean;
	
	/** 
	* Returns Primary Keys.<br>
	*<br>
	* @return pkColumns that contains primary key columnNames<br>
	**/	
	public static String[] getPKColumnDetails(){
		// This is the shared static array that isPrimaryKey also reads, so callers must not change
		// it.
		return pkColumns;
	}
	/** 
	* Checks whether all the passed columnNames are primary key columns. <br/>
	* @param keys the columnNames of connected table.
	* @return Boolean value
	**/
	public static boolean isPrimaryKey(String...keys){
		// Returns true only when every name is a primary key column. Names compare
		// case-sensitively, and an empty argument list gives true.
		boolean isPK = true;
		for(int i = 0; i < keys.length; i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				isPK = false;
				break;
			}
		}
		return isPK;
	}
	/** 
	*returns the value of the column mentioned<br>
	* @param columnName ia a columnName of connected table
	* @return Object that contains value of corresponding column
	**/
	@Override
	public Object get(String columnName){
		// An unknown column name returns null, which cannot be told apart from a column whose
		// value is null.
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		if("IS_ANNOTATED".equals(columnName))
		{
			return getIsAnnotated();
		}
		if("ANNOTATION_FORM_COMPONENT_ID".equals(columnName))
		{
			return getAnnotationFormComponentId();
		}
		return null;
	}
	
	/** 
	* updates the value of the mentioned column<br>
	* @param val ia a value that is need to be updated
	**/
	public void setFormComponentId(Long val){
		this.formComponentId = val;
	}
	/** 
	* returns the value of the column FormComponentId<br/>
	* @return Long
	**/
	public Long getFormComponentId(){
		return formComponentId;
	}
	/** 
	* updates the value of the mentioned column<br>
	* @param val ia a value that is need to be updated
	**/
	public void setIsAnnotated(Integer val){
		this.isAnnotated = val;
	}
	/** 
	* returns the value of the column IsAnnotated<br/>
	* @return Integer
	**/
	public Integer getIsAnnotated(){
		return isAnnotated;
	}
	/** 
	* updates the value of the mentioned column<br>
	* @param val ia a value that is need to be updated
	**/
	public void setAnnotationFormComponentId(Long val){
		this.annotationFormComponentId = val;
	}
	/** 
	* returns the value of the column AnnotationFormComponentId<br/>
	* @return Long
	**/
	public Long getAnnotationFormComponentId(){
		return annotationFormComponentId;
	}
	
	/**
	 * Set the associated FormComponentId Bean instance
	*<br/>
	* @param formComponentIdBean {@link Form_Component}
	**/
	public void setFormComponentIdBean(Form_Component formComponentIdBean){
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean(){
		return formComponentIdBean;
	}
	
	/**
	 * Set the associated AnnotationFormComponentId Bean instance
	*<br/>
	* @param annotationFormComponentIdBean {@link Form_Component}
	**/
	public void setAnnotationFormComponentIdBean(Form_Component annotationFormComponentIdBean){
		this.annotationFormComponentIdBean = annotationFormComponentIdBean;
	}

	public Form_Component getAnnotationFormComponentIdBean(){
		return annotationFormComponentIdBean;
	}
	
	/** 
	* Returns a predicate for Primary Key Columns ( formComponentId ) <br/>
	* @param formComponentIdEqualsVal, the column value is compared with this value
	* @return Predicate, for the passed values
	**/
	public static Predicate getPKPredicate(Long formComponentIdEqualsVal)
	{
		// An all-predicate over a single predicate, true only when FORM_COMPONENT_ID equals the
		// given value.
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentIdEqualsVal)});
	}
	/** 
	* updates the value of the row that is passed to it<br>
	* @param row ia a row with values per column or array of rows.
	* @throws DataAccessException, 
	**/
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		// A null row is ignored. Every column is overwritten from the row. A non-null value of the
		// wrong type throws ClassCastException: FORM_COMPONENT_ID and ANNOTATION_FORM_COMPONENT_ID
		// must hold Long, and IS_ANNOTATED must hold Integer.
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		setIsAnnotated((Integer)row.get("IS_ANNOTATED"));
		setAnnotationFormComponentId((Long)row.get("ANNOTATION_FORM_COMPONENT_ID"));
	}
	/** 
	* updates the value of the row that is passed to it<br>
	* @param row ia a row with values per column or array of rows.
	* @throws SQLException, 
	**/
	@Override
	public void update(EntityRow row) throws SQLException{
		// A null row is ignored. Values are read by position: 0 is FORM_COMPONENT_ID, 1 is
		// IS_ANNOTATED, 2 is ANNOTATION_FORM_COMPONENT_ID, the same column order used in toString
		// and writeExternal.
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setFormComponentId((Long)row.get(0));
				setIsAnnotated((Integer)row.get(1));
				setAnnotationFormComponentId((Long)row.get(2));
			}
			else
			{
				// For a partial row only the columns present are overwritten and the others keep
				// their current values, so an update can change IS_ANNOTATED without touching the
				// key.
				if(row.isColumnValuePresent(0))
				{
					setFormComponentId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setIsAnnotated((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setAnnotationFormComponentId((Long)row.get(2));
				}
			}
		}
	}
	
	/**
	 * Resolves both foreign keys against Form_Component entities already held in parentDataSet, so
	 * parentDataSet must be set whenever either id is non-null. Both columns point at
	 * Form_Component.FORM_COMPONENT_ID. A bean is set only when a match is found; if none is
	 * found, any bean set earlier is kept.
	 */
	@Override
	public void updateRelations(){
	
		Form_Component formArFieldFkEntity = null;
	
		if(formComponentId != null){
			// A key lookup is used when FORM_COMPONENT_ID is the primary key of Form_Component;
			// otherwise the dataset is searched with a predicate.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
		 		Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
		 		formArFieldFkEntity = (Form_Component) parentDataSet.getEntity("Form_Component",key);
			}
			else
			{
				BeanPredicate formArFieldFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
		 		formArFieldFkEntity = (Form_Component) parentDataSet.getEntity(formArFieldFkPredicate);
			}
		}
		
		if(formArFieldFkEntity != null){
			setFormComponentIdBean(formArFieldFkEntity);
			
			// Called with the name of this entity's foreign key column, since both foreign keys of
			// this entity target Form_Component.
			parentDataSet.updateRelationIndex(formArFieldFkEntity, this, "FORM_COMPONENT_ID");
		}
	
		Form_Component formArFieldFk1Entity = null;
	
		if(annotationFormComponentId != null){
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
		 		Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(annotationFormComponentId);
		 		formArFieldFk1Entity = (Form_Component) parentDataSet.getEntity("Form_Component",key);
			}
			else
			{
				BeanPredicate formArFieldFk1Predicate = Form_Component.formComponentIdEqual(annotationFormComponentId);
		 		formArFieldFk1Entity = (Form_Component) parentDataSet.getEntity(formArFieldFk1Predicate);
			}
		}
		
		if(formArFieldFk1Entity != null){
			setAnnotationFormComponentIdBean(formArFieldFk1Entity);
			
			parentDataSet.updateRelationIndex(formArFieldFk1Entity, this, "ANNOTATION_FORM_COMPONENT_ID");
		}
	
	}
	
	/** 
	*This method is used to compare the value of the column with a comparison value for order conditions.<br>
	*@param columnName is the name of column which needs to be compared  
	*@param value is the value to which is is being compared  
	*@param criteriaIndicator compares the value with column value<br>
	*Ex: criteriaIndicator =  5 then columnValue > value<br>
	*<br>
	**/
	@Override
	public boolean evaluate(String columnName, Object value, int criteriaIndicator){
		// Indicators handled are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
		// equal, 7 less, 8 in and 9 not in. Any other indicator, or an unknown column name, gives
		// false. The ordering cases cast value to the column's type and the in cases cast it to
		// Collection, so a value of another type throws ClassCastException.
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(criteriaIndicator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFormComponentId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getFormComponentId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFormComponentId(), (Collection)value);
				default:
					break;
			}
		}
		
		if("IS_ANNOTATED".equals(columnName))
		{
			switch(criteriaIndicator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsAnnotated(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsAnnotated(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getIsAnnotated(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getIsAnnotated(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getIsAnnotated(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getIsAnnotated(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getIsAnnotated(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getIsAnnotated(), (Collection)value);
				default:
					break;
			}
		}
		
		if("ANNOTATION_FORM_COMPONENT_ID".equals(columnName))
		{
			switch(criteriaIndicator)
			{
				case 0:
					return BeanPredicateUtil.equal(getAnnotationFormComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAnnotationFormComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAnnotationFormComponentId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAnnotationFormComponentId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAnnotationFormComponentId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getAnnotationFormComponentId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getAnnotationFormComponentId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getAnnotationFormComponentId(), (Collection)value);
				default:
					break;
			}
		}
		
		return false;
	}

	/**
	 * Equality looks at formComponentId only. Two entities with the same key but different
	 * IS_ANNOTATED or ANNOTATION_FORM_COMPONENT_ID are equal, and so are two entities whose keys
	 * are both null. This matches hashCode, which also reads only formComponentId.
	 */
	@Override
	public boolean equals(Object object) {

		if(object == null)
		{
			return false;
		}
		
		if(this == object)
		{
			return true;
		}
		
		if(! (object instanceof Form_AR_Field))
		{
			return false;
		}
		
		Form_AR_Field passedForm_AR_Field = (Form_AR_Field) object;
	
	   boolean isPassedFormComponentIdNull = passedForm_AR_Field.getFormComponentId() == null;
	   boolean isThisFormComponentIdNull = this.formComponentId == null;
		
		if(isPassedFormComponentIdNull || isThisFormComponentIdNull){
		    if(isPassedFormComponentIdNull != isThisFormComponentIdNull){
	       	return false;
	       }
		}else if(!passedForm_AR_Field.getFormComponentId().equals(this.formComponentId)){   
			return false;
	 	}
		return true;
	}

	/**
	 * The hash is worked out once, on the first call, from formComponentId alone and then kept in
	 * hashCode. A later setFormComponentId or update does not change it, so set the key before the
	 * entity goes into a hash-based set or map. With formComponentId 10 the result is -1 + 10 = 9.
	 * With a null id it stays -1 and is worked out again on each call.
	 */
	@Override
	public int hashCode() {
	
		// initialized with -1 in the constructor
		if(hashCode == -1){
			
			if(this.formComponentId != null){
				hashCode += this.formComponentId.hashCode();
			}
		
		}
		return hashCode;
	}

	/**
	 * Null columns print as null, for example
	 * Form_AR_Field={FORM_COMPONENT_ID=10,IS_ANNOTATED=1,ANNOTATION_FORM_COMPONENT_ID=null}.
	 */
	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
	 	StringBuilder sb = new StringBuilder();
	 	sb.append(getTableNameInDataBase());
	 	sb.append(equal);
	 	sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getFormComponentId());
		sb.append(comma);
		sb.append("IS_ANNOTATED");
		sb.append(equal);
		sb.append(this.getIsAnnotated());
		sb.append(comma);
		sb.append("ANNOTATION_FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getAnnotationFormComponentId());
	 	sb.append("}");
	 	return sb.toString();
	}

	/**
	 * Each column is written as a marker byte, 's' when it has a value and 'p' when it is null,
	 * followed by the value only when present. Columns go in the fixed order FORM_COMPONENT_ID,
	 * IS_ANNOTATED, ANNOTATION_FORM_COMPONENT_ID, and readExternal must read them in the same
	 * order. A row with all three set takes 3 + 8 + 4 + 8 = 23 bytes; with all three null it takes
	 * 3 bytes. parentDataSet and the bean references are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

	 	if(this.formComponentId != null){
	 		out.writeByte('s');
	 		out.writeLong(this.formComponentId);
	 	}else{
	 		out.writeByte('p');
	 	}
	   
	 	if(this.isAnnotated != null){
	 		out.writeByte('s');
	 		out.writeInt(this.isAnnotated);
	 	}else{
	 		out.writeByte('p');
	 	}
	   
	 	if(this.annotationFormComponentId != null){
	 		out.writeByte('s');
	 		out.writeLong(this.annotationFormComponentId);
	 	}else{
	 		out.writeByte('p');
	 	}
	}

	/**
	 * Any marker other than 'p' is taken as a present value. A column marked 'p' is left as it is,
	 * which is null on an instance built by the no-argument constructor that Externalizable needs.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

	 	byte formComponentId_exists = in.readByte();
	 	if(formComponentId_exists != 'p'){
	 		this.formComponentId = in.readLong();
	 	}
	   
		byte isAnnotated_exists = in.readByte();
	 	if(isAnnotated_exists != 'p'){
	 		this.isAnnotated = in.readInt();
	 	}
	   
		byte annotationFormComponentId_exists = in.readByte();
	 	if(annotationFormComponentId_exists != 'p'){
	 		this.annotationFormComponentId = in.readLong();
	 	}
	}
	
	/**
	 * The last argument is an indicator code that evaluate handles: 0 equal, 1 not equal, 4 to 7
	 * the orderings, 8 in, 9 not in.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentIdEqualsVal){
		return new BeanPredicate("Form_AR_Field", "FORM_COMPONENT_ID", formComponentIdEqualsVal, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentIdGTEqualsVal){
		return new BeanPredicate("Form_AR_Field", "FORM_COMPONENT_ID", formComponentIdGTEqualsVal, 4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentIdGTEqualsVal){
		return new BeanPredicate("Form_AR_Field", "FORM_COMPONENT_ID", formComponentIdGTEqualsVal, 5);
	}

	public static BeanPredicate formComponentIdIn(List<Long> formComponentIdINVal){
		return new BeanPredicate("Form_AR_Field", "FORM_COMPONENT_ID", formComponentIdINVal, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentIdLTEqualsVal){
		return new BeanPredicate("Form_AR_Field", "FORM_COMPONENT_ID", formComponentIdLTEqualsVal, 6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentIdLTEqualsVal){
		return new BeanPredicate("Form_AR_Field", "FORM_COMPONENT_ID", formComponentIdLTEqualsVal, 7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentIdNotEqualsVal){
		return new BeanPredicate("Form_AR_Field", "FORM_COMPONENT_ID", formComponentIdNotEqualsVal, 1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentIdNotINVal){
		return new BeanPredicate("Form_AR_Field", "FORM_COMPONENT_ID", formComponentIdNotINVal, 9);
	}
	
	public static BeanPredicate isAnnotatedEqual(Integer isAnnotatedEqualsVal){
		return new BeanPredicate("Form_AR_Field", "IS_ANNOTATED", isAnnotatedEqualsVal, 0);
	}

	public static BeanPredicate isAnnotatedGreaterThanOrEqual(Integer isAnnotatedGTEqualsVal){
		return new BeanPredicate("Form_AR_Field", "IS_ANNOTATED", isAnnotatedGTEqualsVal, 4);
	}

	public static BeanPredicate isAnnotatedGreaterThan(Integer isAnnotatedGTEqualsVal){
		return new BeanPredicate("Form_AR_Field", "IS_ANNOTATED", isAnnotatedGTEqualsVal, 5);
	}

	public static BeanPredicate isAnnotatedIn(List<Integer> isAnnotatedINVal){
		return new BeanPredicate("Form_AR_Field", "IS_ANNOTATED", isAnnotatedINVal, 8);
	}

	public static BeanPredicate isAnnotatedLessThanOrEqual(Integer isAnnotatedLTEqualsVal){
		return new BeanPredicate("Form_AR_Field", "IS_ANNOTATED", isAnnotatedLTEqualsVal, 6);
	}

	public static BeanPredicate isAnnotatedLessThan(Integer isAnnotatedLTEqualsVal){
		return new BeanPredicate("Form_AR_Field", "IS_ANNOTATED", isAnnotatedLTEqualsVal, 7);
	}

	public static BeanPredicate isAnnotatedNotEqual(Integer isAnnotatedNotEqualsVal){
		return new BeanPredicate("Form_AR_Field", "IS_ANNOTATED", isAnnotatedNotEqualsVal, 1);
	}

	public static BeanPredicate isAnnotatedNotIn(List<Integer> isAnnotatedNotINVal){
		return new BeanPredicate("Form_AR_Field", "IS_ANNOTATED", isAnnotatedNotINVal, 9);
	}
	
	public static BeanPredicate annotationFormComponentIdEqual(Long annotationFormComponentIdEqualsVal){
		return new BeanPredicate("Form_AR_Field", "ANNOTATION_FORM_COMPONENT_ID", annotationFormComponentIdEqualsVal, 0);
	}

	public static BeanPredicate annotationFormComponentIdGreaterThanOrEqual(Long annotationFormComponentIdGTEqualsVal){
		return new BeanPredicate("Form_AR_Field", "ANNOTATION_FORM_COMPONENT_ID", annotationFormComponentIdGTEqualsVal, 4);
	}

	public static BeanPredicate annotationFormComponentIdGreaterThan(Long annotationFormComponentIdGTEqualsVal){
		return new BeanPredicate("Form_AR_Field", "ANNOTATION_FORM_COMPONENT_ID", annotationFormComponentIdGTEqualsVal, 5);
	}

	public static BeanPredicate annotationFormComponentIdIn(List<Long> annotationFormComponentIdINVal){
		return new BeanPredicate("Form_AR_Field", "ANNOTATION_FORM_COMPONENT_ID", annotationFormComponentIdINVal, 8);
	}

	public static BeanPredicate annotationFormComponentIdLessThanOrEqual(Long annotationFormComponentIdLTEqualsVal){
		return new BeanPredicate("Form_AR_Field", "ANNOTATION_FORM_COMPONENT_ID", annotationFormComponentIdLTEqualsVal, 6);
	}

	public static BeanPredicate annotationFormComponentIdLessThan(Long annotationFormComponentIdLTEqualsVal){
		return new BeanPredicate("Form_AR_Field", "ANNOTATION_FORM_COMPONENT_ID", annotationFormComponentIdLTEqualsVal, 7);
	}

	public static BeanPredicate annotationFormComponentIdNotEqual(Long annotationFormComponentIdNotEqualsVal){
		return new BeanPredicate("Form_AR_Field", "ANNOTATION_FORM_COMPONENT_ID", annotationFormComponentIdNotEqualsVal, 1);
	}

	public static BeanPredicate annotationFormComponentIdNotIn(List<Long> annotationFormComponentIdNotINVal){
		return new BeanPredicate("Form_AR_Field", "ANNOTATION_FORM_COMPONENT_ID", annotationFormComponentIdNotINVal, 9);
	}
	
	/**
	 * Form_Component is the base table, and this table is joined to it on FORM_COMPONENT_ID.
	 * jointype is passed through unchanged.
	 */
	public static Join getFormComponentIdJoin(int jointype){
		String[] referencedColumnNames = new String[]{"FORM_COMPONENT_ID"};
		String[] thisColumnNames = new String[]{"FORM_COMPONENT_ID"} ;
		return new Join("Form_Component","Form_AR_Field",referencedColumnNames, thisColumnNames,jointype);
	}	
	
	/**
	 * The same columns, with this table as the base.
	 */
	public static Join getReversedFormComponentIdJoin(int jointype){
		String[] thisColumnNames = new String[]{"FORM_COMPONENT_ID"} ;
		String[] referencedColumnNames = new String[]{"FORM_COMPONENT_ID"};
		return new Join("Form_AR_Field","Form_Component",thisColumnNames, referencedColumnNames,jointype);
	}	
	
	/**
	 * base aliases Form_Component, the base table, and referenced aliases this table. A null or
	 * empty alias leaves that table unaliased.
	 */
	public static Join getFormComponentIdJoin(int jointype, String base, String referenced){
		String[] referencedColumnNames = new String[]{"FORM_COMPONENT_ID"};
		String[] thisColumnNames = new String[]{"FORM_COMPONENT_ID"} ;
		Table referencedTable = (base != null && ! base.isEmpty()) ? new Table("Form_Component", base) : new Table("Form_Component");
		Table thisTable = (referenced != null && ! referenced.isEmpty()) ? new Table("Form_AR_Field", referenced) : new Table("Form_AR_Field");
	   return new Join(referencedTable,thisTable, referencedColumnNames, thisColumnNames, jointype);
	}
	
	/**
	 * The roles swap here: base aliases this table, which now comes first, and referenced aliases
	 * Form_Component.
	 */
	public static Join getReversedFormComponentIdJoin(int jointype, String base, String referenced){
		String[] thisColumnNames = new String[]{"FORM_COMPONENT_ID"} ;
		String[] referencedColumnNames = new String[]{"FORM_COMPONENT_ID"};
		Table referencedTable = (referenced != null && ! referenced.isEmpty()) ? new Table("Form_Component", referenced) : new Table("Form_Component");
		Table thisTable = (base != null && ! base.isEmpty()) ? new Table("Form_AR_Field", base) : new Table("Form_AR_Field");
	   return new Join(thisTable, referencedTable, thisColumnNames, referencedColumnNames, jointype);
	}
	
	/**
	 * Joins this table's ANNOTATION_FORM_COMPONENT_ID to Form_Component.FORM_COMPONENT_ID, a
	 * second link to the same table as the FORM_COMPONENT_ID join. To use both joins together,
	 * give them different aliases through the three-argument overloads.
	 */
	public static Join getAnnotationFormComponentIdJoin(int jointype){
		String[] referencedColumnNames = new String[]{"FORM_COMPONENT_ID"};
		String[] thisColumnNames = new String[]{"ANNOTATION_FORM_COMPONENT_ID"} ;
		return new Join("Form_Component","Form_AR_Field",referencedColumnNames, thisColumnNames,jointype);
	}	
	
	public static Join getReversedAnnotationFormComponentIdJoin(int jointype){
		String[] thisColumnNames = new String[]{"ANNOTATION_FORM_COMPONENT_ID"} ;
		String[] referencedColumnNames = new String[]{"FORM_COMPONENT_ID"};
		return new Join("Form_AR_Field","Form_Component",thisColumnNames, referencedColumnNames,jointype);
	}	
	
	/**
	 * Alias roles are the same as in getFormComponentIdJoin with aliases: base goes to
	 * Form_Component and referenced goes to this table.
	 */
	public static Join getAnnotationFormComponentIdJoin(int jointype, String base, String referenced){
		String[] referencedColumnNames = new String[]{"FORM_COMPONENT_ID"};
		String[] thisColumnNames = new String[]{"ANNOTATION_FORM_COMPONENT_ID"} ;
		Table referencedTable = (base != null && ! base.isEmpty()) ? new Table("Form_Component", base) : new Table("Form_Component");
		Table thisTable = (referenced != null && ! referenced.isEmpty()) ? new Table("Form_AR_Field", referenced) : new Table("Form_AR_Field");
	   return new Join(referencedTable,thisTable, referencedColumnNames, thisColumnNames, jointype);
	}
	
	/**
	 * Alias roles are the same as in getReversedFormComponentIdJoin: base goes to this table and
	 * referenced goes to Form_Component.
	 */
	public static Join getReversedAnnotationFormComponentIdJoin(int jointype, String base, String referenced){
		String[] thisColumnNames = new String[]{"ANNOTATION_FORM_COMPONENT_ID"} ;
		String[] referencedColumnNames = new String[]{"FORM_COMPONENT_ID"};
		Table referencedTable = (referenced != null && ! referenced.isEmpty()) ? new Table("Form_Component", referenced) : new Table("Form_Component");
		Table thisTable = (base != null && ! base.isEmpty()) ? new Table("Form_AR_Field", base) : new Table("Form_AR_Field");
	   return new Join(thisTable, referencedTable, thisColumnNames, referencedColumnNames, jointype);
	}
	
}
