/*
 * Holds one row of the Personality_Variables table in memory as three columns, with TEMPLATE_ID
 * and VARIABLE_NAME together forming its composite key. Values come in through the two update
 * methods or readExternal. They go out through get, writeExternal and toString. evaluate and the
 * static BeanPredicate factories share one set of numeric condition codes, so an in-memory filter
 * and a query agree on meaning. updateRelations finds the DataObj_Variables record with the same
 * key pair in the parent data set and links to it. equals, hashCode and the nested key class use
 * only the two key columns, never PERSONALITY_NAME.
 */
package com.zoho.creator.entitymodel.workengine;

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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Personality_Variables implements Entity, Externalizable
 {
	static final long serialVersionUID = 1369340250L;
    /**
     * Cached hash that starts at -1. hashCode fills it on its first call, and -1 means not yet
     * computed.
     */
    private int hashCode = -1;
    /**
     * The data set that owns this entity. updateRelations looks up related records through it, so
     * it must be set before that method runs.
     */
    private EntityDataSet parentDataSet;


    /**
     * Externalizable rebuilds an instance by calling this public no-arg constructor and then
     * readExternal, so the constructor must stay public and must take no arguments.
     */
    public Personality_Variables() {
		super();
		this.hashCode = -1;
	}
	
	public Personality_Variables(EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the three column values into a new owner. The related DataObj_Variables bean is
	 * not carried over, and the cached hash starts again at -1.
	 */
	public Personality_Variables(EntityDataSet parentDataSet, Personality_Variables passedPersonality_Variables) {
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

        templateId = passedPersonality_Variables.getTemplateId();
        variableName = passedPersonality_Variables.getVariableName();
        personalityName = passedPersonality_Variables.getPersonalityName();

	}
			//primary key usage handling start
	public static class PersonalityVariablesEntityKey implements Entity.EntityKey {
		
		/**
		 * Computed once in the constructor as -1 plus the hashes of both parts, because both parts
		 * are final.
		 */
		private final int hashcode;
		
		private final long templateId;
		private final String variableName;
		

		/**
		 * Expects exactly two values in key-column order: a Long, then a String. Any other count
		 * throws. A null first value fails when unboxed into the long field, and a null name fails
		 * at hashCode(), so both parts must be non-null.
		 */
		protected PersonalityVariablesEntityKey(Object ...pkColArray) {
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			
			this.templateId = (Long)pkColArray[0];
			this.variableName = (String)pkColArray[1];

			// Example: templateId 5 and variableName "a" give -1 + Long.hashCode(5) +
			// "a".hashCode() = -1 + 5 + 97 = 101. The entity's own hashCode gives the same 101 for
			// that pair.
			int hashValue = -1;
			
			hashValue += Long.hashCode(templateId);
			hashValue += this.variableName.hashCode();
			hashcode = hashValue;
		}
		
		public PersonalityVariablesEntityKey(long templateId, String variableName) {
			this.templateId = templateId;
			this.variableName = variableName;
			int hashValue = -1;

			hashValue += Long.hashCode(templateId);
			hashValue += this.variableName.hashCode();
			hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object){
			if(object == null) {
				return false;
			}
			if(this == object) {
				return true;
			}
			if( !(object instanceof PersonalityVariablesEntityKey) ) {
				return false;
			}
			
			PersonalityVariablesEntityKey passedEntityKey = (PersonalityVariablesEntityKey)object;
			
			if(this.templateId != passedEntityKey.templateId) {
				return false;
			}
			if( !Objects.equals( this.variableName,passedEntityKey.variableName ) ) {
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
			sb.append("[").append(templateId);
			sb.append(",").append(variableName);
			sb.append("]");
			return sb.toString();
		}
	}
	//primary key usage handling end
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		Personality_Variables copyPersonality_Variables = new Personality_Variables(parentDataSet, this);
		return copyPersonality_Variables;
	}

	@Override
	public String getTableNameInDataBase() {
		return "Personality_Variables";
	}

	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// Builds the key through the varargs constructor, so a null templateId or variableName
		// makes this method throw.
		Object[] pkValues = new Object[2];
		pkValues[0] = templateId;
		pkValues[1] = variableName;
		return new PersonalityVariablesEntityKey(pkValues);
	}	

	@Override
	public Row getRowWithPK()
	{
		Row pkRow = new Row("Personality_Variables");
		pkRow.set("TEMPLATE_ID",templateId);
		pkRow.set("VARIABLE_NAME",variableName);
		return pkRow;
	}	

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Comparator 0 is used for both columns, the same code evaluate treats as equality. The
		// two conditions are joined with and, so a matching row must agree on both key columns.
		Criteria keyCriteria = null;
		Predicate pkPredicates[] = new Predicate[2];		
		Column templateIdColumn = new Column("Personality_Variables","TEMPLATE_ID");
		keyCriteria = new Criteria(templateIdColumn,templateId,0);
		Column variableNameColumn = new Column("Personality_Variables","VARIABLE_NAME");
		keyCriteria = keyCriteria.and(new Criteria(variableNameColumn,variableName,0));

		return keyCriteria;
	}
	
	//primary key usage handling start
	private static String[] pkColumns = {"TEMPLATE_ID","VARIABLE_NAME"};

	/**
	 * Returns the shared static array itself, not a copy, so a caller that writes into it changes
	 * what isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true when every given name is a key column, not only when all key columns are given.
	 * For example, ("TEMPLATE_ID") alone returns true, and an empty argument list also returns
	 * true.
	 */
	public static boolean isPrimaryKey(String ...keys){
		for(int i=0;i<keys.length;i++){
			if( !ArrayUtils.contains(pkColumns,keys[i]) ){
				return false;
			}
		}
		return true;
	}
   //primary key usage handling end

	@Override
	public Object get( String columnName ){
		if("TEMPLATE_ID".equals(columnName)){
			return getTemplateId();
		}
		if("VARIABLE_NAME".equals(columnName)){
			return getVariableName();
		}
		if("PERSONALITY_NAME".equals(columnName)){
			return getPersonalityName();
		}
		return null;
	}
	private Long templateId;		
	private String variableName;		
	private String personalityName;		

	/**
	 * The related DataObj_Variables record that shares this row's key pair. Only updateRelations
	 * or the setter fills it.
	 */
	private DataObj_Variables templateIdVariableNameBean;

         
 	/**
	 * This method is used to set the data value to TEMPLATE_ID column of Personality_Variables table.
	 */
	public void setTemplateId(Long  templateId){
		this.templateId = templateId;
	}
         
        /**
	 * This method is used to get the data value to TEMPLATE_ID column of Personality_Variables table.
	 */
	public Long  getTemplateId(){
		return this.templateId;
	}
         
         
 	/**
	 * This method is used to set the data value to VARIABLE_NAME column of Personality_Variables table.
	 */
	public void setVariableName(String  variableName){
		this.variableName = variableName;
	}
         
        /**
	 * This method is used to get the data value to VARIABLE_NAME column of Personality_Variables table.
	 */
	public String  getVariableName(){
		return this.variableName;
	}
         
         
 	/**
	 * This method is used to set the data value to PERSONALITY_NAME column of Personality_Variables table.
	 * Personality name.
	 */
	public void setPersonalityName(String  personalityName){
		this.personalityName = personalityName;
	}
         
        /**
	 * This method is used to get the data value to PERSONALITY_NAME column of Personality_Variables table.
	 */
	public String  getPersonalityName(){
		return this.personalityName;
	}
         
         
         
         
	public void setTemplateIdVariableNameBean( DataObj_Variables dats )
	{
		templateIdVariableNameBean = dats;
	}
	public DataObj_Variables getTemplateIdVariableNameBean()
	{
		return templateIdVariableNameBean;
	}
         
     
	/**
	 * Joins the two equality predicates with commons-collections allPredicate, so an object
	 * matches only when both key columns are equal.
	 */
	public static Predicate getPKPredicate( Long templateId,String variableName )
	{
	    Predicate predicateArray[] = new Predicate[2];	
	    predicateArray[0] = templateIdEqual( templateId );
	    predicateArray[1] = variableNameEqual( variableName );

	    return PredicateUtils.allPredicate( predicateArray );
	}	
	

	@Override
	public void update( Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}	
		setTemplateId((Long)row.get("TEMPLATE_ID"));		
		setVariableName((String)row.get("VARIABLE_NAME"));		
		setPersonalityName((String)row.get("PERSONALITY_NAME"));		
	}	
	

	@Override
	public void update( EntityRow sourceRow ) throws SQLException
	{
		if(sourceRow!=null){
			if( !sourceRow.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if( sourceRow.allColumnValuesPresent() ){
				setTemplateId((Long)sourceRow.get( 0 ));
				setVariableName((String)sourceRow.get( 1 ));
				setPersonalityName((String)sourceRow.get( 2 ));
			}else{
				// For a partial row, only the columns that are present are copied. The other
				// fields keep their current values rather than becoming null.
				if( sourceRow.isColumnValuePresent(0) ){
					setTemplateId((Long)sourceRow.get( 0 ));
				}
				if( sourceRow.isColumnValuePresent(1) ){
					setVariableName((String)sourceRow.get( 1 ));
				}
				if( sourceRow.isColumnValuePresent(2) ){
					setPersonalityName((String)sourceRow.get( 2 ));
				}
			}
		}
	}	
	

	@Override
	public void updateRelations()
	{

		DataObj_Variables dats = null;
		//Below code for getting referred record from DataObj_Variables
		if( getTemplateId() != null && getVariableName() != null )
		{
			// If DataObj_Variables reports these two columns as its key, a direct key lookup is
			// used. Otherwise the code falls back to a search by predicate on both columns.
			if(DataObj_Variables.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME")){
				DataObj_Variables.DataObjVariablesEntityKey pk = new DataObj_Variables.DataObjVariablesEntityKey(getTemplateId().longValue(),getVariableName());
				dats = (DataObj_Variables)parentDataSet.getEntity("DataObj_Variables",pk);
			}
			else{
				BeanPredicate dataObjVariablesPredicate = BeanPredicate.allPredicate(new BeanPredicate[] { DataObj_Variables.templateIdEqual( getTemplateId() ),DataObj_Variables.variableNameEqual( getVariableName() ) });
				dats = (DataObj_Variables)parentDataSet.getEntity(dataObjVariablesPredicate);
			}
		}
		if( dats != null )
		{
			setTemplateIdVariableNameBean( dats );
			// Records the link in the parent data set's relation index under both key columns, so
			// the data set can go from the referenced record back to this one.
			parentDataSet.updateRelationIndex(dats, this, "TEMPLATE_ID","VARIABLE_NAME");
		}
	}
	

    @Override
    public boolean evaluate(String columnName, Object value, int condition) {
        if("TEMPLATE_ID".equals(columnName)){
            // The numeric TEMPLATE_ID column accepts only codes 0 to 9. Codes 4 to 7 cast the
            // value to Long, and codes 8 and 9 cast it to a Collection, so a value of the wrong
            // type throws ClassCastException.
            switch(condition){
                case 0:
                    return BeanPredicateUtil.equal(getTemplateId() , value);
                case 1:
                    return BeanPredicateUtil.notEqual(getTemplateId() , value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getTemplateId() , (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getTemplateId() , (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getTemplateId() , (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getTemplateId() , (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getTemplateId() , (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getTemplateId() , (Collection) value);
            }
        }
        else
        if("VARIABLE_NAME".equals(columnName)){
            // The string columns add the text codes 10 to 13, and each of those casts the value to
            // String.
            switch(condition){
                case 0:
                    return BeanPredicateUtil.equal(getVariableName() , value);
                case 1:
                    return BeanPredicateUtil.notEqual(getVariableName() , value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getVariableName() , (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getVariableName() , (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getVariableName() , (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getVariableName() , (String) value);
                case 8:
                    return BeanPredicateUtil.in(getVariableName() , (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getVariableName() , (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getVariableName() , (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getVariableName() , (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getVariableName() , (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getVariableName() , (String) value);
            }
        }
        else
        if("PERSONALITY_NAME".equals(columnName)){
            switch(condition){
                case 0:
                    return BeanPredicateUtil.equal(getPersonalityName() , value);
                case 1:
                    return BeanPredicateUtil.notEqual(getPersonalityName() , value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPersonalityName() , (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getPersonalityName() , (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPersonalityName() , (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getPersonalityName() , (String) value);
                case 8:
                    return BeanPredicateUtil.in(getPersonalityName() , (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getPersonalityName() , (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getPersonalityName() , (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getPersonalityName() , (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getPersonalityName() , (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getPersonalityName() , (String) value);
            }
        }
        return false;
    }
	
	@Override
    public boolean equals(Object object) {
        if( object == null ){
            return false;
        }
        if( this == object ){
            return true;
        }
        if( !(object instanceof Personality_Variables) ){
            return false;
        }
        Personality_Variables entity = (Personality_Variables)object;
		// Each key field has the same three cases. If both are non-null, the values are compared
		// with equals. If exactly one is null, the result is false. If both are null, that field
		// matches.
		boolean isPassedValueNull,isThisValueNull; 
		isPassedValueNull = entity.getTemplateId() == null;
	    isThisValueNull = this.templateId == null;
        if( !isPassedValueNull && !isThisValueNull )
        {
			if(!entity.getTemplateId().equals( this.templateId )){
				return false;
			}
		}
		else 
		if( isPassedValueNull != isThisValueNull )
		{
			return false;
		} 
		isPassedValueNull = entity.getVariableName() == null;
	    isThisValueNull = this.variableName == null;
        if( !isPassedValueNull && !isThisValueNull )
        {
			if(!entity.getVariableName().equals( this.variableName )){
				return false;
			}
		}
		else 
		if( isPassedValueNull != isThisValueNull )
		{
			return false;
		} 
         
        return true;
    }
    
	@Override
	public int hashCode(){
		if(hashCode == -1){
			
		if(templateId != null){
			hashCode += templateId.hashCode();
		}
		if(variableName != null){
			hashCode += variableName.hashCode();
		}
         	}
        return hashCode;
	}
	
	@Override
	public String toString() {
		String EQUAL = "=";
		String COMMA = ",";
		String CURLY_OPEN = "{";
		String CURLY_CLOSE = "}";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append(CURLY_OPEN);
		sb.append("TEMPLATE_ID");
		sb.append(EQUAL);
		sb.append(getTemplateId());
		sb.append(COMMA);
		sb.append("VARIABLE_NAME");
		sb.append(EQUAL);
		sb.append(getVariableName());
		sb.append(COMMA);
		sb.append("PERSONALITY_NAME");
		sb.append(EQUAL);
		sb.append(getPersonalityName());
		sb.append(CURLY_CLOSE);
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if(templateId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(templateId);
		}
		if(variableName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
			// bytes, so very long names cannot be written this way.
			out.writeUTF(variableName);
		}
		if(personalityName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(personalityName);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		byte templateIdInfo = in.readByte();
		if(templateIdInfo != 'p'){
			this.templateId =(Long)in.readLong();
		}
		byte variableNameInfo = in.readByte();
		if(variableNameInfo != 'p'){
			this.variableName =(String)in.readUTF();
		}
		byte personalityNameInfo = in.readByte();
		if(personalityNameInfo != 'p'){
			this.personalityName =(String)in.readUTF();
		}
	}
	
	/**
	 * Each factory below builds a predicate with the same table and column names and the same
	 * condition codes that evaluate uses. For example, templateIdEqual uses code 0 and
	 * templateIdIn uses code 8.
	 */
	public static BeanPredicate templateIdEqual( Long templateId )
	{
		return new BeanPredicate("Personality_Variables","TEMPLATE_ID",templateId,0);
	}
	public static BeanPredicate templateIdGreaterThanOrEqual( Long templateId )
	{
		return new BeanPredicate("Personality_Variables","TEMPLATE_ID",templateId,4);
	}
	public static BeanPredicate templateIdGreaterThan( Long templateId )
	{
		return new BeanPredicate("Personality_Variables","TEMPLATE_ID",templateId,5);
	}
	/**
	 * The list-taking factories pass the whole list as the value, to match evaluate's Collection
	 * cast for codes 8 and 9.
	 */
	public static BeanPredicate templateIdIn( List<Long> templateIdList )
	{
		return new BeanPredicate("Personality_Variables","TEMPLATE_ID",templateIdList,8);
	}
	public static BeanPredicate templateIdLessThanOrEqual( Long templateId )
	{
		return new BeanPredicate("Personality_Variables","TEMPLATE_ID",templateId,6);
	}
	public static BeanPredicate templateIdLessThan( Long templateId )
	{
		return new BeanPredicate("Personality_Variables","TEMPLATE_ID",templateId,7);
	}
	public static BeanPredicate templateIdNotEqual( Long templateId )
	{
		return new BeanPredicate("Personality_Variables","TEMPLATE_ID",templateId,1);
	}
	public static BeanPredicate templateIdNotIn( List<Long> templateIdList )
	{
		return new BeanPredicate("Personality_Variables","TEMPLATE_ID",templateIdList,9);
	}
	/**
	 * The text-match factories, codes 10 to 13, exist only for the two string columns, just as the
	 * text codes exist only for those columns in evaluate.
	 */
	public static BeanPredicate variableNameContains( String variableName )
	{
		return new BeanPredicate("Personality_Variables","VARIABLE_NAME",variableName,12);
	}
	public static BeanPredicate variableNameEndsWith( String variableName )
	{
		return new BeanPredicate("Personality_Variables","VARIABLE_NAME",variableName,11);
	}
	public static BeanPredicate variableNameNotContains( String variableName )
	{
		return new BeanPredicate("Personality_Variables","VARIABLE_NAME",variableName,13);
	}
	public static BeanPredicate variableNameStartsWith( String variableName )
	{
		return new BeanPredicate("Personality_Variables","VARIABLE_NAME",variableName,10);
	}
	public static BeanPredicate variableNameEqual( String variableName )
	{
		return new BeanPredicate("Personality_Variables","VARIABLE_NAME",variableName,0);
	}
	public static BeanPredicate variableNameIn( List<String> variableNameList )
	{
		return new BeanPredicate("Personality_Variables","VARIABLE_NAME",variableNameList,8);
	}
	public static BeanPredicate variableNameNotEqual( String variableName )
	{
		return new BeanPredicate("Personality_Variables","VARIABLE_NAME",variableName,1);
	}
	public static BeanPredicate variableNameNotIn( List<String> variableNameList )
	{
		return new BeanPredicate("Personality_Variables","VARIABLE_NAME",variableNameList,9);
	}
	public static BeanPredicate personalityNameContains( String personalityName )
	{
		return new BeanPredicate("Personality_Variables","PERSONALITY_NAME",personalityName,12);
	}
	public static BeanPredicate personalityNameEndsWith( String personalityName )
	{
		return new BeanPredicate("Personality_Variables","PERSONALITY_NAME",personalityName,11);
	}
	public static BeanPredicate personalityNameNotContains( String personalityName )
	{
		return new BeanPredicate("Personality_Variables","PERSONALITY_NAME",personalityName,13);
	}
	public static BeanPredicate personalityNameStartsWith( String personalityName )
	{
		return new BeanPredicate("Personality_Variables","PERSONALITY_NAME",personalityName,10);
	}
	public static BeanPredicate personalityNameEqual( String personalityName )
	{
		return new BeanPredicate("Personality_Variables","PERSONALITY_NAME",personalityName,0);
	}
	public static BeanPredicate personalityNameIn( List<String> personalityNameList )
	{
		return new BeanPredicate("Personality_Variables","PERSONALITY_NAME",personalityNameList,8);
	}
	public static BeanPredicate personalityNameNotEqual( String personalityName )
	{
		return new BeanPredicate("Personality_Variables","PERSONALITY_NAME",personalityName,1);
	}
	public static BeanPredicate personalityNameNotIn( List<String> personalityNameList )
	{
		return new BeanPredicate("Personality_Variables","PERSONALITY_NAME",personalityNameList,9);
	}
	
	/**
	 * DataObj_Variables is the join's base table and Personality_Variables is the referenced
	 * table. The two key columns pair up by position, and both sides use the same names.
	 */
	public static Join getTemplateIdVariableNameJoin( int jointype )
	{
		String fkcolumns[] = { "TEMPLATE_ID","VARIABLE_NAME" };
		String refpkcolumns[] = { "TEMPLATE_ID","VARIABLE_NAME" };
			return new Join("DataObj_Variables","Personality_Variables",fkcolumns,refpkcolumns,jointype);
	}
	
	/**
	 * Same column pairs as above, but Personality_Variables becomes the first table of the join.
	 */
	public static Join getReversedTemplateIdVariableNameJoin( int jointype )
	{
		String refpkcolumns[] = { "TEMPLATE_ID","VARIABLE_NAME" };
		String fkcolumns[] = { "TEMPLATE_ID","VARIABLE_NAME" };
			return new Join("Personality_Variables","DataObj_Variables",fkcolumns,refpkcolumns,jointype);
	}
	
	/**
	 * A null or empty alias means the table is used without an alias. baseTableAlias applies to
	 * DataObj_Variables and referenceTableAlias applies to Personality_Variables.
	 */
	public static Join getTemplateIdVariableNameJoin( int jointype, String baseTableAlias, String referenceTableAlias )
	{
		String fkcolumns[] = { "TEMPLATE_ID","VARIABLE_NAME" };
		String refpkcolumns[] = { "TEMPLATE_ID","VARIABLE_NAME" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("DataObj_Variables"):new Table("DataObj_Variables",baseTableAlias);
		Table referenceTable = (referenceTableAlias == null || referenceTableAlias.isEmpty())?new Table("Personality_Variables"):new Table("Personality_Variables",referenceTableAlias);
			return new Join(baseTable,referenceTable,fkcolumns,refpkcolumns,jointype);
	}
	
	public static Join getReversedTemplateIdVariableNameJoin( int jointype, String baseTableAlias, String referenceTableAlias )
	{
		String refpkcolumns[] = { "TEMPLATE_ID","VARIABLE_NAME" };
		String fkcolumns[] = { "TEMPLATE_ID","VARIABLE_NAME" };
		// Here referenceTableAlias is applied to DataObj_Variables and baseTableAlias to
		// Personality_Variables. The Join is then built with Personality_Variables first, so
		// baseTableAlias always names the join's first table.
		Table baseTable = (referenceTableAlias == null || referenceTableAlias.isEmpty())?new Table("DataObj_Variables"):new Table("DataObj_Variables",referenceTableAlias);
		Table referenceTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Personality_Variables"):new Table("Personality_Variables",baseTableAlias);
			return new Join(referenceTable,baseTable,fkcolumns,refpkcolumns,jointype);
    }
}
