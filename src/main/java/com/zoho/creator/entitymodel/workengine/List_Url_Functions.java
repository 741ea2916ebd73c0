/*
 * Holds one row of the List_Url_Functions table as an entity with three nullable Long columns, of
 * which LIST_EXPRESSION_ID is the sole primary key. Values arrive from a database Row, or from a
 * positional EntityRow, through update. updateRelations then looks up the referenced
 * List_Expressions and Parameter_List entities in the owning EntityDataSet and links them as
 * beans. Equality, hashing and the nested key class all depend on LIST_EXPRESSION_ID alone. Static
 * factories build BeanPredicate filters and query Joins over the columns, and the Externalizable
 * methods write and read the three columns in one fixed order.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Instances are mutable: every column has a public setter, and the resolved beans and owning data
 * set are held next to the column values.
 */
public class List_Url_Functions implements Entity,Externalizable {

	static final long serialVersionUID = -954560874L;

	/**
	 * Lookup key wrapping the primary key value. Two keys are equal only when they are of exactly
	 * the same class and hold the same id, so an instance of a subclass never matches one of this
	 * class.
	 */
	public static class ListUrlFunctionsEntityKey implements EntityKey {
		private final long listExpressionId;
		private final int hashCode;

		public ListUrlFunctionsEntityKey(long listExpressionId) {
			this.listExpressionId = listExpressionId;
			// The hash is computed once, which works because the field is final; for example, id 5
			// gives Long.hashCode(5) = 5.
			hashCode = Long.hashCode(listExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} 
			if (object ==null || getClass() != object.getClass()) {
				return false;
			}

			ListUrlFunctionsEntityKey passedEntityKey = (ListUrlFunctionsEntityKey) object;

			if(listExpressionId != passedEntityKey.listExpressionId){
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
			// Prints the id in brackets, for example [42].
			return "["+listExpressionId+"]";
		}
	}


	/**
	 * The copy carries the three column values but not the resolved beans, and belongs to the
	 * given data set instead of this one's.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new List_Url_Functions(parentDataSet, this);
	}

	/*
	 * Empty constructor
	 */
	public List_Url_Functions(){
		// -1 marks the cached hash as not yet computed; see hashCode. Java's Externalizable
		// mechanism uses this public no-argument constructor to create the instance before
		// readExternal fills it.
		hashCode = -1;
	}

