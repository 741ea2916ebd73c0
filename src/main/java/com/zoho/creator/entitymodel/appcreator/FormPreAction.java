/*
 * Represents one row of the FormPreAction table as an entity bean, with a composite primary key of
 * FORM_ID and EVENT plus a CONTENT column. It converts between that bean and database rows, query
 * criteria, in-memory predicates and joins to the Form table. Values arrive through update from a
 * Row or EntityRow, and updateRelations then resolves the linked Form from the parent data set,
 * which must be set first. Identity is the key pair: equals, hashCode and the nested key class all
 * look only at FORM_ID and EVENT. The static factories build BeanPredicate objects whose
 * comparator numbers are the ones evaluate dispatches on, and externalization writes the three
 * column values in a fixed order that readExternal reads back.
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

@SuppressWarnings("rawtypes")
public class FormPreAction implements Entity,Externalizable {
	
	
	static final long serialVersionUID = 764364609l;
	/**
	 * Cached hash where -1 means not yet computed; hashCode recomputes whenever the stored value
	 * is -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, in which updateRelations looks up the related Form, so it must be non-null
	 * before that call whenever FORM_ID is set. It is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;
	
	public FormPreAction () {
		this.hashCode = -1;
	}
	
	public FormPreAction(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		this.hashCode = -1;
	}
		
	/**
	 * Copies only the three column values. The resolved formIdBean is not carried over, so call
	 * updateRelations against the new data set to link it; the cached hash starts over at -1.
	 */
	public FormPreAction(EntityDataSet parentDataSet,FormPreAction source) {
		FormPreAction me = source;
		this.parentDataSet=parentDataSet;
		this.hashCode = -1;
		
		this.formId=me.getFormId();
		this.event=me.getEvent();
		this.content=me.getContent();
	}

	/**
	 * Immutable key built from the primitive values of FORM_ID and EVENT. Its hash is -1 plus both
	 * primitive hashes, which matches the entity's hashCode when both fields are set: formId 10
	 * and event 2 give -1 + 10 + 2 = 11.
	 */
	public  static class FormPreActionEntityKey implements Entity.EntityKey{
		
		private final int hashcode;
		private final long formId;
		private final int event;
		
		/**
		 * Expects exactly two values in key column order, a Long then an Integer. A wrong type
		 * throws ClassCastException, and a null throws NullPointerException when it is unboxed
		 * into the primitive field.
		 */
		protected FormPreActionEntityKey(Object...pkColArray) {
			
			if(pkColArray.length!=2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			
			formId=(Long)pkColArray[0];
			event=(Integer)pkColArray[1];

			int hashValue = -1;
			hashValue +=Long.hashCode(formId);
			hashValue +=Integer.hashCode(event);
			this.hashcode = hashValue;
		}

		 public FormPreActionEntityKey(long formId,int event) {
			this.formId=formId;
			this.event=event;
			
		
			int hashValue = -1;
			hashValue +=Long.hashCode(formId);
			hashValue +=Integer.hashCode(event);
			this.hashcode = hashValue;
		}
		
		 @Override
		public boolean equals(Object object)
		 {
			if(object == null)
			{
				return false;
			}
			if(this == object) {
				return true;
			}
			if(!(object instanceof FormPreActionEntityKey)){
				return false;
			}

			FormPreActionEntityKey passedEntityKey = (FormPreActionEntityKey)object;

			// Compares both key parts as primitives, so two keys are equal only when FORM_ID and
			// EVENT both match.
			if(formId!=passedEntityKey.formId) {
				return false;
			}
			if(event!=passedEntityKey.event) {
				return false;
			}
			return true;
		 }
		 @Override
		public int hashCode() 
		{
			return hashcode;
		 }
		 @Override
		public String toString() {
			// Renders the key as [formId,event], for example [10,2].
			StringBuilder sb = new StringBuilder();
	        final String leftBrace = "[";
	        final String rightBrace = "]";
	        final String comma = ",";
	        sb.append(leftBrace);
			sb.append(formId);
			sb.append(comma);
			sb.append(event);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	 
	 @Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Goes through the copy constructor, so the copy has no formIdBean link until its own
		// relations are updated.
		FormPreAction cloneObj = new FormPreAction(parentDataSet,this);
		
		return cloneObj;
	}
	 
	@Override
	public String getTableNameInDataBase() {
		return "FormPreAction";		
	}
	@Override
	public EntityDataSet getParentDataSet(){
			return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet ;
		

	}


   	@Override
	public EntityKey getPrimaryKey() {
		// The key constructor unboxes both values, so calling this while FORM_ID or EVENT is null
		// throws NullPointerException.
		Object[] pkValues=new Object[2];
		
        pkValues[0]=this.formId;
        
        pkValues[1]=this.event;
        
		return new FormPreActionEntityKey(pkValues) ;
	}
	
	/**
	 * Constructs a Row from Current Object with PrimaryKey Values Set
	 * @return Row - with Primary Key Columns Values Set
	 */
	 @Override
	public Row getRowWithPK() {
		Row row = new Row("FormPreAction");
		// Only the key columns are set; CONTENT is left out of this row.
		row.set("FORM_ID", this.formId);
		row.set("EVENT", this.event);
		return row;
	}
	
	/**
	 * Gives Criteria with all primary key columns based on the values set currently
	 * @return Criteria
	 */
	 @Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null; 
		Predicate[] pkPredicates = new Predicate[2];
	        // Each key column gets the same comparator code 0, and the two criteria are ANDed so
	        // that both columns constrain the match.
	        Column FORM_IDColumn = new Column("FormPreAction", "FORM_ID");
	        pkCriteria  = new Criteria(FORM_IDColumn, this.formId, 0);

         	Column EVENTColumn = new Column("FormPreAction", "EVENT");
	        pkCriteria = pkCriteria.and(new Criteria(EVENTColumn, this.event, 0));

		return pkCriteria; 
	}
	/**
	 * Key column names, in the order used by getPrimaryKey and the key constructor;
	 * getPKColumnDetails hands out this array itself.
	 */
	private static String[] pkColumns = new String[]{"FORM_ID","EVENT"};
	
	private Long formId ;
	private Integer event ;
	private String content ;

	/**
	 * Form row linked through FORM_ID, filled by updateRelations rather than by update.
	 */
	private Form formIdBean ;

	public static String[] getPKColumnDetails()
	{
		return  pkColumns;
	}
	
	/**
	 * Returns true only when every name passed is a key column: ("FORM_ID") gives true and
	 * ("FORM_ID", "CONTENT") gives false. With no names the loop does not run and the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String...colArray)
	{
		for(int i=0;i<colArray.length;i++){
			if(!ArrayUtils.contains(pkColumns, colArray[i])){
				return false;
			}
		}
		return true;
	}
	@Override
	public Object get(String colName)
	{
		// Column names are matched exactly and case-sensitively. An unknown name returns null, the
		// same as a known column whose value is null.
		if("FORM_ID".equals(colName)){
			return getFormId();
		}
		else if("EVENT".equals(colName)){
			return getEvent();
		}
		else if("CONTENT".equals(colName)){
			return getContent();
		}


		return null;
	}
	public void setFormId( Long value){

		this.formId = value;
	}
	public Long getFormId()
	{
		return formId;
	}
	public void setEvent( Integer value){

		this.event = value;
	}
	public Integer getEvent()
	{
		return event;
	}
	public void setContent( String value){

		this.content = value;
	}
	public String getContent()
	{
		return content;
	}
	
	public void setFormIdBean(Form formIdBean) {
		this.formIdBean = formIdBean ;
	}
	public Form getFormIdBean() {
		return formIdBean;
	}
	public static Predicate getPKPredicate ( Long formId,Integer event) {
		// Combines the two equality predicates with allPredicate, so an object must match both
		// FORM_ID and EVENT.
		Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{formIdEqual(formId),eventEqual(event)});
		return pkPredicate;
	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored. Otherwise all three columns are copied, so a column that is null
		// in the row overwrites the current value with null.
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// The casts expect FORM_ID as Long, EVENT as Integer and CONTENT as String; any other type
		// throws ClassCastException.
		setFormId(((Long)row.get("FORM_ID")));
		setEvent(((Integer)row.get("EVENT")));
		setContent(((String)row.get("CONTENT")));
		

	}
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase())) 
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Column indexes 0, 1 and 2 are FORM_ID, EVENT and CONTENT. When every value is
			// present, all three are copied in one pass.
			if(row.allColumnValuesPresent())
			{
				setFormId((Long)row.get(0));
				setEvent((Integer)row.get(1));
				setContent((String)row.get(2));
				
			}
			else
			{
			// For a partial row, only columns marked present are copied, so absent columns keep
			// their current values instead of being cleared.
			if(row.isColumnValuePresent(0)) {
				setFormId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setEvent((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setContent((String)row.get(2));
			}
			
			}
		}
	}
	@Override
	public void updateRelations(){
		
		Form formpreactionFkEntity = null;
		// Nothing is looked up while FORM_ID is null. When no Form is found, the existing
		// formIdBean is kept rather than cleared.
		if(formId!=null){
 			// When FORM_ID is a key column of Form, the lookup goes by key. Otherwise it falls
 			// back to a predicate match on Form's FORM_ID.
 			if(Form.isPrimaryKey("FORM_ID"))
 			{
 				Form.FormEntityKey key = new Form.FormEntityKey(formId);
 				formpreactionFkEntity = (Form)parentDataSet.getEntity("Form",key);
 			}
 			else
 			{
 				BeanPredicate formpreactionFkPredicate = Form.formIdEqual(formId);
 				formpreactionFkEntity = (Form)parentDataSet.getEntity(formpreactionFkPredicate);
 			}
		}
		
		if(formpreactionFkEntity!=null){
			setFormIdBean(formpreactionFkEntity);
			// Records the link under FORM_ID in the data set's relation index as well as on this
			// bean.
			parentDataSet.updateRelationIndex(formpreactionFkEntity,this,"FORM_ID");
		}
		
	}
	@Override
    public boolean evaluate(String columnName,Object obj,int comparatorId)
	{
		// Comparator codes match the static factories: 0 equal, 1 not equal, 4 at least, 5
		// greater, 6 at most, 7 less, and 8 in or 9 not in a Collection. Any other column or code
		// falls through to false, and an operand of the wrong type throws ClassCastException.
		if("FORM_ID".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormId(), obj);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormId(), obj);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (Long)obj);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormId(), (Long)obj);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (Long)obj);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormId(), (Long)obj);
				case 8:
					return BeanPredicateUtil.in(this.getFormId(), (Collection)obj);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormId(), (Collection)obj);
				default:
					break;
			}
		
		}
		else if("EVENT".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getEvent(), obj);
				case 1:
					return BeanPredicateUtil.notEqual(this.getEvent(), obj);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getEvent(), (Integer)obj);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getEvent(), (Integer)obj);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getEvent(), (Integer)obj);
				case 7:
					return BeanPredicateUtil.lessThan(this.getEvent(), (Integer)obj);
				case 8:
					return BeanPredicateUtil.in(this.getEvent(), (Collection)obj);
				case 9:
					return BeanPredicateUtil.notIn(this.getEvent(), (Collection)obj);
				default:
					break;
			}
		
		}
		else if("CONTENT".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getContent(), obj);
				case 1:
					return BeanPredicateUtil.notEqual(this.getContent(), obj);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getContent(), (String)obj);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getContent(), (String)obj);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getContent(), (String)obj);
				case 7:
					return BeanPredicateUtil.lessThan(this.getContent(), (String)obj);
				case 8:
					return BeanPredicateUtil.in(this.getContent(), (Collection)obj);
				case 9:
					return BeanPredicateUtil.notIn(this.getContent(), (Collection)obj);
				// Only CONTENT supports the text codes: 10 starts with, 11 ends with, 12 contains
				// and 13 does not contain.
				case 10:
					return BeanPredicateUtil.startsWith(this.getContent(), (String)obj);
				case 11:
					return BeanPredicateUtil.endsWith(this.getContent(), (String)obj);
				case 12:
					return BeanPredicateUtil.contains(this.getContent(), (String)obj);
				case 13:
					return BeanPredicateUtil.notContains(this.getContent(), (String)obj);
				default:
					break;
			}
		
		}
		
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof FormPreAction)){
			return false;
		}

		FormPreAction passedFormPreAction = (FormPreAction)object;
		// Key fields are compared null-safely, so two nulls count as equal and one null as
		// unequal. CONTENT is ignored, so rows with the same key but different content are equal.
		boolean isPassedFormIdNull = passedFormPreAction.getFormId() == null;
		boolean isThisFormIdNull = this.formId == null;
		if(isPassedFormIdNull || isThisFormIdNull)
		{
		 if( isPassedFormIdNull != isThisFormIdNull)
		{
			return false;
		}
		}
		else if(!passedFormPreAction.getFormId().equals(this.formId)) {
			return false;
		}
		
		boolean isPassedEventNull = passedFormPreAction.getEvent() == null;
		boolean isThisEventNull = this.event == null;
		if(isPassedEventNull || isThisEventNull)
		{
		 if( isPassedEventNull != isThisEventNull)
		{
			return false;
		}
		}
		else if(!passedFormPreAction.getEvent().equals(this.event)) {
			return false;
		}
		
		return true;
	}
	@Override
	public int hashCode()
	{
		// Starts from -1 and adds each non-null key field, so formId 10 and event 2 give 11. The
		// result is cached: setting FORM_ID or EVENT after the first call does not change it, and
		// a sum that lands on -1 is simply recomputed each time.
		if(this.hashCode == -1)
		{
			if(this.formId != null) {
				this.hashCode +=this.formId.hashCode();
			}
			if(this.event != null) {
				this.hashCode +=this.event.hashCode();
			}
		}
		return this.hashCode;
	}
	
	@Override
	public String toString() 
	{
		// Produces for example FormPreAction={FORM_ID=10,EVENT=2,CONTENT=null}, showing null for
		// unset values.
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(this.getFormId());
		sb.append(comma);
		sb.append("EVENT");
		sb.append(equal);
		sb.append(this.getEvent());
		sb.append(comma);
		sb.append("CONTENT");
		sb.append(equal);
		sb.append(this.getContent());
		sb.append("}");
		return sb.toString();
	}

	@Override
	 public void writeExternal(ObjectOutput out) throws IOException
	 {

		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
		// the order FORM_ID, EVENT, CONTENT; readExternal relies on this exact order.
		// parentDataSet, formIdBean and the cached hash are not written.
		if(formId == null) {

			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');

			out.writeLong(formId);
		}

		if(event == null) {

			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');

			out.writeInt(event);
		}

		if(content == null) {

			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');

			// writeUTF throws UTFDataFormatException when the encoded CONTENT exceeds 65535 bytes.
			out.writeUTF(content);
		}
	 }


	@Override
	 public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	 {

		 // Any marker other than 'p' is taken to mean that a value follows. After a 'p' the field
		 // keeps its current value, which is null on an instance made by the public no-argument
		 // constructor.
		 if(in.readByte() != 'p') {
			formId=in.readLong();
		}

		 if(in.readByte() != 'p') {
			event=in.readInt();
		}

		 if(in.readByte() != 'p') {
			content=in.readUTF();
		}

	 }



	/**
	 * Each factory wraps one column, a value and the comparator code that evaluate dispatches on.
	 * The In and NotIn variants take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate formIdEqual(Long formId){
		
		return   new BeanPredicate("FormPreAction","FORM_ID",formId,0);
		
				
	}
	public static BeanPredicate formIdGreaterThanOrEqual(Long formId){
		
		return   new BeanPredicate("FormPreAction","FORM_ID",formId,4);
		
				
	}
	public static BeanPredicate formIdGreaterThan(Long formId){
		
		return   new BeanPredicate("FormPreAction","FORM_ID",formId,5);
		
				
	}
	public static BeanPredicate formIdIn(List<Long> formId){
		
		return   new BeanPredicate("FormPreAction","FORM_ID",formId,8);
		
				
	}
	public static BeanPredicate formIdLessThanOrEqual(Long formId){
		
		return   new BeanPredicate("FormPreAction","FORM_ID",formId,6);
		
				
	}
	public static BeanPredicate formIdLessThan(Long formId){
		
		return   new BeanPredicate("FormPreAction","FORM_ID",formId,7);
		
				
	}
	public static BeanPredicate formIdNotEqual(Long formId){
		
		return   new BeanPredicate("FormPreAction","FORM_ID",formId,1);
		
				
	}
	public static BeanPredicate formIdNotIn(List<Long> formId){
		
		return   new BeanPredicate("FormPreAction","FORM_ID",formId,9);
		
				
	}

	public static BeanPredicate eventEqual(Integer event){
		
		return   new BeanPredicate("FormPreAction","EVENT",event,0);
		
				
	}
	public static BeanPredicate eventGreaterThanOrEqual(Integer event){
		
		return   new BeanPredicate("FormPreAction","EVENT",event,4);
		
				
	}
	public static BeanPredicate eventGreaterThan(Integer event){
		
		return   new BeanPredicate("FormPreAction","EVENT",event,5);
		
				
	}
	public static BeanPredicate eventIn(List<Integer> event){
		
		return   new BeanPredicate("FormPreAction","EVENT",event,8);
		
				
	}
	public static BeanPredicate eventLessThanOrEqual(Integer event){
		
		return   new BeanPredicate("FormPreAction","EVENT",event,6);
		
				
	}
	public static BeanPredicate eventLessThan(Integer event){
		
		return   new BeanPredicate("FormPreAction","EVENT",event,7);
		
				
	}
	public static BeanPredicate eventNotEqual(Integer event){
		
		return   new BeanPredicate("FormPreAction","EVENT",event,1);
		
				
	}
	public static BeanPredicate eventNotIn(List<Integer> event){
		
		return   new BeanPredicate("FormPreAction","EVENT",event,9);
		
				
	}

	/**
	 * CONTENT also gets the text codes 10 to 13, which evaluate supports for this column only.
	 */
	public static BeanPredicate contentContains(String content){
		
		return   new BeanPredicate("FormPreAction","CONTENT",content,12);
		
				
	}
	public static BeanPredicate contentEndsWith(String content){
		
		return   new BeanPredicate("FormPreAction","CONTENT",content,11);
		
				
	}
	public static BeanPredicate contentNotContains(String content){
		
		return   new BeanPredicate("FormPreAction","CONTENT",content,13);
		
				
	}
	public static BeanPredicate contentStartsWith(String content){
		
		return   new BeanPredicate("FormPreAction","CONTENT",content,10);
		
				
	}
	public static BeanPredicate contentEqual(String content){
		
		return   new BeanPredicate("FormPreAction","CONTENT",content,0);
		
				
	}
	public static BeanPredicate contentIn(List<String> content){
		
		return   new BeanPredicate("FormPreAction","CONTENT",content,8);
		
				
	}
	public static BeanPredicate contentNotEqual(String content){
		
		return   new BeanPredicate("FormPreAction","CONTENT",content,1);
		
				
	}
	public static BeanPredicate contentNotIn(List<String> content){
		
		return   new BeanPredicate("FormPreAction","CONTENT",content,9);
		
				
	}

	
	
	/**
	 * Joins Form as the base table to FormPreAction on FORM_ID in both tables, passing the type
	 * argument to Join unchanged.
	 */
	public static Join getFormIdJoin(int type){
	    String []baseTableJoinColumnList = new String[] {"FORM_ID"};
	    String []refTableJoinColumnList = new String[]{"FORM_ID"};
		Join join = new Join("Form","FormPreAction",baseTableJoinColumnList,refTableJoinColumnList,type);
		return join;
	}
	/**
	 * Uses the same column pairing with the tables swapped, so FormPreAction is the base table and
	 * Form the referenced one.
	 */
	public static Join getReversedFormIdJoin(int type){
		String[] baseTableJoinColumnList = new String[] {"FORM_ID"};
		String[]refTableJoinColumnList = new String[]{"FORM_ID"};
	    Join join = new Join("FormPreAction","Form",baseTableJoinColumnList,refTableJoinColumnList,type);
		return join;
    }

	public static Join getFormIdJoin(int type, String baseTableAlias, String refTableAlias){
		String []baseTableJoinColumnList = {"FORM_ID"};
		String []refTableJoinColumnList = {"FORM_ID"};

		// A null or empty alias falls back to the plain table name, so either alias may be
		// omitted.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()? new Table("Form") : new Table("Form", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty()? new Table("FormPreAction") : new Table("FormPreAction", refTableAlias);

		Join join = new Join(baseTable, refTable, baseTableJoinColumnList, refTableJoinColumnList, type);
		return join;
	}
	public static Join getReversedFormIdJoin(int type, String baseTableAlias, String refTableAlias){

		String[] refTableJoinColumnList = new String[]{"FORM_ID"};
		String[] baseTableJoinColumnList = new String[] {"FORM_ID"};

		// Here refTableAlias applies to Form and baseTableAlias to FormPreAction, the reverse of
		// the unreversed variant.
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form") : new Table("Form", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("FormPreAction") : new Table("FormPreAction", baseTableAlias);

		Join join = new Join(baseTable, refTable, baseTableJoinColumnList, refTableJoinColumnList, type);
		return join;
	}
}
