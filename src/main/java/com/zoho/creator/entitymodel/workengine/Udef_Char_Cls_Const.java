/*
 * Maps one row of the Udef_Char_Cls_Const table into an in-memory entity held by an EntityDataSet.
 * The row is keyed by CHAR_CLASS_EXPR_ID and carries a CHAR_CLASS_CONSTANT string. Rows are loaded
 * through update, after which updateRelations resolves the matching User_Def_Char_Class from the
 * same data set and records the link. Static factories build BeanPredicate objects whose integer
 * codes are the ones evaluate dispatches on, and Join builders connect the table to
 * User_Def_Char_Class on the shared id column. Equality, hashing and the nested key class all rest
 * on the id alone, while writeExternal and readExternal carry only the two column values.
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

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity whose state is the two column values, a cached hash, the owning data set and a resolved
 * parent bean; the public no-arg constructor is needed because Externalizable recreates instances
 * through it before readExternal fills them.
 */
public class Udef_Char_Cls_Const implements Entity , java.io.Externalizable {

	/**
	 *  Field for serialVersionUID.
	 */
	static final long serialVersionUID = -2059783032L;

	/**
	 * Constructor for Udef_Char_Cls_Const
	 */
	public Udef_Char_Cls_Const(){
		// -1 marks the hash as not yet computed; hashCode relies on this sentinel.
		hashCode = -1;
	}
	
	/**
	 * Constructor for Udef_Char_Cls_Const
	 * @param parentDataSet - EntityDataSet
	 */
	public Udef_Char_Cls_Const(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode = -1;

	}


	/**
	 * Copies only the two column values into an entity bound to the given data set; the resolved
	 * parent bean is not carried over, so updateRelations must run again against the new set to
	 * restore the link, and the hash starts uncomputed.
	 */
	public Udef_Char_Cls_Const(EntityDataSet parentDataSet, Udef_Char_Cls_Const e) {
		this.parentDataSet=parentDataSet;
		hashCode = -1;
		this.charClassExprId= e.getCharClassExprId();
		this.charClassConstant= e.getCharClassConstant();
	}
	/**
	 * Field for parentDataSet,holds EntityDataSet
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Field for hashCode
	 */
	private int hashCode = -1;

	/**
	 * Field for Primary key
	 */
	private static String[] pkColumns = { "CHAR_CLASS_EXPR_ID" };
	/**
	 * Primary key class for Udef_Char_Cls_Const
	 */
	public static class UdefCharClsConstEntityKey implements Entity.EntityKey{
		
		/**
		 * Computed once in the constructor because the key never changes; for id 7, Long.hashCode
		 * gives 7.
		 */
		private final int hashCode;
		private final long charClassExprId;
		
		/**
		 * Constructor for UdefCharClsConstEntityKey
		 * @param charClassExprId - long
		 */
		public UdefCharClsConstEntityKey(long charClassExprId){
			this.charClassExprId=charClassExprId;			
			this.hashCode = Long.hashCode(charClassExprId);
		}
		
		/**
		 * Method to check equality
		 * @param SeqObj - Object
		 * @return boolean
		 */
		@Override
		public boolean equals(Object SeqObj){
			
			if(this == SeqObj) 
                return true;
		
			// Exact class comparison means a subclass instance never equals this key, even with
			// the same id.
			if(SeqObj == null || getClass() != SeqObj.getClass()) 
                return false;


			// Equality rests only on the id, matching the hash computed from it.
			UdefCharClsConstEntityKey passedEntityKey = (UdefCharClsConstEntityKey)SeqObj;
			if(this.charClassExprId != passedEntityKey.charClassExprId){
				return false;
			}
			return true;
		}		

		/**
		 * Method Generate Hash code
		 * @return int
		 */
		@Override
		public int hashCode(){
			return hashCode;
		}
		
		/**
		 * Method to generate String
		 * @return String
		 */
		@Override
		public String toString(){
			// Renders the id in brackets, so id 7 gives "[7]".
			return "["+charClassExprId+"]";
		}
	}
	
	/**
	 * Method to get Copy of the Entity
	 * @param parentDataSet - EntityDataSet
	 * @return Entity
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		// The copy is bound to the passed data set rather than this one's, so its relation lookups
		// go through that set.
		return new Udef_Char_Cls_Const(parentDataSet,this);
	}
	
	/**
	 * Method to get TableNameInDataBase
	 * @return String
	 */
	@Override
	public String getTableNameInDataBase(){
		return "Udef_Char_Cls_Const";
	}
	
