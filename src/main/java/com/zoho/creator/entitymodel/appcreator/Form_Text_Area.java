/*
 * Maps one row of the Form_Text_Area table, keyed by FORM_COMPONENT_ID, to a mutable bean that
 * holds a text row count, a text column count and a rich-text flag. Values come in through the two
 * update methods, the setters or readExternal, and go out through get, toString, writeExternal and
 * getRowWithPK. Identity rests on FORM_COMPONENT_ID alone: equals, hashCode, getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria use no other column. The same id points at a
 * Form_Component, which updateRelations finds in the parent EntityDataSet once both the id and the
 * data set are set. Static helpers build BeanPredicates, whose numeric op codes evaluate
 * interprets, and query Joins between the two tables.
 */
package com.zoho.creator.entitymodel.appcreator;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

/**
 * Implements Externalizable with a hand-written byte format, so the public no-argument constructor
 * is what deserialization uses before readExternal fills the fields.
 */
public class Form_Text_Area implements com.zoho.creator.entitymodel.Entity,Externalizable {
	static final long serialVersionUID = -304002248L;
	/**
	 * Cached result of hashCode; -1 means it has not been computed yet.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to. updateRelations dereferences it, and it is not written by
	 * writeExternal, so a deserialized entity has none until setParentDataSet is called.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

    {
        this.hashCode = -1;
    }

	public Form_Text_Area(){
	}

	public Form_Text_Area(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
        this.hashCode = -1;
	}

	/**
	 * Copies only the four column values from the source. The parent data set is the one passed
	 * in, the hash cache restarts at -1, and formComponentIdBean stays null until updateRelations
	 * runs on the copy.
	 */
	public Form_Text_Area(com.zoho.creator.entitymodel.EntityDataSet parentDataSet,Form_Text_Area formTextAreaEntity){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.formComponentId = formTextAreaEntity.getFormComponentId();
        this.textRows = formTextAreaEntity.getTextRows();
        this.textColumns = formTextAreaEntity.getTextColumns();
        this.isRichtext = formTextAreaEntity.getIsRichtext();
	}

