/*
 * Maps one row of the ZRTable_Select_Columns table, keyed by COLUMN_ID, to an in-memory entity
 * that holds three nullable Long ids and two linked beans. Values come in through the setters, the
 * two update methods or readExternal, and go out through get, toString and writeExternal. Once the
 * owning EntityDataSet is set, updateRelations resolves COLUMN_ID and VIEW_COMPONENT_ID to
 * ZRTable_Columns and View_Component entities in that set and records each link in the set's
 * relation index. Static helpers build BeanPredicates, primary-key criteria and query Joins
 * against those two tables, using the same numeric operator codes that evaluate interprets.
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

public class ZRTable_Select_Columns implements Entity,Externalizable{

	static final long serialVersionUID = -782710793L;
	/**
	 * Cached hash; -1 means not yet computed. Every constructor resets it to -1 so that hashCode
	 * derives it from columnId on first use.
	 */
	private  int hashCode = -1;
	/**
	 * Owning data set. updateRelations reads it to look up referenced entities, so it must be set
	 * before that method runs whenever either foreign id is non-null.
	 */
	private  EntityDataSet parentDataSet;

	public ZRTable_Select_Columns(){
		hashCode = -1;
	}

	public ZRTable_Select_Columns(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three id values. The linked beans are not copied and the cached hash starts
	 * over, so a copy needs updateRelations against its new data set to regain its bean links.
	 */
	public ZRTable_Select_Columns(EntityDataSet parentDataSet,ZRTable_Select_Columns e){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		viewComponentId = e.getViewComponentId();
		columnId = e.getColumnId();
		subviewComponentId = e.getSubviewComponentId();

	}

	/**
	 * Value key holding only the primary key column. Its hash is computed once in the constructor
	 * from Long.hashCode, and equals requires the exact same class and the same columnId, so a key
	 * made here never equals a key of another entity type.
	 */
	public static class ZRTableSelectColumnsEntityKey implements EntityKey {
	
		private final int hashCode;

		private final long columnId; // PK

		public ZRTableSelectColumnsEntityKey(long columnId) {

			this.columnId = columnId;

			hashCode	= Long.hashCode(columnId) ;
		}

		@Override
		public boolean equals(Object object){
			if(this == object) {
				return true;
			}
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			ZRTableSelectColumnsEntityKey passedEntityKey = (ZRTableSelectColumnsEntityKey) object;
			if(this.columnId != passedEntityKey.columnId){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		/**
		 * Renders the key as the id in brackets, e.g. columnId 42 gives "[42]".
		 */
		@Override
		public String toString() {
			StringBuilder builder =  new StringBuilder();
			builder.append("[");
			builder.append(columnId);
			builder.append("]");
			return builder.toString();
		}
	}

	/**
	 * The copy is bound to the given data set, not to this entity's data set.
	 */
	public  Entity getCopy(EntityDataSet parentDataSet){
		return new ZRTable_Select_Columns(parentDataSet , this);
	}
	
	public  String getTableNameInDataBase(){
		return "ZRTable_Select_Columns";
	}

	public  EntityDataSet getParentDataSet(){
		return parentDataSet;

	}
	public  void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;

	}

	/**
	 * The key constructor takes a primitive long, so columnId must be non-null here or unboxing
	 * throws a NullPointerException.
	 */
	public  EntityKey getPrimaryKey(){
		return new ZRTableSelectColumnsEntityKey(this.columnId);
	}

	/**
	 * The returned row carries only the primary key column and no other values.
	 */
	public  Row getRowWithPK(){
		Row row =  new Row("ZRTable_Select_Columns");
		row.set("COLUMN_ID", columnId);
		return row;
	}
	public  Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;

		Column COLUMN_IDColumn = new Column("ZRTable_Select_Columns", "COLUMN_ID");
		// The third argument is comparison code 0, the same code evaluate treats as equality, so
		// the criteria matches the row whose COLUMN_ID equals this entity's id.
		pkCriteria = new Criteria(COLUMN_IDColumn, columnId, 0);
		return pkCriteria;

	}

	/**
	 * Sole primary key column. isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {
		"COLUMN_ID"

	};

	private Long viewComponentId;
	private Long columnId;
	private Long subviewComponentId;
	/**
	 * Resolved referenced entities. Only the setters and updateRelations fill them, and neither
	 * get nor toString nor serialization includes them.
	 */
	private  ZRTable_Columns  columnIdBean;
	private  View_Component  viewComponentIdBean;


	/**
	 * Returns the shared static array itself, so a change made by a caller changes what
	 * isPrimaryKey checks against.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given name is in pkColumns: ("COLUMN_ID") gives true, ("COLUMN_ID",
	 * "VIEW_COMPONENT_ID") gives false. With no arguments the loop never runs and the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String...key) {
		for(int i=0 ; i< key.length ; i++){
			if(!ArrayUtils.contains(pkColumns, key[i] )){
				return false;
			}
		}
		return true;
	}
	/**
	 * Unknown column names return null, the same result as a known column whose value is null, so
	 * a caller cannot tell the two apart from the return value.
	 */
	public Object get(String columnName) {
		if("VIEW_COMPONENT_ID".equals(columnName)){

			return getViewComponentId();
		}
		if("COLUMN_ID".equals(columnName)){

			return getColumnId();
		}
		if("SUBVIEW_COMPONENT_ID".equals(columnName)){

			return getSubviewComponentId();
		}
		return null;
	}

	public  void setViewComponentId(Long viewComponentId){
		this.viewComponentId = viewComponentId;

	}
	public  Long getViewComponentId(){
		return viewComponentId;

	}
	public  void setColumnId(Long columnId){
		this.columnId = columnId;

	}
	public  Long getColumnId(){
		return columnId;

	}
	public  void setSubviewComponentId(Long subviewComponentId){
		this.subviewComponentId = subviewComponentId;

	}
	public  Long getSubviewComponentId(){
		return subviewComponentId;

	}
	public void setColumnIdBean(ZRTable_Columns columnIdBean){
		this.columnIdBean =columnIdBean;
	}
	public  ZRTable_Columns getColumnIdBean(){
		return columnIdBean;
	}
	public void setViewComponentIdBean(View_Component viewComponentIdBean){
		this.viewComponentIdBean =viewComponentIdBean;
	}
	public  View_Component getViewComponentIdBean(){
		return viewComponentIdBean;
	}
	/**
	 * With a single member the combined predicate is true exactly when the COLUMN_ID equality
	 * predicate is true.
	 */
	public  static Predicate  getPKPredicate(Long columnId){	    
		return PredicateUtils.allPredicate(new Predicate[]{columnIdEqual(columnId)});
	}

	/**
	 * A null row is ignored. Each value is cast to Long, so a row holding another type for these
	 * columns throws ClassCastException.
	 */
	public  void update(Row row)throws DataAccessException,IllegalArgumentException{

		if(row == null){
			return ;
		}

		// Guards against filling this entity from a row of another table; the match uses the row's
		// original table name, not an alias.
		if(! row.getOriginalTableName().equals(getTableNameInDataBase() )){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All three fields are overwritten from the row, unlike the partial path of the EntityRow
		// overload.
		setViewComponentId((Long)row.get("VIEW_COMPONENT_ID"));
		setColumnId((Long)row.get("COLUMN_ID"));
		setSubviewComponentId((Long)row.get("SUBVIEW_COMPONENT_ID"));

	}

	/**
	 * Reads values by position: index 0 is VIEW_COMPONENT_ID, 1 is COLUMN_ID and 2 is
	 * SUBVIEW_COMPONENT_ID, the same order used by toString and serialization.
	 */
	public  void update(EntityRow row)throws SQLException{
		if(row == null){
			return ;
		}
		if(! row.getTableName().equals(getTableNameInDataBase() )){
			throw new IllegalArgumentException("Table names do not match");
		}

		// When every column is present, all three fields are set at once and the per-column checks
		// are skipped.
		if(row.allColumnValuesPresent()){
			setViewComponentId((Long)row.get(0));
			setColumnId((Long)row.get(1));
			setSubviewComponentId((Long)row.get(2));

			return;
		} 

		// Partial row: only the columns marked present are overwritten, so a row carrying just
		// index 1 changes columnId and leaves the other two fields as they were.
		if(row.isColumnValuePresent(0)){
			setViewComponentId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1)){
			setColumnId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2)){
			setSubviewComponentId((Long)row.get(2));
		}

	}
	/**
	 * Each foreign id is resolved on its own. If no entity is found, or the id is null, the
	 * matching bean field keeps its previous value and no relation index entry is added.
	 */
	public  void updateRelations(){
		ZRTable_Columns zrtableSelectColumnsFk1Entity = null;
		if(this.columnId != null){
			// When COLUMN_ID is the referenced table's primary key, the lookup goes by key;
			// otherwise it falls back to a predicate search over the data set.
			if(ZRTable_Columns.isPrimaryKey("COLUMN_ID") ){
				ZRTable_Columns.ZRTableColumnsEntityKey key =  new ZRTable_Columns.ZRTableColumnsEntityKey( this.columnId );
				zrtableSelectColumnsFk1Entity  =  (ZRTable_Columns)parentDataSet.getEntity( "ZRTable_Columns" , key  );
			}
			else{
				BeanPredicate zrtableSelectColumnsFk1Predicate = ZRTable_Columns.columnIdEqual(this.columnId);
				zrtableSelectColumnsFk1Entity  =  (ZRTable_Columns)parentDataSet.getEntity( zrtableSelectColumnsFk1Predicate);
			}
		}
		// On a match the bean is stored and the data set is told that this entity refers to the
		// found one through COLUMN_ID.
		if(zrtableSelectColumnsFk1Entity != null){
			setColumnIdBean(zrtableSelectColumnsFk1Entity);
			parentDataSet.updateRelationIndex(zrtableSelectColumnsFk1Entity , this , "COLUMN_ID" );
		}
		// The same key-or-predicate lookup is repeated for VIEW_COMPONENT_ID against
		// View_Component.
		View_Component zrtableSelectColumnsFk3Entity = null;
		if(this.viewComponentId != null){
			if(View_Component.isPrimaryKey("VIEW_COMPONENT_ID") ){
				View_Component.ViewComponentEntityKey key =  new View_Component.ViewComponentEntityKey( this.viewComponentId );
				zrtableSelectColumnsFk3Entity  =  (View_Component)parentDataSet.getEntity( "View_Component" , key  );
			}
			else{
				BeanPredicate zrtableSelectColumnsFk3Predicate = View_Component.viewComponentIdEqual(this.viewComponentId);
				zrtableSelectColumnsFk3Entity  =  (View_Component)parentDataSet.getEntity( zrtableSelectColumnsFk3Predicate);
			}
		}
		if(zrtableSelectColumnsFk3Entity != null){
			setViewComponentIdBean(zrtableSelectColumnsFk3Entity);
			parentDataSet.updateRelationIndex(zrtableSelectColumnsFk3Entity , this , "VIEW_COMPONENT_ID" );
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to
	 * Collection, so other value types throw ClassCastException there.
	 */
	public  boolean evaluate(String columnName,Object value,int operator){

		if("VIEW_COMPONENT_ID".equals(columnName) ){
			switch(operator){
			case 0:
				return BeanPredicateUtil.equal( getViewComponentId(), value);
			case 1:
				return BeanPredicateUtil.notEqual( getViewComponentId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( getViewComponentId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan( getViewComponentId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual( getViewComponentId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan( getViewComponentId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in( getViewComponentId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn( getViewComponentId(), (Collection)value);
			}
		}
		else if("COLUMN_ID".equals(columnName) ){
			switch(operator){
			case 0:
				return BeanPredicateUtil.equal( getColumnId(), value);
			case 1:
				return BeanPredicateUtil.notEqual( getColumnId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( getColumnId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan( getColumnId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual( getColumnId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan( getColumnId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in( getColumnId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn( getColumnId(), (Collection)value);
			}
		}
		else if("SUBVIEW_COMPONENT_ID".equals(columnName) ){
			switch(operator){
			case 0:
				return BeanPredicateUtil.equal( getSubviewComponentId(), value);
			case 1:
				return BeanPredicateUtil.notEqual( getSubviewComponentId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( getSubviewComponentId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan( getSubviewComponentId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual( getSubviewComponentId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan( getSubviewComponentId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in( getSubviewComponentId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn( getSubviewComponentId(), (Collection)value);
			}
		}
		// Reached for an unknown column name or for an operator code not listed in that column's
		// switch (for example 2 or 3), and both cases yield false.
		return false;

	}

	/**
	 * Identity is COLUMN_ID alone. Two entities with equal columnId are equal whatever their other
	 * fields hold, and two entities whose columnId is null are also equal.
	 */
	public boolean equals(Object object1){
		if(object1 == null){
			return false;
		}
		if(this == object1){
			return true;
		}

		if(!(object1 instanceof ZRTable_Select_Columns)){
			return false;
		}
		ZRTable_Select_Columns passedZRTable_Select_Columns = (ZRTable_Select_Columns)object1;
		boolean isPassedColumnIdNull = passedZRTable_Select_Columns.getColumnId() == null;
		boolean isThisColumnIdNull = this.columnId == null;
		// Exactly one side null means not equal; both sides null falls through to true.
		if(isPassedColumnIdNull || isThisColumnIdNull){
			if(isPassedColumnIdNull != isThisColumnIdNull){
				return false;
			}
		}
		else if(!passedZRTable_Select_Columns.getColumnId().equals(this.columnId)){
			return false;
		}

		return true;
	}

	/**
	 * Consistent with equals because only columnId feeds it. Example: columnId 5 gives -1 + 5 = 4.
	 * A null columnId leaves -1.
	 */
	public int hashCode(){

		// Once a value other than -1 is stored, later calls return it without recomputing, so a
		// columnId set after the first call does not change the result.
		if(hashCode == -1 && this.columnId != null){
			hashCode+= this.columnId.hashCode();
		} 
		return hashCode;

	}

	/**
	 * Example output:
	 * ZRTable_Select_Columns={VIEW_COMPONENT_ID=3,COLUMN_ID=5,SUBVIEW_COMPONENT_ID=null}, since a
	 * null Long is appended as the text null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder builder = new StringBuilder();
		builder.append(getTableNameInDataBase());
		builder.append(equal);
		builder.append("{");
		builder.append("VIEW_COMPONENT_ID");
		builder.append(equal);
		builder.append(getViewComponentId());
		builder.append(comma);
		builder.append("COLUMN_ID");
		builder.append(equal);
		builder.append(getColumnId());
		builder.append(comma);
		builder.append("SUBVIEW_COMPONENT_ID");
		builder.append(equal);
		builder.append(getSubviewComponentId());
		builder.append("}");
		return builder.toString();

	}


	/**
	 * Each field is written as one marker byte, 'p' for null or 's' followed by the 8-byte long.
	 * Fields go in the fixed order view, column, subview, which readExternal must read in the same
	 * order; viewComponentId null and columnId 7 start as 'p', then 's' and 7.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		if(viewComponentId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(viewComponentId);
		}
		if(columnId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(columnId);
		}
		if(subviewComponentId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(subviewComponentId);
		}

	}

	/**
	 * Reads the same three marker-prefixed fields. The cached hash and linked beans are not part
	 * of the stream, so updateRelations is needed afterwards to restore the links.
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException {

		byte tempVar = in.readByte();
		// Any marker other than 'p' is taken to mean a long follows; for a 'p' marker the field is
		// left as it was.
		if(tempVar != 'p'){
			this.viewComponentId = (Long)in.readLong();
		}
		tempVar = in.readByte();
		if(tempVar != 'p'){
			this.columnId = (Long)in.readLong();
		}
		tempVar = in.readByte();
		if(tempVar != 'p'){
			this.subviewComponentId = (Long)in.readLong();
		}

	}

	/**
	 * Each factory below builds a predicate on this table's column using the operator code that
	 * evaluate interprets for the same comparison; the In and NotIn variants take a list, matching
	 * the Collection cast in evaluate.
	 */
	public static BeanPredicate viewComponentIdEqual(Long viewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "VIEW_COMPONENT_ID" ,viewComponentId , 0);
	}
	public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "VIEW_COMPONENT_ID" ,viewComponentId , 4);
	}
	public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "VIEW_COMPONENT_ID" ,viewComponentId , 5);
	}
	public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "VIEW_COMPONENT_ID" ,viewComponentId , 8);
	}
	public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "VIEW_COMPONENT_ID" ,viewComponentId , 6);
	}
	public static BeanPredicate viewComponentIdLessThan(Long viewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "VIEW_COMPONENT_ID" ,viewComponentId , 7);
	}
	public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "VIEW_COMPONENT_ID" ,viewComponentId , 1);
	}
	public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "VIEW_COMPONENT_ID" ,viewComponentId , 9);
	}

	public static BeanPredicate columnIdEqual(Long columnId){
		return new BeanPredicate("ZRTable_Select_Columns", "COLUMN_ID" ,columnId , 0);
	}
	public static BeanPredicate columnIdGreaterThanOrEqual(Long columnId){
		return new BeanPredicate("ZRTable_Select_Columns", "COLUMN_ID" ,columnId , 4);
	}
	public static BeanPredicate columnIdGreaterThan(Long columnId){
		return new BeanPredicate("ZRTable_Select_Columns", "COLUMN_ID" ,columnId , 5);
	}
	public static BeanPredicate columnIdIn(List<Long> columnId){
		return new BeanPredicate("ZRTable_Select_Columns", "COLUMN_ID" ,columnId , 8);
	}
	public static BeanPredicate columnIdLessThanOrEqual(Long columnId){
		return new BeanPredicate("ZRTable_Select_Columns", "COLUMN_ID" ,columnId , 6);
	}
	public static BeanPredicate columnIdLessThan(Long columnId){
		return new BeanPredicate("ZRTable_Select_Columns", "COLUMN_ID" ,columnId , 7);
	}
	public static BeanPredicate columnIdNotEqual(Long columnId){
		return new BeanPredicate("ZRTable_Select_Columns", "COLUMN_ID" ,columnId , 1);
	}
	public static BeanPredicate columnIdNotIn(List<Long> columnId){
		return new BeanPredicate("ZRTable_Select_Columns", "COLUMN_ID" ,columnId , 9);
	}

	public static BeanPredicate subviewComponentIdEqual(Long subviewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "SUBVIEW_COMPONENT_ID" ,subviewComponentId , 0);
	}
	public static BeanPredicate subviewComponentIdGreaterThanOrEqual(Long subviewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "SUBVIEW_COMPONENT_ID" ,subviewComponentId , 4);
	}
	public static BeanPredicate subviewComponentIdGreaterThan(Long subviewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "SUBVIEW_COMPONENT_ID" ,subviewComponentId , 5);
	}
	public static BeanPredicate subviewComponentIdIn(List<Long> subviewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "SUBVIEW_COMPONENT_ID" ,subviewComponentId , 8);
	}
	public static BeanPredicate subviewComponentIdLessThanOrEqual(Long subviewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "SUBVIEW_COMPONENT_ID" ,subviewComponentId , 6);
	}
	public static BeanPredicate subviewComponentIdLessThan(Long subviewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "SUBVIEW_COMPONENT_ID" ,subviewComponentId , 7);
	}
	public static BeanPredicate subviewComponentIdNotEqual(Long subviewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "SUBVIEW_COMPONENT_ID" ,subviewComponentId , 1);
	}
	public static BeanPredicate subviewComponentIdNotIn(List<Long> subviewComponentId){
		return new BeanPredicate("ZRTable_Select_Columns", "SUBVIEW_COMPONENT_ID" ,subviewComponentId , 9);
	}

	/**
	 * ZRTable_Columns is the base table and this table the referenced one, both joined on
	 * COLUMN_ID. The reversed variant swaps the two tables and keeps the same column pairing.
	 */
	public static Join getColumnIdJoin(int joinType){
		String[] baseColumns = new String[] { "COLUMN_ID" };
		String[] refColumns = new String[] { "COLUMN_ID" };
		return new Join("ZRTable_Columns" , "ZRTable_Select_Columns" ,baseColumns,refColumns,joinType);
	}
	public static Join getReversedColumnIdJoin(int joinType){
		String[] refColumns = new String[] { "COLUMN_ID" };
		String[] baseColumns = new String[] { "COLUMN_ID" };
		return new Join("ZRTable_Select_Columns" , "ZRTable_Columns" ,baseColumns,refColumns,joinType);
	}

	public static Join getColumnIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] {
				"COLUMN_ID"
                           
		};
		String[] refColumns = new String[] {
				"COLUMN_ID"
                           
		};
		// A null or empty alias gives the table under its plain name; any other string becomes its
		// alias. For example, alias "c" with a null second alias yields an aliased ZRTable_Columns
		// joined to unaliased ZRTable_Select_Columns.
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("ZRTable_Columns" , baseTableAlias ) : new Table("ZRTable_Columns" ) ;
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("ZRTable_Select_Columns" , refTableAlias ) : new Table("ZRTable_Select_Columns" ) ;

		return new Join(baseTable , refTable ,baseColumns,refColumns,joinType);
	}

	public static Join getReversedColumnIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] {
				"COLUMN_ID"
                           
		};
		String[] baseColumns = new String[] {
				"COLUMN_ID"
                           
		};
		// In the reversed form each alias follows its role, not its table: baseTableAlias applies
		// to ZRTable_Select_Columns and refTableAlias to ZRTable_Columns.
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("ZRTable_Columns" , refTableAlias ) : new Table("ZRTable_Columns" ) ;
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("ZRTable_Select_Columns" , baseTableAlias ) : new Table("ZRTable_Select_Columns" ) ;

		return new Join(baseTable , refTable ,baseColumns,refColumns,joinType);
	}
	/**
	 * Same pattern as the COLUMN_ID joins, with View_Component as the base table and
	 * VIEW_COMPONENT_ID as the column on both sides.
	 */
	public static Join getViewComponentIdJoin(int joinType){
		String[] baseColumns = new String[] { "VIEW_COMPONENT_ID" };
		String[] refColumns = new String[] { "VIEW_COMPONENT_ID" };
		return new Join("View_Component" , "ZRTable_Select_Columns" ,baseColumns,refColumns,joinType);
	}
	public static Join getReversedViewComponentIdJoin(int joinType){
		String[] refColumns = new String[] { "VIEW_COMPONENT_ID" };
		String[] baseColumns = new String[] { "VIEW_COMPONENT_ID" };
		return new Join("ZRTable_Select_Columns" , "View_Component" ,baseColumns,refColumns,joinType);
	}

	/**
	 * Alias rules match the COLUMN_ID version: null or empty means no alias, and in the reversed
	 * form baseTableAlias applies to this table.
	 */
	public static Join getViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] {
				"VIEW_COMPONENT_ID"
                           
		};
		String[] refColumns = new String[] {
				"VIEW_COMPONENT_ID"
                           
		};
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("View_Component" , baseTableAlias ) : new Table("View_Component" ) ;
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("ZRTable_Select_Columns" , refTableAlias ) : new Table("ZRTable_Select_Columns" ) ;

		return new Join(baseTable , refTable ,baseColumns,refColumns,joinType);
	}

	public static Join getReversedViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] {
				"VIEW_COMPONENT_ID"
                           
		};
		String[] baseColumns = new String[] {
				"VIEW_COMPONENT_ID"
                           
		};
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("View_Component" , refTableAlias ) : new Table("View_Component" ) ;
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("ZRTable_Select_Columns" , baseTableAlias ) : new Table("ZRTable_Select_Columns" ) ;

		return new Join(baseTable , refTable ,baseColumns,refColumns,joinType);
	}

}