	/**
	 * Method to get parentDataSet
	 * @return EntityDataSet
	 */
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	/**
	 * Method to set parentDataSet
	 * @param parentDataSet - EntityDataSet
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * Method to get PrimaryKey instance
	 * @return EntityKey
	 */
	@Override
	public EntityKey getPrimaryKey(){
		// The key constructor takes a primitive long, so unboxing a null charClassExprId here
		// throws NullPointerException; the id must be set first.
		return new UdefCharClsConstEntityKey(charClassExprId);
	}

	/**
	 * Method to get Row with PrimaryKey value
	 * @return Row
	 */
	@Override
	public Row getRowWithPK(){
		// Carries only the primary-key column, so the row identifies the record without the
		// constant value.
		Row row = new Row("Udef_Char_Cls_Const");
		row.set("CHAR_CLASS_EXPR_ID",charClassExprId);
		return row;
	}


	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		// A single condition on the id column is enough because pkColumns holds only
		// CHAR_CLASS_EXPR_ID.
		Column CHAR_CLASS_EXPR_IDColumn = new Column("Udef_Char_Cls_Const","CHAR_CLASS_EXPR_ID") ;
		pkCriteria = new Criteria(CHAR_CLASS_EXPR_IDColumn, charClassExprId,0);
		return pkCriteria;
	}

	/**
	 * Method to get PKColumnDetails
	 * @return String[]
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Method to check PrimaryKey
	 * @param columns - String[]
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String... columns){
		// Each passed name must be in pkColumns; ("CHAR_CLASS_EXPR_ID") gives true, adding
		// "CHAR_CLASS_CONSTANT" gives false, and an empty argument list gives true because the
		// loop never runs.
		for(int col_cntr=0;col_cntr<columns.length;col_cntr++){
			if(!(ArrayUtils.contains(pkColumns,columns[col_cntr]))){
				return false;
			}
		}
		return true;
	}

	/**
	 * Method to get the value of the column
	 * @param column - String
	 * @return Object
	 */
	 @Override
 	public Object get(String column){
		// Column names are matched exactly and case-sensitively; any other name, including null,
		// falls through to null, which callers cannot tell apart from a column whose value is
		// null.
		if("CHAR_CLASS_EXPR_ID".equals(column)){
			return getCharClassExprId();
		}
		else if("CHAR_CLASS_CONSTANT".equals(column)){
			return getCharClassConstant();
		}
		return null;
	}

	
	/**
	 * Wrapper types let null stand for an absent value, which equals, hashCode and writeExternal
	 * each handle separately.
	 */
	private Long charClassExprId;
	private String charClassConstant;	
	/**
	 * Filled by updateRelations with the User_Def_Char_Class whose id matches; null until then or
	 * when no match is found.
	 */
	private User_Def_Char_Class charClassExprIdBean;	

	/**
	 * Method to set CharClassExprId
	 * @param charClassExprId - Long
	 */
    public void setCharClassExprId(Long charClassExprId)    
    {
			this.charClassExprId = charClassExprId;
    }

	/**
	 * Method to Get CharClassExprId
	 * @return Long
	 */
	public  Long getCharClassExprId() 
	{
		return charClassExprId;
	}

	/**
	 * Method to set CharClassConstant
	 * @param charClassConstant - String
	 */
    public void setCharClassConstant(String charClassConstant)    
    {
			this.charClassConstant = charClassConstant;
    }

	/**
	 * Method to Get CharClassConstant
	 * @return String
	 */
	public  String getCharClassConstant() 
	{
		return charClassConstant;
	}

	public void setCharClassExprIdBean(User_Def_Char_Class charClassExprIdBean)    
	{
		this.charClassExprIdBean = charClassExprIdBean;
	}

	public User_Def_Char_Class getCharClassExprIdBean() 
	{
		return charClassExprIdBean;
	}

	/**
	 * Wraps the single id-equality predicate in an all-of combination, so it matches exactly the
	 * beans that charClassExprIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long charClassExprId){
		return  PredicateUtils.allPredicate(new Predicate[]{charClassExprIdEqual(charClassExprId)});
	}

	@Override
	 public void update(Row row) throws DataAccessException,IllegalArgumentException {
		// A null row is ignored rather than clearing the fields.
		if(row == null){
			return ;
		}
		// Rows from another table are rejected before any cast; the casts below throw
		// ClassCastException if the columns hold other types.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
		 	throw new IllegalArgumentException("Tablenames do not match");
	 	}
		this.setCharClassExprId((Long)row.get("CHAR_CLASS_EXPR_ID"));	
		this.setCharClassConstant((String)row.get("CHAR_CLASS_CONSTANT"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}		
		// Position 0 is CHAR_CLASS_EXPR_ID and 1 is CHAR_CLASS_CONSTANT; when only some values are
		// present, the missing ones keep their current values instead of becoming null.
		if(row.allColumnValuesPresent()){
			this.setCharClassExprId((Long)row.get(0));
			this.setCharClassConstant((String)row.get(1));
		}else{
			if(row.isColumnValuePresent(0)){
				this.setCharClassExprId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setCharClassConstant((String)row.get(1));
			}

		}
	}


	/**
	 * Must run after the id is loaded and while parentDataSet is set, since the lookup goes
	 * through it; with a null id nothing is looked up and the existing bean is left unchanged.
	 */
	@Override
	public  void updateRelations(){
		User_Def_Char_Class udefCharClsConstFkEntity = null;
		if(this.charClassExprId != null){
			// When CHAR_CLASS_EXPR_ID is the parent table's whole key, a direct key lookup is
			// used; otherwise the set is searched with an equality predicate on that column.
			if(User_Def_Char_Class.isPrimaryKey("CHAR_CLASS_EXPR_ID")){
				User_Def_Char_Class.UserDefCharClassEntityKey key = new User_Def_Char_Class.UserDefCharClassEntityKey(this.charClassExprId);
				udefCharClsConstFkEntity = (User_Def_Char_Class)(parentDataSet.getEntity("User_Def_Char_Class",key));
			}else{
				BeanPredicate udefCharClsConstFkPredicate = User_Def_Char_Class.charClassExprIdEqual(this.charClassExprId);
				udefCharClsConstFkEntity =(User_Def_Char_Class) (parentDataSet.getEntity(udefCharClsConstFkPredicate));
			}
		}
		// If no parent is found, the previous bean and relation index stay as they were.
		if(udefCharClsConstFkEntity != null){
			this.setCharClassExprIdBean(udefCharClsConstFkEntity);
			// Registers this entity under the parent for the CHAR_CLASS_EXPR_ID relation in the
			// data set's index.
			parentDataSet.updateRelationIndex(udefCharClsConstFkEntity,this,"CHAR_CLASS_EXPR_ID");
		}
	}

	/**
	 * Method to evaluate with value
	 * @param columnName - String
	 * @param colValue - Object
	 * @param predicateCode - int
	 * @return boolean
	 */
	@Override
	public boolean evaluate(String columnName, Object colValue, int predicateCode){
		// The predicate codes match those the static factories below pass to BeanPredicate;
		// charClassExprIdGreaterThan uses 5, which reaches greaterThan here, and codes 10 to 13
		// are handled only for the string column.
		if("CHAR_CLASS_EXPR_ID".equals(columnName)){
			switch(predicateCode){
				case 0:
					return BeanPredicateUtil.equal(getCharClassExprId(),colValue);
				case 1:
					return BeanPredicateUtil.notEqual(getCharClassExprId(),colValue);
				case 4:
					// Ordering and membership branches cast colValue, so a value of the wrong type
					// throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getCharClassExprId(),(Long)colValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getCharClassExprId(),(Long)colValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCharClassExprId(),(Long)colValue);
				case 7:
					return BeanPredicateUtil.lessThan(getCharClassExprId(),(Long)colValue);
				case 8:
					return BeanPredicateUtil.in(getCharClassExprId(),(java.util.Collection)colValue);
				case 9:
					return BeanPredicateUtil.notIn(getCharClassExprId(),(java.util.Collection)colValue);
			}
		}
		else if("CHAR_CLASS_CONSTANT".equals(columnName)){
			switch(predicateCode){
				case 0:
					return BeanPredicateUtil.equal(getCharClassConstant(),colValue);
				case 1:
					return BeanPredicateUtil.notEqual(getCharClassConstant(),colValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCharClassConstant(),(String)colValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getCharClassConstant(),(String)colValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCharClassConstant(),(String)colValue);
				case 7:
					return BeanPredicateUtil.lessThan(getCharClassConstant(),(String)colValue);
				case 8:
					return BeanPredicateUtil.in(getCharClassConstant(),(java.util.Collection)colValue);
				case 9:
					return BeanPredicateUtil.notIn(getCharClassConstant(),(java.util.Collection)colValue);
				case 10:
					return BeanPredicateUtil.startsWith(getCharClassConstant(),(String)colValue);
				case 11:
					return BeanPredicateUtil.endsWith(getCharClassConstant(),(String)colValue);
				case 12:
					return BeanPredicateUtil.contains(getCharClassConstant(),(String)colValue);
				case 13:
					return BeanPredicateUtil.notContains(getCharClassConstant(),(String)colValue);
			}
		}
		// Reached for an unknown column or an unhandled code such as 2 or 3.
		return false;
	}


	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this  == object){
			return true;
		}
		if(!(object instanceof Udef_Char_Cls_Const)){
			return false;
		}
		Udef_Char_Cls_Const passedUdef_Char_Cls_Const = (Udef_Char_Cls_Const)object;

 		// Only the id takes part in equality; two entities with null ids count as equal whatever
 		// their constants, which agrees with both hashing to -1.
 		boolean isPassedCharClassExprIdNull = passedUdef_Char_Cls_Const.getCharClassExprId()==null;
 		boolean isThisCharClassExprIdNull = this.charClassExprId == null;
 		if(	isPassedCharClassExprIdNull || isThisCharClassExprIdNull){
 			if(isPassedCharClassExprIdNull != isThisCharClassExprIdNull){
 				return false;
 			}
 		}else{
 			if(!(passedUdef_Char_Cls_Const.getCharClassExprId().equals(this.charClassExprId))){
 				return false;
 			}
 		}
		return true;
	}

	@Override
	public int hashCode(){
		// computed once from the primary key and cached in the field
		if(hashCode == -1){
			// The sum starts from the -1 sentinel, so id 7 yields 6; a null id, or id 0 whose sum
			// is again -1, leaves the sentinel and the check repeats on each call with the same
			// result. Once set, the cached value stays after later setCharClassExprId calls.
			if(this.charClassExprId != null){
				hashCode = hashCode+this.charClassExprId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Method to generate String
	 * @see java.lang.Object#toString()
	 */
	@Override
    public String toString() 
	{ 
		final String equal = "="; 
		final String comma = ","; 
		final StringBuilder sb = new StringBuilder("");

		// Produces text such as
		// Udef_Char_Cls_Const={CHAR_CLASS_EXPR_ID=7,CHAR_CLASS_CONSTANT=null}, with null values
		// printed as the word null.
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("CHAR_CLASS_EXPR_ID").append(equal).append(getCharClassExprId()).append(comma);
		sb.append("CHAR_CLASS_CONSTANT").append(equal).append(getCharClassConstant());
		sb.append("}");

        return sb.toString();
	}

	/**
	 * Writes each field as a one-byte marker, 'p' for null or 's' followed by the value, in
	 * id-then-constant order that readExternal must mirror; the data set, bean and hash are not
	 * written, and writeUTF throws UTFDataFormatException for strings over 65535 encoded bytes.
	 */
	@Override
    public void writeExternal(java.io.ObjectOutput out) throws IOException 
	{         
		if(charClassExprId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(charClassExprId);
		}
		if(charClassConstant == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(charClassConstant);
		}
	}     
	@Override
    public void readExternal(java.io.ObjectInput in)throws IOException,ClassNotFoundException 
	{
		// Any marker other than 'p' is read as present; for a 'p' marker the field keeps its
		// existing value, which is null on a freshly constructed instance.
		if(in.readByte() != 'p'){
			this.charClassExprId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.charClassConstant = in.readUTF();
		}
	}
 

	/**
	 * Each factory binds the table, one column, the value and a predicate code that evaluate
	 * interprets; the List-taking factories use the in and not-in codes 8 and 9.
	 */
	public static BeanPredicate charClassExprIdEqual(Long charClassExprId){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_EXPR_ID",charClassExprId,0); 
	}

	public static BeanPredicate charClassExprIdGreaterThanOrEqual(Long charClassExprId){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_EXPR_ID",charClassExprId,4); 
	}

	public static BeanPredicate charClassExprIdGreaterThan(Long charClassExprId){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_EXPR_ID",charClassExprId,5); 
	}

	public static BeanPredicate charClassExprIdIn(List<Long> charClassExprId){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_EXPR_ID",charClassExprId,8); 
	}

	public static BeanPredicate charClassExprIdLessThanOrEqual(Long charClassExprId){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_EXPR_ID",charClassExprId,6); 
	}

	public static BeanPredicate charClassExprIdLessThan(Long charClassExprId){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_EXPR_ID",charClassExprId,7); 
	}

	public static BeanPredicate charClassExprIdNotEqual(Long charClassExprId){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_EXPR_ID",charClassExprId,1); 
	}

	public static BeanPredicate charClassExprIdNotIn(List<Long> charClassExprId){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_EXPR_ID",charClassExprId,9); 
	}

	public static BeanPredicate charClassConstantContains(String charClassConstant){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_CONSTANT",charClassConstant,12); 
	}

	public static BeanPredicate charClassConstantEndsWith(String charClassConstant){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_CONSTANT",charClassConstant,11); 
	}

	public static BeanPredicate charClassConstantNotContains(String charClassConstant){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_CONSTANT",charClassConstant,13); 
	}

	public static BeanPredicate charClassConstantStartsWith(String charClassConstant){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_CONSTANT",charClassConstant,10); 
	}

	public static BeanPredicate charClassConstantEqual(String charClassConstant){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_CONSTANT",charClassConstant,0); 
	}

	public static BeanPredicate charClassConstantIn(List<String> charClassConstant){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_CONSTANT",charClassConstant,8); 
	}

	public static BeanPredicate charClassConstantNotEqual(String charClassConstant){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_CONSTANT",charClassConstant,1); 
	}

	public static BeanPredicate charClassConstantNotIn(List<String> charClassConstant){
		return new BeanPredicate("Udef_Char_Cls_Const","CHAR_CLASS_CONSTANT",charClassConstant,9); 
	}


	/**
	 * Joins with User_Def_Char_Class as source and this table as reference, matching
	 * CHAR_CLASS_EXPR_ID on both sides; joinType is passed straight to Join.
	 */
	public static Join getCharClassExprIdJoin(int joinType){
		String[] srcColumns = {"CHAR_CLASS_EXPR_ID"};
		String[] refColumns = {"CHAR_CLASS_EXPR_ID"};
		return  new Join("User_Def_Char_Class","Udef_Char_Cls_Const",srcColumns,refColumns,joinType);
	}
	
	/**
	 * Same column pairing with the two tables swapped, so this table becomes the source.
	 */
	public static Join getReversedCharClassExprIdJoin(int joinType){
		String[] refColumns = {"CHAR_CLASS_EXPR_ID"};
		String[] srcColumns = {"CHAR_CLASS_EXPR_ID"};
		return  new Join("Udef_Char_Cls_Const","User_Def_Char_Class",srcColumns,refColumns,joinType);
	}
	public static Join getCharClassExprIdJoin(int joinType, String SourceTableAlias, String ReferenceTableAlias){
		String[] srcColumns = {"CHAR_CLASS_EXPR_ID"};
		String[] refColumns = {"CHAR_CLASS_EXPR_ID"};
		Table srcTable = null;
		Table refTable = null;
		// A null or empty alias yields an unaliased table, so callers can alias either side alone.
		if(SourceTableAlias != null && !SourceTableAlias.isEmpty()){
			srcTable = new Table("User_Def_Char_Class",SourceTableAlias);
		}
		else {
			srcTable = new Table("User_Def_Char_Class");
		}
		if(ReferenceTableAlias != null && !ReferenceTableAlias.isEmpty()){
			refTable = new Table("Udef_Char_Cls_Const",ReferenceTableAlias);
		}
		else {
			refTable = new Table("Udef_Char_Cls_Const");
		}
		return new Join(srcTable,refTable,srcColumns,refColumns,joinType);
	}

	/**
	 * Mirrors the aliased builder above with the tables swapped, so SourceTableAlias now applies
	 * to this table.
	 */
	public static Join getReversedCharClassExprIdJoin(int joinType, String SourceTableAlias, String ReferenceTableAlias){
		String[] refColumns = {"CHAR_CLASS_EXPR_ID"};
		String[] srcColumns = {"CHAR_CLASS_EXPR_ID"};
		Table srcTable = null;
		Table refTable = null;
		if(SourceTableAlias != null && !SourceTableAlias.isEmpty()){
			srcTable = new Table("Udef_Char_Cls_Const",SourceTableAlias);
		}
		else {
			srcTable = new Table("Udef_Char_Cls_Const");
		}
		if(ReferenceTableAlias != null && !ReferenceTableAlias.isEmpty()){
			refTable = new Table("User_Def_Char_Class",ReferenceTableAlias);
		}
		else {
			refTable = new Table("User_Def_Char_Class");
		}
		return new Join(srcTable,refTable,srcColumns,refColumns,joinType);
	}

}