	/*
	 * Constructor with parentDataSet
	 */
	public List_Url_Functions(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/*
	 * Copy constructor: copies the column values of source into a new entity owned by parentDataSet
	 */
	public List_Url_Functions(EntityDataSet parentDataSet, List_Url_Functions source){
		this.parentDataSet = parentDataSet;
		// Reset so that the copy computes its own cached hash from its own id.
		hashCode = -1;

		this.listExpressionId = source.getListExpressionId();
		this.urlOperator = source.getUrlOperator();
		this.parameterId = source.getParameterId();
	}

	@Override
	public String getTableNameInDataBase(){
		return "List_Url_Functions";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet =  parentDataSet;
	}

	/**
	 * The Long id is unboxed into the key's primitive long field, so a null id throws
	 * NullPointerException here.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new ListUrlFunctionsEntityKey(listExpressionId);
	}

	@Override
	public Row getRowWithPK(){
		Row row = new Row(this.getTableNameInDataBase());
		// Only the key column is set, so the Row identifies the record without carrying
		// URL_OPERATOR or PARAMETER_ID.
		row.set("LIST_EXPRESSION_ID", listExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column LIST_EXPRESSION_IDColumn = new com.adventnet.ds.query.Column(this.getTableNameInDataBase(),"LIST_EXPRESSION_ID");
		// Operator 0 is the same code that evaluate and listExpressionIdEqual use for equality.
		pkCriteria = new Criteria(LIST_EXPRESSION_IDColumn, listExpressionId, 0);
		return pkCriteria;
	}


	/**
	 * Cached hash; -1 means it has not been computed yet.
	 */
	private int hashCode = -1;
	/**
	 * Single-column primary key list shared by all instances. getPKColumnDetails returns this
	 * array itself, so writes to it change what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"LIST_EXPRESSION_ID"};
	/**
	 * The three column values, each possibly null, followed by the List_Expressions bean that
	 * updateRelations resolves from listExpressionId.
	 */
	private Long listExpressionId;private Long urlOperator;private Long parameterId;	private List_Expressions listExpressionIdBean;
	/**
	 * Resolved by updateRelations from parameterId; it stays null until a matching Parameter_List
	 * is found.
	 */
	private Parameter_List parameterIdBean;
	/**
	 * Owning data set, used by updateRelations for lookups and relation indexing. It is not
	 * written by writeExternal.
	 */
	private EntityDataSet parentDataSet;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is in pkColumns. So {"LIST_EXPRESSION_ID"} gives true and
	 * {"LIST_EXPRESSION_ID","URL_OPERATOR"} gives false. An empty argument list also gives true,
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... columns) {
		for (int i = 0; i < columns.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a column name to its getter with case-sensitive matching. Any other name, including
	 * null, returns null, which is the same result as a known column whose value is null.
	 */
	public Object get(String columnName){
		if("LIST_EXPRESSION_ID".equals(columnName)){
			return getListExpressionId();
		}else if("URL_OPERATOR".equals(columnName)){
			return getUrlOperator();
		}else if("PARAMETER_ID".equals(columnName)){
			return getParameterId();
		}
		return null;
	}
	public void setListExpressionId(Long listExpressionId) {
		this.listExpressionId = listExpressionId;
	}

	public Long getListExpressionId() {
		return listExpressionId;
	}
	
	public void setUrlOperator(Long urlOperator) {
		this.urlOperator = urlOperator;
	}

	public Long getUrlOperator() {
		return urlOperator;
	}
	
	public void setParameterId(Long parameterId) {
		this.parameterId = parameterId;
	}

	public Long getParameterId() {
		return parameterId;
	}
	
	public void setListExpressionIdBean(List_Expressions listExpressionIdBean) {
		this.listExpressionIdBean = listExpressionIdBean;
	}

	public List_Expressions getListExpressionIdBean() {
		return listExpressionIdBean;
	}
	
	public void setParameterIdBean(Parameter_List parameterIdBean) {
		this.parameterIdBean = parameterIdBean;
	}

	public Parameter_List getParameterIdBean() {
		return parameterIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-predicate, so the result accepts an object
	 * only when that one test passes.
	 */
	public static Predicate getPKPredicate(Long listExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{listExpressionIdEqual(listExpressionId)});
	}


	/**
	 * A null row is ignored. A row whose original table name differs throws
	 * IllegalArgumentException. Each column value is cast to Long, so a value of another type
	 * throws ClassCastException. All three fields are overwritten.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));
		this.setUrlOperator((Long)row.get("URL_OPERATOR"));
		this.setParameterId((Long)row.get("PARAMETER_ID"));
	}


	/**
	 * Reads columns by position: 0 sets listExpressionId, 1 sets urlOperator and 2 sets
	 * parameterId. When the row lacks some values, only the present ones are written and the rest
	 * keep their current values, so a row holding only position 1 changes only urlOperator.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row!=null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				this.setListExpressionId((Long)row.get(0));
				this.setUrlOperator((Long)row.get(1));
				this.setParameterId((Long)row.get(2));
			}else{
				if(row.isColumnValuePresent(0)){
					this.setListExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setUrlOperator((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setParameterId((Long)row.get(2));
				}
			}
		}
	}

	/**
	 * Resolves both foreign keys against parentDataSet, which must be non-null whenever either id
	 * is non-null. For each id, a key lookup is used when the referenced class reports that column
	 * as its primary key, and a predicate search is used otherwise. A found entity becomes the
	 * bean and is registered through updateRelationIndex under the column name. When an id is null
	 * or nothing is found, the existing bean is left unchanged.
	 */
	public void updateRelations() {
		List_Expressions listUrlFunctionsFkEntity=null;
		if(listExpressionId !=null){
			if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")){
				List_Expressions.ListExpressionsEntityKey entityKey = new List_Expressions.ListExpressionsEntityKey(listExpressionId);
				listUrlFunctionsFkEntity = (List_Expressions)parentDataSet.getEntity("List_Expressions", entityKey);
			}else{
				BeanPredicate listUrlFunctionsFkPredicate = List_Expressions.listExpressionIdEqual(listExpressionId);
				listUrlFunctionsFkEntity = (List_Expressions)parentDataSet.getEntity(listUrlFunctionsFkPredicate);
			}
		}
		if(listUrlFunctionsFkEntity !=null ){
			setListExpressionIdBean(listUrlFunctionsFkEntity);
			parentDataSet.updateRelationIndex(listUrlFunctionsFkEntity,this,"LIST_EXPRESSION_ID");
		}
		// Same resolution as above, for PARAMETER_ID against Parameter_List.
		Parameter_List listUrlFunctionsFk1Entity=null;
		if(parameterId !=null){
			if(Parameter_List.isPrimaryKey("PARAMETER_ID")){
				Parameter_List.ParameterListEntityKey entityKey = new Parameter_List.ParameterListEntityKey(parameterId);
				listUrlFunctionsFk1Entity = (Parameter_List)parentDataSet.getEntity("Parameter_List", entityKey);
			}else{
				BeanPredicate listUrlFunctionsFk1Predicate = Parameter_List.parameterIdEqual(parameterId);
				listUrlFunctionsFk1Entity = (Parameter_List)parentDataSet.getEntity(listUrlFunctionsFk1Predicate);
			}
		}
		if(listUrlFunctionsFk1Entity !=null ){
			setParameterIdBean(listUrlFunctionsFk1Entity);
			parentDataSet.updateRelationIndex(listUrlFunctionsFk1Entity,this,"PARAMETER_ID");
		}
	}

	/**
	 * Tests one column against value using an operator code: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Any other code, such as 2 or
	 * 3, and any unknown column fall through to false. Codes 4 to 7 cast value to Long and codes 8
	 * and 9 cast it to Collection, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		if("LIST_EXPRESSION_ID".equals(columnName)){
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getListExpressionId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getListExpressionId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getListExpressionId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getListExpressionId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getListExpressionId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getListExpressionId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getListExpressionId(),(Collection)value);
			}
		}else if("URL_OPERATOR".equals(columnName)){
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getUrlOperator(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getUrlOperator(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getUrlOperator(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getUrlOperator(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getUrlOperator(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getUrlOperator(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getUrlOperator(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getUrlOperator(),(Collection)value);
			}
		}else if("PARAMETER_ID".equals(columnName)){
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getParameterId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getParameterId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getParameterId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getParameterId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getParameterId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getParameterId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getParameterId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getParameterId(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Equality rests on listExpressionId alone. Two entities with the same id are equal whatever
	 * their other columns hold, and two entities with null ids are also equal. This check uses
	 * instanceof, unlike the key class's exact-class check.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		} 
		if (!(object instanceof List_Url_Functions)) {
			return false;
		}

		List_Url_Functions passedList_Url_Functions = (List_Url_Functions) object;

		boolean isPassedListExpressionIdNull= passedList_Url_Functions.getListExpressionId() == null;
		boolean isThisListExpressionIdNull=this.listExpressionId == null;
		if(isPassedListExpressionIdNull || isThisListExpressionIdNull){
			if(isPassedListExpressionIdNull!=isThisListExpressionIdNull){
				return false;
			}
		}else if(!passedList_Url_Functions.getListExpressionId().equals(listExpressionId)){
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily as -1 plus the id's hash and then cached; for example, id 5 gives -1 + 5 =
	 * 4. Once cached, the value is not recomputed, so later setListExpressionId calls do not
	 * change it. With a null id it stays -1. An id whose hash is 1 sums back to -1, so it is
	 * recomputed on each call and gives the same result.
	 */
	public int hashCode() {
		if(hashCode == -1 && listExpressionId != null){
			hashCode += listExpressionId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * List_Url_Functions={LIST_EXPRESSION_ID=7,URL_OPERATOR=2,PARAMETER_ID=null}, printing null
	 * for unset columns.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(this.getTableNameInDataBase());strBuilder.append(equal);strBuilder.append("{");strBuilder.append("LIST_EXPRESSION_ID");strBuilder.append(equal);strBuilder.append(this.getListExpressionId());strBuilder.append(comma);strBuilder.append("URL_OPERATOR");strBuilder.append(equal);strBuilder.append(this.getUrlOperator());strBuilder.append(comma);strBuilder.append("PARAMETER_ID");strBuilder.append(equal);strBuilder.append(this.getParameterId());strBuilder.append("}");return strBuilder.toString();
	}

	/**
	 * Writes each column in a fixed order as a marker byte: 'p' for null, or 's' followed by the
	 * eight-byte long. Only the three columns are written; the parent data set, beans and cached
	 * hash are not.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(listExpressionId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');out.writeLong(listExpressionId);
		}
		if(urlOperator==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');out.writeLong(urlOperator);
		}
		if(parameterId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');out.writeLong(parameterId);
		}
	}

	/**
	 * Must read in the same order that writeExternal writes. Any marker other than 'p' is taken to
	 * be followed by a long. On a 'p' marker the field is left as it is, which is null for an
	 * instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
		if(in.readByte()!='p'){
			listExpressionId = in.readLong();
		}
		if(in.readByte()!='p'){
			urlOperator = in.readLong();
		}
		if(in.readByte()!='p'){
			parameterId = in.readLong();
		}
	}

	/**
	 * Each factory builds a BeanPredicate on this table for one column, using the operator codes
	 * listed at evaluate. The In and NotIn variants take a List of values.
	 */
	public static BeanPredicate listExpressionIdEqual(Long listExpressionId){
		return new BeanPredicate("List_Url_Functions","LIST_EXPRESSION_ID",listExpressionId,0);
	}

	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId){
		return new BeanPredicate("List_Url_Functions","LIST_EXPRESSION_ID",listExpressionId,4);
	}

	public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId){
		return new BeanPredicate("List_Url_Functions","LIST_EXPRESSION_ID",listExpressionId,5);
	}

