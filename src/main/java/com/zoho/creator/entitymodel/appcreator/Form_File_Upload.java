/*
 * Holds one row of the Form_File_Upload table as a mutable bean keyed by FORM_COMPONENT_ID, and
 * lets an EntityDataSet load, compare, filter and link it. Values come in through update, either
 * from a persistence Row by column name or from an EntityRow by index 0 to 9. They go out through
 * get, the getters, toString and writeExternal. Filtering uses integer comparator codes: the
 * static factories build BeanPredicate objects that carry a column name and a code, and evaluate
 * applies the same codes to this instance's values. After loading, updateRelations uses
 * parentDataSet to find the Form_Component with the same id, and the static Join builders express
 * that link for queries.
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

/**
 * Externalizable deserialization first calls the public no-argument constructor and then
 * readExternal, so that constructor must stay public and must not need a data set.
 */
public class Form_File_Upload implements Entity, Externalizable{
	/**
	 * Java serialization still checks this value for Externalizable classes, so changing it makes
	 * previously written streams fail to read back.
	 */
	static final long serialVersionUID = -1073696067;
	/**
	 * Cache for hashCode(); -1 means "not computed yet". Every constructor resets it to -1, and a
	 * deserialized copy also starts at -1 because the no-argument constructor runs first.
	 */
	private int hashCode=-1;
	/**
	 * The data set this row belongs to. updateRelations reads it to look up the matching
	 * Form_Component. It is not written by writeExternal, so it is null after deserialization
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Leaves every column null and parentDataSet null, which is the state readExternal fills in.
	 */
	public Form_File_Upload(){
		hashCode=-1;
	}
	/**
	 * Creates an empty row already attached to a data set, so updateRelations can be called once
	 * the columns are filled.
	 */
	public Form_File_Upload(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the ten column values from e and attaches the copy to the given data set.
	 * formComponentIdBean is not copied, so the copy has no resolved Form_Component until
	 * updateRelations runs against the new data set. The hash cache also starts fresh at -1.
	 */
	public Form_File_Upload(EntityDataSet parentDataSet, Form_File_Upload e){
		Form_File_Upload form_File_Upload = e;
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.formComponentId = form_File_Upload.getFormComponentId();
		this.textWidth = form_File_Upload.getTextWidth();
		this.maxLength = form_File_Upload.getMaxLength();
		this.defaultValue = form_File_Upload.getDefaultValue();
		this.buttonText = form_File_Upload.getButtonText();
		this.isBrowseOption = form_File_Upload.getIsBrowseOption();
		this.isGoogledocOption = form_File_Upload.getIsGoogledocOption();
		this.isZohodocOption = form_File_Upload.getIsZohodocOption();
		this.browseOption = form_File_Upload.getBrowseOption();
		this.fileCount = form_File_Upload.getFileCount();
	}
	/**
	 * Immutable lookup key for one row, built from FORM_COMPONENT_ID alone. It is what
	 * getPrimaryKey returns and what a data set can use to find this entity.
	 */
	public static class FormFileUploadEntityKey implements EntityKey{
		private final int hashCode;
		private final long formComponentId;
		public FormFileUploadEntityKey(long formComponentId){
			this.formComponentId = formComponentId;
			// Hashes the id once, at construction, since the field cannot change. For example, id
			// 5 gives Long.hashCode(5) = 5.
			hashCode = Long.hashCode(formComponentId);
		}
		public boolean equals(Object object){
			if(this == object){
				return true;
			}
			// Compares exact classes with getClass, so an instance of a subclass is never equal to
			// this key even if the ids match.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			FormFileUploadEntityKey passedEntityKey = (FormFileUploadEntityKey)object;
			if(formComponentId != passedEntityKey.formComponentId){
				return false;
			}
			return true;
		}
		public int hashCode(){
			return hashCode;
		}
		/**
		 * Prints the id in brackets; for example, id 5 gives "[5]".
		 */
		public String toString(){
			return "["+ formComponentId + "]";
		} 
	} 

	/**
	 * Delegates to the copy constructor, so the result has the same column values, the given data
	 * set and no linked Form_Component.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Form_File_Upload(parentDataSet, this);
	}

	/**
	 * Must match the table name carried by incoming Row and EntityRow objects, or both update
	 * methods throw. The predicate and join builders use the class's simple name instead, which is
	 * the same text only while the class keeps this name.
	 */
	public String getTableNameInDataBase(){
		return "Form_File_Upload";
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes formComponentId into the key's long parameter, so calling this while the id is null
	 * throws NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		return new FormFileUploadEntityKey(this.formComponentId);
	}
	/**
	 * Returns a Row holding only the key column, for example a Form_File_Upload row with
	 * FORM_COMPONENT_ID = 5 and nothing else set.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Form_File_Upload");
		row.set("FORM_COMPONENT_ID", formComponentId);
		return row;
	}

	/**
	 * Builds a Criteria on Form_File_Upload.FORM_COMPONENT_ID using this row's current id and
	 * comparator code 0.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn =  new Column("Form_File_Upload","FORM_COMPONENT_ID");
		pkCriteria =  new Criteria(FORM_COMPONENT_IDColumn, formComponentId, 0);
		return pkCriteria;
	}

	/**
	 * Single primary-key column. getPKColumnDetails hands out this same array, so any write into
	 * the returned array changes what isPrimaryKey accepts.
	 */
	private static String [] pkColumns = {"FORM_COMPONENT_ID"};
	/**
	 * Primary key of this row, and also the value that links it to a Form_Component in
	 * updateRelations and the joins.
	 */
	private Long formComponentId;
	private Integer textWidth;
	private Integer maxLength;
	private String defaultValue;
	private String buttonText;
	private Boolean isBrowseOption;
	private Boolean isGoogledocOption;
	private Boolean isZohodocOption;
	private String browseOption;
	private Integer fileCount;
	/**
	 * The Form_Component resolved by updateRelations. It is not serialized, not copied and not
	 * part of equals or hashCode.
	 */
	private Form_Component formComponentIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only if every passed name is a primary-key column. For example,
	 * ("FORM_COMPONENT_ID") gives true, ("FORM_COMPONENT_ID", "FILE_COUNT") gives false, and a
	 * call with no arguments gives true because the loop never runs. Matching is exact and
	 * case-sensitive.
	 */
	public static boolean isPrimaryKey(String... passedColumns){
		for(int iLoop = 0; iLoop < passedColumns.length; iLoop++){
			if(!ArrayUtils.contains(pkColumns,passedColumns[iLoop])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads one column by its exact upper-case database name, giving access by name to the same
	 * values the getters return.
	 */
	public Object get(String columnName){
		if("FORM_COMPONENT_ID".equals(columnName)){
			return getFormComponentId();
		}
		else if("TEXT_WIDTH".equals(columnName)){
			return getTextWidth();
		}
		else if("MAX_LENGTH".equals(columnName)){
			return getMaxLength();
		}
		else if("DEFAULT_VALUE".equals(columnName)){
			return getDefaultValue();
		}
		else if("BUTTON_TEXT".equals(columnName)){
			return getButtonText();
		}
		else if("IS_BROWSE_OPTION".equals(columnName)){
			return getIsBrowseOption();
		}
		else if("IS_GOOGLEDOC_OPTION".equals(columnName)){
			return getIsGoogledocOption();
		}
		else if("IS_ZOHODOC_OPTION".equals(columnName)){
			return getIsZohodocOption();
		}
		else if("BROWSE_OPTION".equals(columnName)){
			return getBrowseOption();
		}
		else if("FILE_COUNT".equals(columnName)){
			return getFileCount();
		}
		// An unknown or mis-cased column name also returns null, so a caller cannot tell it apart
		// from a column whose value is null.
		return null;
	}

	/**
	 * Does not reset the cached hashCode. If the id changes after hashCode() has been computed,
	 * the old hash stays in use.
	 */
	public void setFormComponentId( Long formComponentId ){
		this.formComponentId = formComponentId ;
	}

	public  Long getFormComponentId(){
		return formComponentId;
	}

	public void setTextWidth( Integer textWidth ){
		this.textWidth = textWidth ;
	}

	public  Integer getTextWidth(){
		return textWidth;
	}

	public void setMaxLength( Integer maxLength ){
		this.maxLength = maxLength ;
	}

	public  Integer getMaxLength(){
		return maxLength;
	}

	public void setDefaultValue( String defaultValue ){
		this.defaultValue = defaultValue ;
	}

	public  String getDefaultValue(){
		return defaultValue;
	}

	public void setButtonText( String buttonText ){
		this.buttonText = buttonText ;
	}

	public  String getButtonText(){
		return buttonText;
	}

	public void setIsBrowseOption( Boolean isBrowseOption ){
		this.isBrowseOption = isBrowseOption ;
	}

	public  Boolean getIsBrowseOption(){
		return isBrowseOption;
	}

	public void setIsGoogledocOption( Boolean isGoogledocOption ){
		this.isGoogledocOption = isGoogledocOption ;
	}

	public  Boolean getIsGoogledocOption(){
		return isGoogledocOption;
	}

	public void setIsZohodocOption( Boolean isZohodocOption ){
		this.isZohodocOption = isZohodocOption ;
	}

	public  Boolean getIsZohodocOption(){
		return isZohodocOption;
	}

	public void setBrowseOption( String browseOption ){
		this.browseOption = browseOption ;
	}

	public  String getBrowseOption(){
		return browseOption;
	}

	public void setFileCount( Integer fileCount ){
		this.fileCount = fileCount ;
	}

	public  Integer getFileCount(){
		return fileCount;
	}

	/**
	 * Only stores the reference. Unlike updateRelations, it does not register the link with
	 * parentDataSet.
	 */
	public void setFormComponentIdBean( Form_Component formComponentIdBean ){
		this.formComponentIdBean = formComponentIdBean ;
	}

	public  Form_Component getFormComponentIdBean(){
		return formComponentIdBean;
	}

	/**
	 * Wraps the single id test in an all-of predicate, so the result matches exactly the objects
	 * whose FORM_COMPONENT_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long formComponentId){
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
	}

	/**
	 * Overwrites all ten columns from a persistence Row, reading each value by column name. A null
	 * row is ignored without error.
	 */
	public void update( Row row ) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		} 
		// Rejects rows from any other table before any field is touched, so a mismatch leaves this
		// object unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the field's wrapper type, so a column holding another type, for
		// example an Integer in FORM_COMPONENT_ID, throws ClassCastException. Fields set before
		// that point keep their new values.
		setFormComponentId(  (Long)row.get( "FORM_COMPONENT_ID" ) );
		setTextWidth(  (Integer)row.get( "TEXT_WIDTH" ) );
		setMaxLength(  (Integer)row.get( "MAX_LENGTH" ) );
		setDefaultValue(  (String)row.get( "DEFAULT_VALUE" ) );
		setButtonText(  (String)row.get( "BUTTON_TEXT" ) );
		setIsBrowseOption(  (Boolean)row.get( "IS_BROWSE_OPTION" ) );
		setIsGoogledocOption(  (Boolean)row.get( "IS_GOOGLEDOC_OPTION" ) );
		setIsZohodocOption(  (Boolean)row.get( "IS_ZOHODOC_OPTION" ) );
		setBrowseOption(  (String)row.get( "BROWSE_OPTION" ) );
		setFileCount(  (Integer)row.get( "FILE_COUNT" ) );
	}

	/**
	 * Copies values from an EntityRow by position. The index order 0 to 9 follows the field order:
	 * FORM_COMPONENT_ID, TEXT_WIDTH, MAX_LENGTH, DEFAULT_VALUE, BUTTON_TEXT, the three option
	 * flags, BROWSE_OPTION, FILE_COUNT. Reordering either side breaks the mapping.
	 */
	public void update( EntityRow row ) throws SQLException{
		if(row == null){
			return; 
		} 
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all ten are copied without checking each one,
		// including nulls.
		if(row.allColumnValuesPresent()){
			setFormComponentId(  (Long)row.get( 0 ));
			setTextWidth(  (Integer)row.get( 1 ));
			setMaxLength(  (Integer)row.get( 2 ));
			setDefaultValue(  (String)row.get( 3 ));
			setButtonText(  (String)row.get( 4 ));
			setIsBrowseOption(  (Boolean)row.get( 5 ));
			setIsGoogledocOption(  (Boolean)row.get( 6 ));
			setIsZohodocOption(  (Boolean)row.get( 7 ));
			setBrowseOption(  (String)row.get( 8 ));
			setFileCount(  (Integer)row.get( 9 ));
		}
		else{
			// When the row is partial, only the columns it carries are copied, and the others keep
			// their current values. For example, a row with just index 9 present updates fileCount
			// alone.
			if(row.isColumnValuePresent(0)){
				setFormComponentId(  (Long)row.get( 0 ));
			}
			if(row.isColumnValuePresent(1)){
				setTextWidth(  (Integer)row.get( 1 ));
			}
			if(row.isColumnValuePresent(2)){
				setMaxLength(  (Integer)row.get( 2 ));
			}
			if(row.isColumnValuePresent(3)){
				setDefaultValue(  (String)row.get( 3 ));
			}
			if(row.isColumnValuePresent(4)){
				setButtonText(  (String)row.get( 4 ));
			}
			if(row.isColumnValuePresent(5)){
				setIsBrowseOption(  (Boolean)row.get( 5 ));
			}
			if(row.isColumnValuePresent(6)){
				setIsGoogledocOption(  (Boolean)row.get( 6 ));
			}
			if(row.isColumnValuePresent(7)){
				setIsZohodocOption(  (Boolean)row.get( 7 ));
			}
			if(row.isColumnValuePresent(8)){
				setBrowseOption(  (String)row.get( 8 ));
			}
			if(row.isColumnValuePresent(9)){
				setFileCount(  (Integer)row.get( 9 ));
			}
		}
	}

	/**
	 * Resolves the Form_Component that shares this row's FORM_COMPONENT_ID from parentDataSet,
	 * stores it in formComponentIdBean and records the link in the data set's relation index. Call
	 * it after the id is loaded, with parentDataSet set.
	 */
	public void updateRelations(){
		Form_Component formFileUploadFkEntity = null;
		// With a null id no lookup happens, and formComponentIdBean keeps whatever value it had
		// before.
		if( this.formComponentId != null ){
			// Uses a direct key lookup when FORM_COMPONENT_ID is the whole key of Form_Component.
			// Otherwise it falls back to searching the data set with an equality predicate.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey((this.formComponentId));
				formFileUploadFkEntity = (Form_Component)parentDataSet.getEntity(Form_Component.class.getSimpleName(), key);
			}
			else {
				BeanPredicate formFileUploadFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
				formFileUploadFkEntity =  (Form_Component)parentDataSet.getEntity(formFileUploadFkPredicate);
			}
		}
		// If no matching Form_Component is found, the existing bean and the relation index are
		// left as they were.
		if( formFileUploadFkEntity != null ){
			this.setFormComponentIdBean( formFileUploadFkEntity );
			this.parentDataSet.updateRelationIndex(formFileUploadFkEntity,this,"FORM_COMPONENT_ID");
		}
	}

	/**
	 * Tests one column of this row against a value using a comparator code. For example,
	 * evaluate("FILE_COUNT", 3, 5) is true when fileCount is greater than 3. An unknown column, or
	 * a code not listed for that column (2 or 3 for any column, or 10 to 13 for a non-string
	 * column), falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int comparatorId){
		if("FORM_COMPONENT_ID".equals(columnName)){
			switch(comparatorId){
				// Codes 0 and 1 compare as plain Objects, so a value of a different type can be
				// passed without a cast error.
				case 0:
					return BeanPredicateUtil.equal((Object)this.getFormComponentId(), (Object)value);
				case 1:
					return BeanPredicateUtil.notEqual((Object)this.getFormComponentId(), (Object)value);
				// Codes 4 to 7 cast the value to the column's type, so for this column passing an
				// Integer instead of a Long throws ClassCastException.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((Long)this.getFormComponentId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan((Long)this.getFormComponentId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((Long)this.getFormComponentId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan((Long)this.getFormComponentId(), (Long)value);
				// Codes 8 and 9 expect the value to be a Collection of candidate values, the form
				// that the ...In and ...NotIn factories pass.
				case 8:
					return BeanPredicateUtil.in((Object)this.getFormComponentId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn((Object)this.getFormComponentId(), (Collection<Long>)value);
			}
		}
		else if("TEXT_WIDTH".equals(columnName)){
			switch(comparatorId){
				case 0:
					return BeanPredicateUtil.equal((Object)this.getTextWidth(), (Object)value);
				case 1:
					return BeanPredicateUtil.notEqual((Object)this.getTextWidth(), (Object)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((Integer)this.getTextWidth(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan((Integer)this.getTextWidth(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((Integer)this.getTextWidth(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan((Integer)this.getTextWidth(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in((Object)this.getTextWidth(), (Collection<Integer>)value);
				case 9:
					return BeanPredicateUtil.notIn((Object)this.getTextWidth(), (Collection<Integer>)value);
			}
		}
		else if("MAX_LENGTH".equals(columnName)){
			switch(comparatorId){
				case 0:
					return BeanPredicateUtil.equal((Object)this.getMaxLength(), (Object)value);
				case 1:
					return BeanPredicateUtil.notEqual((Object)this.getMaxLength(), (Object)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((Integer)this.getMaxLength(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan((Integer)this.getMaxLength(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((Integer)this.getMaxLength(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan((Integer)this.getMaxLength(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in((Object)this.getMaxLength(), (Collection<Integer>)value);
				case 9:
					return BeanPredicateUtil.notIn((Object)this.getMaxLength(), (Collection<Integer>)value);
			}
		}
		else if("DEFAULT_VALUE".equals(columnName)){
			switch(comparatorId){
				case 0:
					return BeanPredicateUtil.equal((Object)this.getDefaultValue(), (Object)value);
				case 1:
					return BeanPredicateUtil.notEqual((Object)this.getDefaultValue(), (Object)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((String)this.getDefaultValue(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan((String)this.getDefaultValue(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((String)this.getDefaultValue(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan((String)this.getDefaultValue(), (String)value);
				case 8:
					return BeanPredicateUtil.in((Object)this.getDefaultValue(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn((Object)this.getDefaultValue(), (Collection<String>)value);
				// The text codes 10 to 13 (starts with, ends with, contains, does not contain)
				// exist only for the three String columns.
				case 10:
					return BeanPredicateUtil.startsWith((String)this.getDefaultValue(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith((String)this.getDefaultValue(), (String)value);
				case 12:
					return BeanPredicateUtil.contains((String)this.getDefaultValue(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains((String)this.getDefaultValue(), (String)value);
			}
		}
		else if("BUTTON_TEXT".equals(columnName)){
			switch(comparatorId){
				case 0:
					return BeanPredicateUtil.equal((Object)this.getButtonText(), (Object)value);
				case 1:
					return BeanPredicateUtil.notEqual((Object)this.getButtonText(), (Object)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((String)this.getButtonText(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan((String)this.getButtonText(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((String)this.getButtonText(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan((String)this.getButtonText(), (String)value);
				case 8:
					return BeanPredicateUtil.in((Object)this.getButtonText(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn((Object)this.getButtonText(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith((String)this.getButtonText(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith((String)this.getButtonText(), (String)value);
				case 12:
					return BeanPredicateUtil.contains((String)this.getButtonText(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains((String)this.getButtonText(), (String)value);
			}
		}
		else if("IS_BROWSE_OPTION".equals(columnName)){
			// The Boolean columns accept only equality and membership codes, 0, 1, 8 and 9. Any
			// ordering or text code returns false.
			switch(comparatorId){
				case 0:
					return BeanPredicateUtil.equal((Object)this.getIsBrowseOption(), (Object)value);
				case 1:
					return BeanPredicateUtil.notEqual((Object)this.getIsBrowseOption(), (Object)value);
				case 8:
					return BeanPredicateUtil.in((Object)this.getIsBrowseOption(), (Collection<Boolean>)value);
				case 9:
					return BeanPredicateUtil.notIn((Object)this.getIsBrowseOption(), (Collection<Boolean>)value);
			}
		}
		else if("IS_GOOGLEDOC_OPTION".equals(columnName)){
			switch(comparatorId){
				case 0:
					return BeanPredicateUtil.equal((Object)this.getIsGoogledocOption(), (Object)value);
				case 1:
					return BeanPredicateUtil.notEqual((Object)this.getIsGoogledocOption(), (Object)value);
				case 8:
					return BeanPredicateUtil.in((Object)this.getIsGoogledocOption(), (Collection<Boolean>)value);
				case 9:
					return BeanPredicateUtil.notIn((Object)this.getIsGoogledocOption(), (Collection<Boolean>)value);
			}
		}
		else if("IS_ZOHODOC_OPTION".equals(columnName)){
			switch(comparatorId){
				case 0:
					return BeanPredicateUtil.equal((Object)this.getIsZohodocOption(), (Object)value);
				case 1:
					return BeanPredicateUtil.notEqual((Object)this.getIsZohodocOption(), (Object)value);
				case 8:
					return BeanPredicateUtil.in((Object)this.getIsZohodocOption(), (Collection<Boolean>)value);
				case 9:
					return BeanPredicateUtil.notIn((Object)this.getIsZohodocOption(), (Collection<Boolean>)value);
			}
		}
		else if("BROWSE_OPTION".equals(columnName)){
			switch(comparatorId){
				case 0:
					return BeanPredicateUtil.equal((Object)this.getBrowseOption(), (Object)value);
				case 1:
					return BeanPredicateUtil.notEqual((Object)this.getBrowseOption(), (Object)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((String)this.getBrowseOption(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan((String)this.getBrowseOption(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((String)this.getBrowseOption(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan((String)this.getBrowseOption(), (String)value);
				case 8:
					return BeanPredicateUtil.in((Object)this.getBrowseOption(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn((Object)this.getBrowseOption(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith((String)this.getBrowseOption(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith((String)this.getBrowseOption(), (String)value);
				case 12:
					return BeanPredicateUtil.contains((String)this.getBrowseOption(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains((String)this.getBrowseOption(), (String)value);
			}
		}
		else if("FILE_COUNT".equals(columnName)){
			switch(comparatorId){
				case 0:
					return BeanPredicateUtil.equal((Object)this.getFileCount(), (Object)value);
				case 1:
					return BeanPredicateUtil.notEqual((Object)this.getFileCount(), (Object)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((Integer)this.getFileCount(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan((Integer)this.getFileCount(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((Integer)this.getFileCount(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan((Integer)this.getFileCount(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in((Object)this.getFileCount(), (Collection<Integer>)value);
				case 9:
					return BeanPredicateUtil.notIn((Object)this.getFileCount(), (Collection<Integer>)value);
			}
		}
		// Reached for an unknown column or an unsupported code, so a mistyped column name quietly
		// makes the test fail instead of throwing.
		return false;
	}

	/**
	 * Two rows are equal when their FORM_COMPONENT_ID values are equal, whatever the other columns
	 * hold. Uses instanceof, so a subclass instance can be equal to a base instance.
	 */
	public boolean equals( Object object ){
		if( object == null ){
			return false;
		}
		if( this == object ) {
			return true;
		}
		if( !( object instanceof Form_File_Upload ) ) {
			return false;
		}
		Form_File_Upload passedForm_File_Upload = (Form_File_Upload)object;
		boolean isPassedFormComponentIdNull = passedForm_File_Upload.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		// Two rows whose ids are both null count as equal. A null id never equals a non-null one.
		if(isPassedFormComponentIdNull || isThisFormComponentIdNull){
			if(isPassedFormComponentIdNull != isThisFormComponentIdNull){
				return false;
			}
		}
		else if( !passedForm_File_Upload.getFormComponentId().equals( this.formComponentId )){
			return false; 
		}
		return true;
	}

	/**
	 * Computes the hash lazily from the id and caches it. For example, id 5 gives -1 + 5 = 4 on
	 * the first call, and later calls return 4 directly. A null id leaves -1, which matches the
	 * hash of any other row with a null id, as equals requires.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.formComponentId != null){
				this.hashCode += formComponentId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists every column in field order. For example:
	 * Form_File_Upload={FORM_COMPONENT_ID=5,TEXT_WIDTH=null,...,FILE_COUNT=3}. A null value prints
	 * as the text "null".
	 */
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("FORM_COMPONENT_ID").append(equal).append(getFormComponentId()).append(comma);
		sb.append("TEXT_WIDTH").append(equal).append(getTextWidth()).append(comma);
		sb.append("MAX_LENGTH").append(equal).append(getMaxLength()).append(comma);
		sb.append("DEFAULT_VALUE").append(equal).append(getDefaultValue()).append(comma);
		sb.append("BUTTON_TEXT").append(equal).append(getButtonText()).append(comma);
		sb.append("IS_BROWSE_OPTION").append(equal).append(getIsBrowseOption()).append(comma);
		sb.append("IS_GOOGLEDOC_OPTION").append(equal).append(getIsGoogledocOption()).append(comma);
		sb.append("IS_ZOHODOC_OPTION").append(equal).append(getIsZohodocOption()).append(comma);
		sb.append("BROWSE_OPTION").append(equal).append(getBrowseOption()).append(comma);
		sb.append("FILE_COUNT").append(equal).append(getFileCount());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the ten columns in field order. Each column is written as a marker byte: 0x70 alone
	 * for null, or 0x73 followed by the value. readExternal must read in the same order, and
	 * parentDataSet, formComponentIdBean and the hash cache are not written.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException{
		if(formComponentId == null){
			out.writeByte(0x70);
		}
		else{
			out.writeByte(0x73);
			out.writeLong( this.formComponentId );
		}
		if(textWidth == null){
			out.writeByte(0x70);
		}
		else{
			out.writeByte(0x73);
			out.writeInt( this.textWidth );
		}
		if(maxLength == null){
			out.writeByte(0x70);
		}
		else{
			out.writeByte(0x73);
			out.writeInt( this.maxLength );
		}
		if(defaultValue == null){
			out.writeByte(0x70);
		}
		else{
			out.writeByte(0x73);
			// writeUTF throws UTFDataFormatException when a string's encoded form exceeds 65535
			// bytes, which applies to each of the three text columns.
			out.writeUTF( this.defaultValue );
		}
		if(buttonText == null){
			out.writeByte(0x70);
		}
		else{
			out.writeByte(0x73);
			out.writeUTF( this.buttonText );
		}
		if(isBrowseOption == null){
			out.writeByte(0x70);
		}
		else{
			out.writeByte(0x73);
			out.writeBoolean( this.isBrowseOption );
		}
		if(isGoogledocOption == null){
			out.writeByte(0x70);
		}
		else{
			out.writeByte(0x73);
			out.writeBoolean( this.isGoogledocOption );
		}
		if(isZohodocOption == null){
			out.writeByte(0x70);
		}
		else{
			out.writeByte(0x73);
			out.writeBoolean( this.isZohodocOption );
		}
		if(browseOption == null){
			out.writeByte(0x70);
		}
		else{
			out.writeByte(0x73);
			out.writeUTF( this.browseOption );
		}
		if(fileCount == null){
			out.writeByte(0x70);
		}
		else{
			out.writeByte(0x73);
			out.writeInt( this.fileCount );
		}
	}

	/**
	 * Restores the columns in the order writeExternal wrote them. Since reads are positional,
	 * adding or moving a column on one side without the other misaligns every later field.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException{
		byte flag;
		flag = in.readByte();
		// Any byte other than 0x70 is treated as "value follows", and a field is only assigned in
		// that case. On a freshly constructed object, a skipped field therefore stays null.
		if(flag != 0x70){
			this.formComponentId = Long.valueOf( in.readLong() );
		}
		flag = in.readByte();
		if(flag != 0x70){
			this.textWidth = Integer.valueOf( in.readInt() );
		}
		flag = in.readByte();
		if(flag != 0x70){
			this.maxLength = Integer.valueOf( in.readInt() );
		}
		flag = in.readByte();
		if(flag != 0x70){
			this.defaultValue = in.readUTF() ;
		}
		flag = in.readByte();
		if(flag != 0x70){
			this.buttonText = in.readUTF() ;
		}
		flag = in.readByte();
		if(flag != 0x70){
			this.isBrowseOption = Boolean.valueOf( in.readBoolean() );
		}
		flag = in.readByte();
		if(flag != 0x70){
			this.isGoogledocOption = Boolean.valueOf( in.readBoolean() );
		}
		flag = in.readByte();
		if(flag != 0x70){
			this.isZohodocOption = Boolean.valueOf( in.readBoolean() );
		}
		flag = in.readByte();
		if(flag != 0x70){
			this.browseOption = in.readUTF() ;
		}
		flag = in.readByte();
		if(flag != 0x70){
			this.fileCount = Integer.valueOf( in.readInt() );
		}
	}

	/**
	 * Each factory pairs the class's simple name and a column name with one comparator code: 0
	 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 * These are the same numbers evaluate switches on.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FORM_COMPONENT_ID", formComponentId,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FORM_COMPONENT_ID", formComponentId,4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FORM_COMPONENT_ID", formComponentId,5);
	}

	/**
	 * The In and NotIn factories take a List, matching evaluate's cast of codes 8 and 9 to a
	 * Collection.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FORM_COMPONENT_ID", formComponentId,8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FORM_COMPONENT_ID", formComponentId,6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FORM_COMPONENT_ID", formComponentId,7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FORM_COMPONENT_ID", formComponentId,1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FORM_COMPONENT_ID", formComponentId,9);
	}

	public static BeanPredicate textWidthEqual(Integer textWidth){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"TEXT_WIDTH", textWidth,0);
	}

	public static BeanPredicate textWidthGreaterThanOrEqual(Integer textWidth){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"TEXT_WIDTH", textWidth,4);
	}

	public static BeanPredicate textWidthGreaterThan(Integer textWidth){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"TEXT_WIDTH", textWidth,5);
	}

	public static BeanPredicate textWidthIn(List<Integer> textWidth){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"TEXT_WIDTH", textWidth,8);
	}

	public static BeanPredicate textWidthLessThanOrEqual(Integer textWidth){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"TEXT_WIDTH", textWidth,6);
	}

	public static BeanPredicate textWidthLessThan(Integer textWidth){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"TEXT_WIDTH", textWidth,7);
	}

	public static BeanPredicate textWidthNotEqual(Integer textWidth){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"TEXT_WIDTH", textWidth,1);
	}

	public static BeanPredicate textWidthNotIn(List<Integer> textWidth){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"TEXT_WIDTH", textWidth,9);
	}

	public static BeanPredicate maxLengthEqual(Integer maxLength){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"MAX_LENGTH", maxLength,0);
	}

	public static BeanPredicate maxLengthGreaterThanOrEqual(Integer maxLength){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"MAX_LENGTH", maxLength,4);
	}

	public static BeanPredicate maxLengthGreaterThan(Integer maxLength){
		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"MAX_LENGTH", maxLength,5);
	}

	public static BeanPredicate maxLengthIn(List<Integer> maxLength){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"MAX_LENGTH", maxLength,8);
	}

	public static BeanPredicate maxLengthLessThanOrEqual(Integer maxLength){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"MAX_LENGTH", maxLength,6);
	}

	public static BeanPredicate maxLengthLessThan(Integer maxLength){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"MAX_LENGTH", maxLength,7);
	}

	public static BeanPredicate maxLengthNotEqual(Integer maxLength){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"MAX_LENGTH", maxLength,1);
	}

	public static BeanPredicate maxLengthNotIn(List<Integer> maxLength){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"MAX_LENGTH", maxLength,9);
	}

	/**
	 * Text factories use code 12 for contains, 11 for ends with, 13 for does not contain and 10
	 * for starts with. evaluate accepts these only for DEFAULT_VALUE, BUTTON_TEXT and
	 * BROWSE_OPTION.
	 */
	public static BeanPredicate defaultValueContains(String defaultValue){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"DEFAULT_VALUE", defaultValue,12);
	}