    @Override
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet ){
		// Gives a new entity attached to the given data set, built with the copy constructor,
		// rather than returning this one.
		return new Form_Text_Area(parentDataSet,this);
	}

    @Override
	public java.lang.String getTableNameInDataBase(){
		return "Form_Text_Area";
	}

    @Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

    @Override
	public void setParentDataSet( com.zoho.creator.entitymodel.EntityDataSet parentDataSet ){
		this.parentDataSet = parentDataSet;
	}

    @Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey(){
		// The key constructor takes a primitive long, so a null formComponentId is unboxed here
		// and throws NullPointerException; set the id before asking for the key.
		return new Form_Text_Area.FormTextAreaEntityKey(formComponentId);
	}

	/**
	 * Value key for lookups in an EntityDataSet; equal ids give equal keys with equal hash codes,
	 * whatever entity they came from.
	 */
	public static class FormTextAreaEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey{
	private final int hashCode;
	private final long formComponentId;

	public FormTextAreaEntityKey( long formComponentId ){
		this.formComponentId = formComponentId;
		// The hash is computed once, which is sound because the id field is final.
		this.hashCode = Long.hashCode( formComponentId );
	}

		@Override
		public boolean equals(Object object){
			if(this == object){
				return true;
			}
			// Compares exact runtime classes, so a subclass key never equals a
			// FormTextAreaEntityKey even with the same id.
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			Form_Text_Area.FormTextAreaEntityKey passedEntityKey= (Form_Text_Area.FormTextAreaEntityKey)object;
			if( this.formComponentId != passedEntityKey.formComponentId) { 
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			return hashCode;
		}

		@Override
		public java.lang.String toString(){
			return "[" + formComponentId +"]";
		}

	} 
	
    @Override
	public com.adventnet.persistence.Row getRowWithPK(){
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Form_Text_Area");
		// Only the key column is set, so the returned row identifies the record but carries none
		// of its other values.
		row.set("FORM_COMPONENT_ID",formComponentId);
		return row;
	}

    @Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
		com.adventnet.ds.query.Criteria pkCriteria= null;
					com.adventnet.ds.query.Column FORM_COMPONENT_IDColumn = new com.adventnet.ds.query.Column("Form_Text_Area","FORM_COMPONENT_ID");
					// Criteria on Form_Text_Area.FORM_COMPONENT_ID against this entity's current
					// id, built with comparator code 0.
					pkCriteria = new com.adventnet.ds.query.Criteria( FORM_COMPONENT_IDColumn,formComponentId,0);
		return pkCriteria;
	}

	/**
	 * Key columns of this table; isPrimaryKey checks against this one array.
	 */
	private static java.lang.String []pkColumns = {"FORM_COMPONENT_ID"};

	/**
	 * Returns the static array itself, not a copy, so writing into it changes what isPrimaryKey
	 * accepts for every caller.
	 */
	public static java.lang.String []getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column. With no arguments the loop never runs and
	 * the answer is true; isPrimaryKey("FORM_COMPONENT_ID", "TEXT_ROWS") is false because
	 * TEXT_ROWS is not in pkColumns.
	 */
	public static boolean isPrimaryKey(java.lang.String ... columns){
		for(int i=0;i<columns.length;i++){
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,columns[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Key of this table and also the link to Form_Component used by updateRelations and the join
	 * helpers.
	 */
	private Long formComponentId;
	private Integer textRows;
	private Integer textColumns;
	private Boolean isRichtext;
	/**
	 * Related Form_Component set by updateRelations; equals, toString and writeExternal all leave
	 * it out.
	 */
	private com.zoho.creator.entitymodel.appcreator.Form_Component formComponentIdBean;

    @Override
	public java.lang.Object get(java.lang.String columnName){
        // Column names must match exactly, in upper case; an unknown or null name returns null,
        // the same as a column whose value is null.
        if("FORM_COMPONENT_ID".equals(columnName)){
            return getFormComponentId();
        }
        else if("TEXT_ROWS".equals(columnName)){
            return getTextRows();
        }
        else if("TEXT_COLUMNS".equals(columnName)){
            return getTextColumns();
        }
        else if("IS_RICHTEXT".equals(columnName)){
            return getIsRichtext();
        }
        return null;
	}

	public void setFormComponentId(Long formComponentId){
	this.formComponentId = formComponentId;
	}
	public Long getFormComponentId(){
		return this.formComponentId;
	}
	public void setTextRows(Integer textRows){
	this.textRows = textRows;
	}
	public Integer getTextRows(){
		return this.textRows;
	}
	public void setTextColumns(Integer textColumns){
	this.textColumns = textColumns;
	}
	public Integer getTextColumns(){
		return this.textColumns;
	}
	public void setIsRichtext(Boolean isRichtext){
	this.isRichtext = isRichtext;
	}
	public Boolean getIsRichtext(){
		return this.isRichtext;
	}
	public void setFormComponentIdBean(com.zoho.creator.entitymodel.appcreator.Form_Component formComponentIdBean){
		this.formComponentIdBean=formComponentIdBean;
	}
	public com.zoho.creator.entitymodel.appcreator.Form_Component getFormComponentIdBean(){
		return this.formComponentIdBean;
	}
	/**
	 * Wraps the single key predicate in an all-of predicate, so it holds exactly when the id
	 * predicate holds.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long formComponentId){
		return org.apache.commons.collections.PredicateUtils.allPredicate( new org.apache.commons.collections.Predicate[]{
					formComponentIdEqual( formComponentId)
				});
	}
	
    @Override
	public void update( com.adventnet.persistence.Row row ) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException {
		if(row == null){
			return;
		}
		// Compares against the row's original table name, so a row read from Form_Text_Area under
		// a table alias still passes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
          // Every column is overwritten, a null value included, and a value of the wrong Java type
          // throws ClassCastException.
          this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
          this.setTextRows((Integer)row.get("TEXT_ROWS"));
          this.setTextColumns((Integer)row.get("TEXT_COLUMNS"));
          this.setIsRichtext((Boolean)row.get("IS_RICHTEXT"));
	}

    @Override
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException{
		if(row == null){
			return;
		}
		else if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		else if(row.allColumnValuesPresent()){
			// Column positions follow the table's column order: 0 FORM_COMPONENT_ID, 1 TEXT_ROWS,
			// 2 TEXT_COLUMNS, 3 IS_RICHTEXT.
			this.setFormComponentId((Long)row.get( 0));
			this.setTextRows((Integer)row.get( 1));
			this.setTextColumns((Integer)row.get( 2));
			this.setIsRichtext((Boolean)row.get( 3));
		}
		else{
			// For a partial row only the present columns are copied, so columns the row lacks keep
			// their current values instead of becoming null.
			if(row.isColumnValuePresent(0)){
			this.setFormComponentId((Long)row.get( 0));}
			if(row.isColumnValuePresent(1)){
			this.setTextRows((Integer)row.get( 1));}
			if(row.isColumnValuePresent(2)){
			this.setTextColumns((Integer)row.get( 2));}
			if(row.isColumnValuePresent(3)){
			this.setIsRichtext((Boolean)row.get( 3));}
		}
	}

    @Override
	public void updateRelations() {
		com.zoho.creator.entitymodel.appcreator.Form_Component formTextAreaFkEntity = null;
				// With no id there is nothing to link, and formComponentIdBean keeps whatever it
				// held before.
				if(formComponentId!=null){
			// When FORM_COMPONENT_ID is the key of Form_Component, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(com.zoho.creator.entitymodel.appcreator.Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
				com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey(formComponentId);
				formTextAreaFkEntity = (com.zoho.creator.entitymodel.appcreator.Form_Component)parentDataSet.getEntity("Form_Component",key);
			}else{
				//getting from predicate
				com.zoho.creator.entitymodel.BeanPredicate formTextAreaFkPredicate = com.zoho.creator.entitymodel.appcreator.Form_Component.formComponentIdEqual(formComponentId);
				formTextAreaFkEntity = (com.zoho.creator.entitymodel.appcreator.Form_Component)parentDataSet.getEntity(formTextAreaFkPredicate);
			}
		}
		if(formTextAreaFkEntity != null){
			this.setFormComponentIdBean(formTextAreaFkEntity);
            // Links are made only when the Form_Component is found; a missing one leaves this
            // entity unlinked without error.
            parentDataSet.updateRelationIndex(formTextAreaFkEntity, this, "FORM_COMPONENT_ID");
		}
	}

    @Override
	public boolean evaluate(java.lang.String columnName,java.lang.Object value,int opCode){
        // Op codes match the helpers below: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at
        // most, 7 less, 8 in a collection, 9 not in. Ordering codes cast value to the column's
        // type, so a value of another type throws ClassCastException.
        if("FORM_COMPONENT_ID".equals(columnName)){
            switch(opCode){
                case 0 : return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getFormComponentId(),value);
                case 1 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getFormComponentId(),value);
                case 4 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long)value);
                case 5 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long)value);
                case 6 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long)value);
                case 7 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long)value);
                case 8 : return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getFormComponentId(),(java.util.Collection)value);
                case 9 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getFormComponentId(),(java.util.Collection)value);
            }
	    }else if("TEXT_ROWS".equals(columnName)){
            switch(opCode){
                case 0 : return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getTextRows(),value);
                case 1 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getTextRows(),value);
                case 4 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getTextRows(),(Integer)value);
                case 5 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getTextRows(),(Integer)value);
                case 6 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getTextRows(),(Integer)value);
                case 7 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getTextRows(),(Integer)value);
                case 8 : return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getTextRows(),(java.util.Collection)value);
                case 9 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getTextRows(),(java.util.Collection)value);
            }
	    }else if("TEXT_COLUMNS".equals(columnName)){
            switch(opCode){
                case 0 : return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getTextColumns(),value);
                case 1 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getTextColumns(),value);
                case 4 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getTextColumns(),(Integer)value);
                case 5 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getTextColumns(),(Integer)value);
                case 6 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getTextColumns(),(Integer)value);
                case 7 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getTextColumns(),(Integer)value);
                case 8 : return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getTextColumns(),(java.util.Collection)value);
                case 9 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getTextColumns(),(java.util.Collection)value);
            }
	    }else if("IS_RICHTEXT".equals(columnName)){
            switch(opCode){
                case 0 : return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getIsRichtext(),value);
                case 1 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getIsRichtext(),value);
                // IS_RICHTEXT supports only equality and membership; ordering codes on it fall
                // through to false.
                case 8 : return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getIsRichtext(),(java.util.Collection)value);
                case 9 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getIsRichtext(),(java.util.Collection)value);
            }
        }
		// Reached for an unknown column name or an op code the column does not handle, such as 2
		// or 3.
		return false;
	}

    @Override
	public boolean equals( java.lang.Object object ){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Form_Text_Area)){
			return false;
		}
		Form_Text_Area passedForm_Text_Area = (Form_Text_Area)object;
		boolean isPassedFormComponentIdNull= passedForm_Text_Area.getFormComponentId() == null ;
		boolean isThisFormComponentIdNull = formComponentId == null;
		// Two entities with null ids are equal, and the other columns never take part in the
		// comparison.
		if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull ){
			if(!passedForm_Text_Area.getFormComponentId().equals(formComponentId)){
				return false;
			}
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull){
			// Reached only when exactly one of the two ids is null.
			return false;
		}
		return true;
	}

    @Override
	public int hashCode(){
		// Computed lazily and then kept; the setters do not reset it. For id 5, Long.hashCode
		// gives 5 and the result is -1 + 5 = 4; a null id gives -1 and leaves the cache unset.
		if(this.hashCode == -1 ){
			if(formComponentId != null) {
				// Adding to the starting -1 means an id whose hash is 0 also yields -1, so that
				// case is recomputed on each call with the same result.
				this.hashCode += formComponentId.hashCode();
			}
		}
		return this.hashCode;
	}

    @Override
	public java.lang.String toString(){
		java.lang.String equal = "=";
		java.lang.String comma = ",";
		StringBuilder sb = new StringBuilder();
		// For id 7, no text sizes and the flag set, this yields
		// Form_Text_Area={FORM_COMPONENT_ID=7,TEXT_ROWS=null,TEXT_COLUMNS=null,IS_RICHTEXT=true}.
		sb.append(this.getTableNameInDataBase());sb.append(equal);sb.append("{");sb.append("FORM_COMPONENT_ID");sb.append(equal);sb.append(this.getFormComponentId());sb.append(comma);sb.append("TEXT_ROWS");sb.append(equal);sb.append(this.getTextRows());sb.append(comma);sb.append("TEXT_COLUMNS");sb.append(equal);sb.append(this.getTextColumns());sb.append(comma);sb.append("IS_RICHTEXT");sb.append(equal);sb.append(this.getIsRichtext());
		sb.append("}");
		return sb.toString();
	}

    @Override
	public void writeExternal(ObjectOutput out)throws IOException{
		// Each column is written in table order as a marker byte, 'p' for null or 's' followed by
		// the value. For id 7 and the rest null the stream is 's', the eight bytes of 7, then 'p'
		// three times; readExternal must read in this same order.
		if( this.formComponentId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.formComponentId);
		}
		if( this.textRows == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.textRows);
		}
		if( this.textColumns == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.textColumns);
		}
		if( this.isRichtext == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeBoolean(this.isRichtext);
		}
	}

    @Override
	public void readExternal(ObjectInput in)throws IOException , ClassNotFoundException{
		// A 'p' leaves the field as it already is rather than setting it to null; on a fresh
		// instance that is null anyway.
		if(in.readByte() == 'p'){
			// do nothing
		}
		else{
			// Any marker other than 'p' is taken as a present value, so the following bytes are
			// read as the column's type.
			this.formComponentId = in.readLong();
		}
		if(in.readByte() == 'p'){
			// do nothing
		}
		else{
			this.textRows = in.readInt();
		}
		if(in.readByte() == 'p'){
			// do nothing
		}
		else{
			this.textColumns = in.readInt();
		}
		if(in.readByte() == 'p'){
			// do nothing
		}
		else{
			this.isRichtext = in.readBoolean();
		}
	}

	/**
	 * Each helper fixes the table and column name and one op code, and evaluate reads that code
	 * back; here 0 means equality.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdEqual(Long formComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","FORM_COMPONENT_ID",formComponentId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","FORM_COMPONENT_ID",formComponentId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdGreaterThan(Long formComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","FORM_COMPONENT_ID",formComponentId,5);
	}

	/**
	 * In and not-in helpers take a whole list, which evaluate treats as a Collection for
	 * membership tests.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdIn(List<Long>formComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","FORM_COMPONENT_ID",formComponentId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","FORM_COMPONENT_ID",formComponentId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdLessThan(Long formComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","FORM_COMPONENT_ID",formComponentId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdNotEqual(Long formComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","FORM_COMPONENT_ID",formComponentId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdNotIn(List<Long>formComponentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","FORM_COMPONENT_ID",formComponentId,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textRowsEqual(Integer textRows){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_ROWS",textRows,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textRowsGreaterThanOrEqual(Integer textRows){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_ROWS",textRows,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textRowsGreaterThan(Integer textRows){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_ROWS",textRows,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textRowsIn(List<Integer>textRows){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_ROWS",textRows,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textRowsLessThanOrEqual(Integer textRows){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_ROWS",textRows,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textRowsLessThan(Integer textRows){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_ROWS",textRows,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textRowsNotEqual(Integer textRows){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_ROWS",textRows,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textRowsNotIn(List<Integer>textRows){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_ROWS",textRows,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textColumnsEqual(Integer textColumns){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_COLUMNS",textColumns,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textColumnsGreaterThanOrEqual(Integer textColumns){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_COLUMNS",textColumns,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textColumnsGreaterThan(Integer textColumns){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_COLUMNS",textColumns,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textColumnsIn(List<Integer>textColumns){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_COLUMNS",textColumns,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textColumnsLessThanOrEqual(Integer textColumns){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_COLUMNS",textColumns,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textColumnsLessThan(Integer textColumns){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_COLUMNS",textColumns,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textColumnsNotEqual(Integer textColumns){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_COLUMNS",textColumns,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate textColumnsNotIn(List<Integer>textColumns){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","TEXT_COLUMNS",textColumns,9);
	}

	/**
	 * IS_RICHTEXT gets only equality and membership helpers, matching the op codes evaluate
	 * supports for it.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate isRichtextEqual(Boolean isRichtext){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","IS_RICHTEXT",isRichtext,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate isRichtextIn(List<Boolean>isRichtext){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","IS_RICHTEXT",isRichtext,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate isRichtextNotEqual(Boolean isRichtext){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","IS_RICHTEXT",isRichtext,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate isRichtextNotIn(List<Boolean>isRichtext){
		return new com.zoho.creator.entitymodel.BeanPredicate("Form_Text_Area","IS_RICHTEXT",isRichtext,9);
	}

	/**
	 * Join from Form_Component as base to Form_Text_Area as reference, matching FORM_COMPONENT_ID
	 * on both sides.
	 */
	public static com.adventnet.ds.query.Join getFormComponentIdJoin(int joinType){
                java.lang.String [] baseColumns = {"FORM_COMPONENT_ID"};
                java.lang.String [] refColumns = {"FORM_COMPONENT_ID"};
                return new com.adventnet.ds.query.Join("Form_Component","Form_Text_Area",baseColumns,refColumns,joinType);
        }

	/**
	 * Same column pair with the table roles swapped, so Form_Text_Area is the base table.
	 */
	public static com.adventnet.ds.query.Join getReversedFormComponentIdJoin(int joinType){
                java.lang.String [] refColumns = {"FORM_COMPONENT_ID"};
                java.lang.String [] baseColumns = {"FORM_COMPONENT_ID"};
                return new com.adventnet.ds.query.Join("Form_Text_Area","Form_Component",baseColumns,refColumns,joinType);
        }

     public static com.adventnet.ds.query.Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
                java.lang.String [] baseColumns = {"FORM_COMPONENT_ID"};
                java.lang.String [] refColumns = {"FORM_COMPONENT_ID"};
		// An alias is applied only when it is non-null and non-empty; otherwise the plain table
		// name is used.
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Form_Component",baseTableAlias): new com.adventnet.ds.query.Table("Form_Component");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Form_Text_Area",refTableAlias): new com.adventnet.ds.query.Table("Form_Text_Area");

                return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
        }

	public static com.adventnet.ds.query.Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
                java.lang.String [] refColumns = {"FORM_COMPONENT_ID"};
                java.lang.String [] baseColumns = {"FORM_COMPONENT_ID"};
                // As in the forward version, but here the base alias applies to Form_Text_Area and
                // the reference alias to Form_Component.
                com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Form_Component",refTableAlias): new com.adventnet.ds.query.Table("Form_Component");
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Form_Text_Area",baseTableAlias): new com.adventnet.ds.query.Table("Form_Text_Area");

		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
        }
}