	public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId){
		return new BeanPredicate("List_Url_Functions","LIST_EXPRESSION_ID",listExpressionId,8);
	}

	public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId){
		return new BeanPredicate("List_Url_Functions","LIST_EXPRESSION_ID",listExpressionId,6);
	}

	public static BeanPredicate listExpressionIdLessThan(Long listExpressionId){
		return new BeanPredicate("List_Url_Functions","LIST_EXPRESSION_ID",listExpressionId,7);
	}

	public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId){
		return new BeanPredicate("List_Url_Functions","LIST_EXPRESSION_ID",listExpressionId,1);
	}

	public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId){
		return new BeanPredicate("List_Url_Functions","LIST_EXPRESSION_ID",listExpressionId,9);
	}

	public static BeanPredicate urlOperatorEqual(Long urlOperator){
		return new BeanPredicate("List_Url_Functions","URL_OPERATOR",urlOperator,0);
	}

	public static BeanPredicate urlOperatorGreaterThanOrEqual(Long urlOperator){
		return new BeanPredicate("List_Url_Functions","URL_OPERATOR",urlOperator,4);
	}

	public static BeanPredicate urlOperatorGreaterThan(Long urlOperator){
		return new BeanPredicate("List_Url_Functions","URL_OPERATOR",urlOperator,5);
	}

	public static BeanPredicate urlOperatorIn(List<Long> urlOperator){
		return new BeanPredicate("List_Url_Functions","URL_OPERATOR",urlOperator,8);
	}

	public static BeanPredicate urlOperatorLessThanOrEqual(Long urlOperator){
		return new BeanPredicate("List_Url_Functions","URL_OPERATOR",urlOperator,6);
	}

	public static BeanPredicate urlOperatorLessThan(Long urlOperator){
		return new BeanPredicate("List_Url_Functions","URL_OPERATOR",urlOperator,7);
	}

	public static BeanPredicate urlOperatorNotEqual(Long urlOperator){
		return new BeanPredicate("List_Url_Functions","URL_OPERATOR",urlOperator,1);
	}

	public static BeanPredicate urlOperatorNotIn(List<Long> urlOperator){
		return new BeanPredicate("List_Url_Functions","URL_OPERATOR",urlOperator,9);
	}

	public static BeanPredicate parameterIdEqual(Long parameterId){
		return new BeanPredicate("List_Url_Functions","PARAMETER_ID",parameterId,0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId){
		return new BeanPredicate("List_Url_Functions","PARAMETER_ID",parameterId,4);
	}

	public static BeanPredicate parameterIdGreaterThan(Long parameterId){
		return new BeanPredicate("List_Url_Functions","PARAMETER_ID",parameterId,5);
	}

	public static BeanPredicate parameterIdIn(List<Long> parameterId){
		return new BeanPredicate("List_Url_Functions","PARAMETER_ID",parameterId,8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId){
		return new BeanPredicate("List_Url_Functions","PARAMETER_ID",parameterId,6);
	}

	public static BeanPredicate parameterIdLessThan(Long parameterId){
		return new BeanPredicate("List_Url_Functions","PARAMETER_ID",parameterId,7);
	}

	public static BeanPredicate parameterIdNotEqual(Long parameterId){
		return new BeanPredicate("List_Url_Functions","PARAMETER_ID",parameterId,1);
	}

	public static BeanPredicate parameterIdNotIn(List<Long> parameterId){
		return new BeanPredicate("List_Url_Functions","PARAMETER_ID",parameterId,9);
	}

	/**
	 * The base table is the referenced List_Expressions and the referencing table is this one,
	 * joined on LIST_EXPRESSION_ID on both sides. The Reversed variant swaps the two tables.
	 */
	public static Join getListExpressionIdJoin(int joinType){
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		return new Join("List_Expressions","List_Url_Functions",baseColumns,refColumns,joinType);
	}

	public static Join getReversedListExpressionIdJoin(int joinType){
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		return new Join("List_Url_Functions","List_Expressions",baseColumns,refColumns,joinType);
	}

	public static Join getListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		// A null or empty alias gives an unaliased Table, so each side can be aliased
		// independently.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("List_Expressions",baseTableAlias):new Table("List_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()  ? new Table("List_Url_Functions",refTableAlias):new Table("List_Url_Functions");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("List_Url_Functions",baseTableAlias):new Table("List_Url_Functions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()  ? new Table("List_Expressions",refTableAlias):new Table("List_Expressions");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same pattern for PARAMETER_ID, with Parameter_List as the base table and this table as the
	 * referencing one.
	 */
	public static Join getParameterIdJoin(int joinType){
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		return new Join("Parameter_List","List_Url_Functions",baseColumns,refColumns,joinType);
	}

	public static Join getReversedParameterIdJoin(int joinType){
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		return new Join("List_Url_Functions","Parameter_List",baseColumns,refColumns,joinType);
	}

	public static Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Parameter_List",baseTableAlias):new Table("Parameter_List");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()  ? new Table("List_Url_Functions",refTableAlias):new Table("List_Url_Functions");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * This table becomes the base and Parameter_List the referenced side; aliases follow the same
	 * null-or-empty rule.
	 */
	public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("List_Url_Functions",baseTableAlias):new Table("List_Url_Functions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()  ? new Table("Parameter_List",refTableAlias):new Table("Parameter_List");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