	public static BeanPredicate defaultValueEndsWith(String defaultValue){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"DEFAULT_VALUE", defaultValue,11);
	}

	public static BeanPredicate defaultValueNotContains(String defaultValue){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"DEFAULT_VALUE", defaultValue,13);
	}

	public static BeanPredicate defaultValueStartsWith(String defaultValue){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"DEFAULT_VALUE", defaultValue,10);
	}

	public static BeanPredicate defaultValueEqual(String defaultValue){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"DEFAULT_VALUE", defaultValue,0);
	}

	public static BeanPredicate defaultValueIn(List<String> defaultValue){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"DEFAULT_VALUE", defaultValue,8);
	}

	public static BeanPredicate defaultValueNotEqual(String defaultValue){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"DEFAULT_VALUE", defaultValue,1);
	}

	public static BeanPredicate defaultValueNotIn(List<String> defaultValue){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"DEFAULT_VALUE", defaultValue,9);
	}

	public static BeanPredicate buttonTextContains(String buttonText){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BUTTON_TEXT", buttonText,12);
	}

	public static BeanPredicate buttonTextEndsWith(String buttonText){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BUTTON_TEXT", buttonText,11);
	}

	public static BeanPredicate buttonTextNotContains(String buttonText){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BUTTON_TEXT", buttonText,13);
	}

	public static BeanPredicate buttonTextStartsWith(String buttonText){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BUTTON_TEXT", buttonText,10);
	}

	public static BeanPredicate buttonTextEqual(String buttonText){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BUTTON_TEXT", buttonText,0);
	}

	public static BeanPredicate buttonTextIn(List<String> buttonText){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BUTTON_TEXT", buttonText,8);
	}

	public static BeanPredicate buttonTextNotEqual(String buttonText){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BUTTON_TEXT", buttonText,1);
	}

	public static BeanPredicate buttonTextNotIn(List<String> buttonText){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BUTTON_TEXT", buttonText,9);
	}

	/**
	 * The Boolean columns get only Equal, In, NotEqual and NotIn factories, matching the four
	 * codes evaluate accepts for them.
	 */
	public static BeanPredicate isBrowseOptionEqual(Boolean isBrowseOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"IS_BROWSE_OPTION", isBrowseOption,0);
	}

	public static BeanPredicate isBrowseOptionIn(List<Boolean> isBrowseOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"IS_BROWSE_OPTION", isBrowseOption,8);
	}

	public static BeanPredicate isBrowseOptionNotEqual(Boolean isBrowseOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"IS_BROWSE_OPTION", isBrowseOption,1);
	}

	public static BeanPredicate isBrowseOptionNotIn(List<Boolean> isBrowseOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"IS_BROWSE_OPTION", isBrowseOption,9);
	}

	public static BeanPredicate isGoogledocOptionEqual(Boolean isGoogledocOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"IS_GOOGLEDOC_OPTION", isGoogledocOption,0);
	}

	public static BeanPredicate isGoogledocOptionIn(List<Boolean> isGoogledocOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"IS_GOOGLEDOC_OPTION", isGoogledocOption,8);
	}

	public static BeanPredicate isGoogledocOptionNotEqual(Boolean isGoogledocOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"IS_GOOGLEDOC_OPTION", isGoogledocOption,1);
	}

	public static BeanPredicate isGoogledocOptionNotIn(List<Boolean> isGoogledocOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"IS_GOOGLEDOC_OPTION", isGoogledocOption,9);
	}

	public static BeanPredicate isZohodocOptionEqual(Boolean isZohodocOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"IS_ZOHODOC_OPTION", isZohodocOption,0);
	}

	public static BeanPredicate isZohodocOptionIn(List<Boolean> isZohodocOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"IS_ZOHODOC_OPTION", isZohodocOption,8);
	}

	public static BeanPredicate isZohodocOptionNotEqual(Boolean isZohodocOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"IS_ZOHODOC_OPTION", isZohodocOption,1);
	}

	public static BeanPredicate isZohodocOptionNotIn(List<Boolean> isZohodocOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"IS_ZOHODOC_OPTION", isZohodocOption,9);
	}

	public static BeanPredicate browseOptionContains(String browseOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BROWSE_OPTION", browseOption,12);
	}

	public static BeanPredicate browseOptionEndsWith(String browseOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BROWSE_OPTION", browseOption,11);
	}

	public static BeanPredicate browseOptionNotContains(String browseOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BROWSE_OPTION", browseOption,13);
	}

	public static BeanPredicate browseOptionStartsWith(String browseOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BROWSE_OPTION", browseOption,10);
	}

	public static BeanPredicate browseOptionEqual(String browseOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BROWSE_OPTION", browseOption,0);
	}

	public static BeanPredicate browseOptionIn(List<String> browseOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BROWSE_OPTION", browseOption,8);
	}

	public static BeanPredicate browseOptionNotEqual(String browseOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BROWSE_OPTION", browseOption,1);
	}

	public static BeanPredicate browseOptionNotIn(List<String> browseOption){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"BROWSE_OPTION", browseOption,9);
	}

	/**
	 * FILE_COUNT gets the full numeric set of codes 0, 1 and 4 to 9, the same as TEXT_WIDTH and
	 * MAX_LENGTH.
	 */
	public static BeanPredicate fileCountEqual(Integer fileCount){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FILE_COUNT", fileCount,0);
	}

	public static BeanPredicate fileCountGreaterThanOrEqual(Integer fileCount){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FILE_COUNT", fileCount,4);
	}

	public static BeanPredicate fileCountGreaterThan(Integer fileCount){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FILE_COUNT", fileCount,5);
	}

	public static BeanPredicate fileCountIn(List<Integer> fileCount){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FILE_COUNT", fileCount,8);
	}

	public static BeanPredicate fileCountLessThanOrEqual(Integer fileCount){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FILE_COUNT", fileCount,6);
	}

	public static BeanPredicate fileCountLessThan(Integer fileCount){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FILE_COUNT", fileCount,7);
	}

	public static BeanPredicate fileCountNotEqual(Integer fileCount){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FILE_COUNT", fileCount,1);
	}

	public static BeanPredicate fileCountNotIn(List<Integer> fileCount){

		return new BeanPredicate(Form_File_Upload.class.getSimpleName(),"FILE_COUNT", fileCount,9);
	}

	/**
	 * Joins Form_Component as the base table to Form_File_Upload as the referenced table on
	 * FORM_COMPONENT_ID = FORM_COMPONENT_ID. joinType is passed through unchanged.
	 */
	public static Join getFormComponentIdJoin(int joinType){
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns  = new String[]{"FORM_COMPONENT_ID"};
		return new Join(Form_Component.class.getSimpleName(),Form_File_Upload.class.getSimpleName(),baseColumns,refColumns,joinType);
	}

	/**
	 * The same column pair with the roles swapped, so Form_File_Upload is the base table and
	 * Form_Component is the referenced one.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType){
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns  = new String[]{"FORM_COMPONENT_ID"};
		return new Join(Form_File_Upload.class.getSimpleName(),Form_Component.class.getSimpleName(),baseColumns,refColumns,joinType);
	}

	/**
	 * Same join as the two-table form, but each table may carry an alias. A null or empty alias
	 * leaves that table unaliased. For example, (type, "fc", null) gives Form_Component aliased fc
	 * joined to a plain Form_File_Upload.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns  = new String[]{"FORM_COMPONENT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(Form_Component.class.getSimpleName(),baseTableAlias) : new Table(Form_Component.class.getSimpleName());
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(Form_File_Upload.class.getSimpleName(),refTableAlias) : new Table(Form_File_Upload.class.getSimpleName());
		return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed form, baseTableAlias applies to Form_File_Upload and refTableAlias to
	 * Form_Component, the opposite of the non-reversed aliased method.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns  = new String[]{"FORM_COMPONENT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(Form_Component.class.getSimpleName(),refTableAlias) : new Table(Form_Component.class.getSimpleName());
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(Form_File_Upload.class.getSimpleName(),baseTableAlias) : new Table(Form_File_Upload.class.getSimpleName());
		return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	}
}
