/*
 * Maps one row of the Search_Layout_Component table, keyed by the pair LAYOUT_ID and
 * FORM_COMPONENT_ID and carrying DISPLAY_NAME and SEQ_NO, onto a bean that lives inside an
 * EntityDataSet. Rows come in through the two update methods, and updateRelations then links the
 * bean to its Search_Layout and Form_Component parents through the shared parentDataSet. Queries
 * against loaded beans go through static BeanPredicate factories whose numeric condition codes are
 * the same ones evaluate switches on, while getPrimaryKeyCriteria and the Join builders serve
 * database-side queries. Identity (equals, hashCode, the nested key class) rests on the two key
 * columns only, and writeExternal and readExternal carry the four column values in one fixed
 * order.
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

public class Search_Layout_Component implements Entity,Externalizable{
	static final long serialVersionUID = 1551144395L;
	/**
	 * Cached hash, with -1 meaning "not yet computed". hashCode sums into it starting from -1, so
	 * a bean whose key ids are both null keeps -1 and is recomputed on every call.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set, used by updateRelations to look up parent beans and record relation
	 * indexes. It is not written by writeExternal, so a deserialized bean has it null until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet ;
	/**
	 * Public no-arg constructor, which Externalizable needs so that readExternal can fill in a
	 * fresh instance.
	 */
	public Search_Layout_Component(){
		this.hashCode=-1;
	}
	
	public Search_Layout_Component(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies only the four column values from sourceObject. The parent beans and the cached hash
	 * are not carried over, and the copy belongs to the given data set rather than the source's.
	 */
	public Search_Layout_Component(EntityDataSet parentDataSet , Search_Layout_Component sourceObject){
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
		 {
			 this.layoutId = sourceObject.getLayoutId();
		}
		 {
			 this.formComponentId = sourceObject.getFormComponentId();
		}
		 {
			 this.displayName = sourceObject.getDisplayName();
		}
		 {
			 this.seqNo = sourceObject.getSeqNo();
		}
	}	
	
	/**
	 * Value key built from the two primary key columns. The data set passes it to getEntity to
	 * find a bean, so equals and hashCode here must agree with the column values the bean holds.
	 */
	public static class SearchLayoutComponentEntityKey implements Entity.EntityKey{
		private final int hashcode;
		private final long layoutId;
		private final long formComponentId;
		/**
		 * Expects exactly two values in the order LAYOUT_ID then FORM_COMPONENT_ID, each a Long.
		 * Any other count throws a RuntimeException, a value of another type fails the cast, and a
		 * null fails when it is unboxed into the long field.
		 */
		protected SearchLayoutComponentEntityKey(Object ...pkColArray){
			if(pkColArray.length!=2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			else{
				this.layoutId=(Long)pkColArray[0];
				this.formComponentId=(Long)pkColArray[1];
			}
			// Hash starts at -1 and adds each id's Long.hashCode. For ids 5 and 7 it is -1 + 5 + 7
			// = 11, the same value the bean's own hashCode gives for those ids.
			int hashValue = -1;
			hashValue+=Long.hashCode(this.layoutId);
			hashValue+=Long.hashCode(this.formComponentId);
			hashcode=hashValue;
		}
		public SearchLayoutComponentEntityKey(long layoutId,long formComponentId){
			this.layoutId=layoutId;
			this.formComponentId=formComponentId;
			int hashValue = -1;
			hashValue+=Long.hashCode(this.layoutId);
			hashValue+=Long.hashCode(this.formComponentId);
			hashcode=hashValue;
		}
		
		/**
		 * Two keys are equal only when both primitive ids match; a key of any other class, even
		 * one with the same numbers, is never equal.
		 */
		@Override
		public boolean equals(Object object){
			if(object==null){
				return false;
			}
			if(this==object){
				return true;
			}
			if(!(object instanceof SearchLayoutComponentEntityKey)){
				return false;
			}
			SearchLayoutComponentEntityKey passedEntityKey=(SearchLayoutComponentEntityKey) object;
			if(this.layoutId!=passedEntityKey.layoutId){
				return false;
			}
			if(this.formComponentId!=passedEntityKey.formComponentId){
				return false;
			}
			return true;
		}
		@Override
		public int hashCode(){
			return this.hashcode;
		}
		
		/**
		 * Renders the ids in key order, e.g. ids 5 and 7 give "[5,7]".
		 */
		@Override
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(layoutId);
			sb.append(comma);
			sb.append(formComponentId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Search_Layout_Component(parentDataSet , this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "Search_Layout_Component";
	}
	
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Wraps the two ids in key-column order for the varargs key constructor. Both ids must be set,
	 * because a null fails when it is unboxed there.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey(){
		Object[] pkValues =  {
			this.layoutId,
			this.formComponentId,
		};
		return new SearchLayoutComponentEntityKey(pkValues);
	}
	
	/**
	 * Builds a Row that holds only the two key columns, enough to identify this record without its
	 * other values.
	 */
	@Override
	public Row getRowWithPK(){
		Row row = new Row("Search_Layout_Component");
		row.set("LAYOUT_ID",this.layoutId);
		row.set("FORM_COMPONENT_ID",this.formComponentId);
		return row;
	}
	
	/**
	 * Joins two column criteria with and, both using condition code 0, the same code evaluate and
	 * the factories treat as equality. The result matches only the one row whose LAYOUT_ID and
	 * FORM_COMPONENT_ID both equal this bean's.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column LAYOUT_IDColumn=new Column("Search_Layout_Component" , "LAYOUT_ID");
		pkCriteria=new Criteria(LAYOUT_IDColumn , this.layoutId , 0);
		Column FORM_COMPONENT_IDColumn=new Column("Search_Layout_Component" , "FORM_COMPONENT_ID");
		pkCriteria=pkCriteria.and(new Criteria(FORM_COMPONENT_IDColumn , this.formComponentId , 0));
		return pkCriteria;
	}
	
	/**
	 * Key column names in the order the key classes expect. getPKColumnDetails hands out this same
	 * array, so a caller that changes it also changes what isPrimaryKey reports.
	 */
	private static String[] pkColumns = { 
		"LAYOUT_ID",
		"FORM_COMPONENT_ID",
	};
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True when every given name is one of the two key columns, so a subset such as just
	 * "LAYOUT_ID" passes, and so does a call with no names at all. One name outside the key makes
	 * it false.
	 */
	public static boolean isPrimaryKey(String ...colNames){
		for(int i=0;i<colNames.length;i++){
			if(!ArrayUtils.contains(pkColumns , colNames[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads a column value by its database column name. A name outside the four columns, including
	 * null, yields null rather than an error.
	 */
	@Override
	public Object get(String columnName){
		if("LAYOUT_ID".equals(columnName)){
			return this.getLayoutId();
		}
		if("FORM_COMPONENT_ID".equals(columnName)){
			return this.getFormComponentId();
		}
		if("DISPLAY_NAME".equals(columnName)){
			return this.getDisplayName();
		}
		if("SEQ_NO".equals(columnName)){
			return this.getSeqNo();
		}
		return null;
	}
	
	private Long layoutId;
	public void setLayoutId(Long layoutId){
		this.layoutId=layoutId;
	}
	public Long getLayoutId(){
		return this.layoutId;
	}
	private Long formComponentId;
	public void setFormComponentId(Long formComponentId){
		this.formComponentId=formComponentId;
	}
	public Long getFormComponentId(){
		return this.formComponentId;
	}
	private String displayName;
	public void setDisplayName(String displayName){
		this.displayName=displayName;
	}
	public String getDisplayName(){
		return this.displayName;
	}
	private Integer seqNo;
	public void setSeqNo(Integer seqNo){
		this.seqNo=seqNo;
	}
	public Integer getSeqNo(){
		return this.seqNo;
	}
	
	/**
	 * Parent Search_Layout bean, filled only by updateRelations or the setter. It is not copied,
	 * compared or serialized, so after a copy or deserialization it starts as null.
	 */
	private Search_Layout layoutIdBean;
	public void setLayoutIdBean(Search_Layout layoutIdBean){
		this.layoutIdBean=layoutIdBean;
	}
	public Search_Layout getLayoutIdBean(){
		return this.layoutIdBean;
	}
	
	private Form_Component formComponentIdBean;
	public void setFormComponentIdBean(Form_Component formComponentIdBean){
		this.formComponentIdBean=formComponentIdBean;
	}
	public Form_Component getFormComponentIdBean(){
		return this.formComponentIdBean;
	}
	/**
	 * Combines the two equality predicates with allPredicate, so a bean matches only when both its
	 * LAYOUT_ID and its FORM_COMPONENT_ID equal the values given.
	 */
	public static Predicate getPKPredicate(Long layoutId , Long formComponentId){
		return PredicateUtils.allPredicate(new Predicate[]{layoutIdEqual(layoutId),formComponentIdEqual(formComponentId)});
	}
	/**
	 * Fills the four fields by column name from a persistence Row; a null row leaves the bean
	 * untouched. The row's original table name must match exactly, otherwise
	 * IllegalArgumentException is thrown before any field changes. Each value is cast, so a column
	 * holding another type throws ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setLayoutId((Long)row.get("LAYOUT_ID"));
		this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		this.setDisplayName((String)row.get("DISPLAY_NAME"));
		this.setSeqNo((Integer)row.get("SEQ_NO"));
	}
	
	/**
	 * Fills fields by position: 0 LAYOUT_ID, 1 FORM_COMPONENT_ID, 2 DISPLAY_NAME, 3 SEQ_NO, the
	 * same order get and toString use. The table name check runs first, and a mismatch throws
	 * before any field changes.
	 */
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row==null){
			return ;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all four fields are overwritten, including with
		// nulls. Otherwise only the columns marked present are copied, and the rest keep their
		// current values, so a partial row works as a patch.
		if(row.allColumnValuesPresent()){
			this.setLayoutId((Long)row.get(0));
			this.setFormComponentId((Long)row.get(1));
			this.setDisplayName((String)row.get(2));
			this.setSeqNo((Integer)row.get(3));
		}
		else{
		if(row.isColumnValuePresent(0)){
			this.setLayoutId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1)){
			this.setFormComponentId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2)){
			this.setDisplayName((String)row.get(2));
		}
		if(row.isColumnValuePresent(3)){
			this.setSeqNo((Integer)row.get(3));
		}
		}
	}
	
	/**
	 * Resolves both foreign keys against parentDataSet and stores the found beans, so it must run
	 * after the key ids are set and while parentDataSet is non-null. A null id skips that lookup,
	 * and a parent that is not found leaves any earlier bean in place rather than clearing it.
	 */
	@Override
	public void updateRelations(){
			
			Search_Layout searchLayoutComponentFk1Entity=null;
			if(this.layoutId!=null){
				// When LAYOUT_ID is the parent's primary key, the lookup goes straight through its
				// entity key. Otherwise it falls back to a predicate search over the data set.
				if(Search_Layout.isPrimaryKey("LAYOUT_ID")){
					Search_Layout.SearchLayoutEntityKey searchLayoutComponentFk1EntityKey=new  Search_Layout.SearchLayoutEntityKey(this.layoutId);
					searchLayoutComponentFk1Entity=(Search_Layout)this.parentDataSet.getEntity("Search_Layout" , searchLayoutComponentFk1EntityKey);
				}
				else{
					BeanPredicate searchLayoutComponentFk1Predicate=Search_Layout.layoutIdEqual(this.layoutId);
					searchLayoutComponentFk1Entity=(Search_Layout)this.parentDataSet.getEntity(searchLayoutComponentFk1Predicate);
				}
			}
			// Besides setting the bean field, this records the link in the data set's relation
			// index under the column name, so the parent can reach this child.
			if(searchLayoutComponentFk1Entity!=null){
				this.setLayoutIdBean(searchLayoutComponentFk1Entity);
				this.parentDataSet.updateRelationIndex(searchLayoutComponentFk1Entity,this,"LAYOUT_ID");
			}
			Form_Component searchLayoutComponentFk2Entity=null;
			if(this.formComponentId!=null){
				if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
					Form_Component.FormComponentEntityKey searchLayoutComponentFk2EntityKey=new  Form_Component.FormComponentEntityKey(this.formComponentId);
					searchLayoutComponentFk2Entity=(Form_Component)this.parentDataSet.getEntity("Form_Component" , searchLayoutComponentFk2EntityKey);
				}
				else{
					BeanPredicate searchLayoutComponentFk2Predicate=Form_Component.formComponentIdEqual(this.formComponentId);
					searchLayoutComponentFk2Entity=(Form_Component)this.parentDataSet.getEntity(searchLayoutComponentFk2Predicate);
				}
			}
			if(searchLayoutComponentFk2Entity!=null){
				this.setFormComponentIdBean(searchLayoutComponentFk2Entity);
				this.parentDataSet.updateRelationIndex(searchLayoutComponentFk2Entity,this,"FORM_COMPONENT_ID");
			}
	}
	/**
	 * Applies one condition to one column for in-memory filtering. Codes 0 and 1 are equal and not
	 * equal, 4 to 7 are >=, >, <= and <, 8 and 9 are in and not in, and DISPLAY_NAME alone also
	 * takes 10 to 13 (starts with, ends with, contains, not contains). Range and in tests cast
	 * comparableValue, so a value of the wrong type throws ClassCastException instead of giving
	 * false.
	 */
	@Override
	public boolean evaluate(String fieldName , Object comparableValue , int condition){
		if("LAYOUT_ID".equals(fieldName)){
			switch(condition){
				case 0:{
					return BeanPredicateUtil.equal(this.getLayoutId() , comparableValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getLayoutId() , comparableValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getLayoutId() , (Long)comparableValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getLayoutId() , (Long)comparableValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getLayoutId() , (Long)comparableValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getLayoutId() , (Long)comparableValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getLayoutId() , (Collection)comparableValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getLayoutId() , (Collection)comparableValue);
				}
			}
		}
		else if("FORM_COMPONENT_ID".equals(fieldName)){
			switch(condition){
				case 0:{
					return BeanPredicateUtil.equal(this.getFormComponentId() , comparableValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getFormComponentId() , comparableValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId() , (Long)comparableValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getFormComponentId() , (Long)comparableValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId() , (Long)comparableValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getFormComponentId() , (Long)comparableValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getFormComponentId() , (Collection)comparableValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getFormComponentId() , (Collection)comparableValue);
				}
			}
		}
		else if("DISPLAY_NAME".equals(fieldName)){
			switch(condition){
				case 0:{
					return BeanPredicateUtil.equal(this.getDisplayName() , comparableValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getDisplayName() , comparableValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName() , (String)comparableValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getDisplayName() , (String)comparableValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName() , (String)comparableValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getDisplayName() , (String)comparableValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getDisplayName() , (Collection)comparableValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getDisplayName() , (Collection)comparableValue);
				}
				case 10:{
					return BeanPredicateUtil.startsWith(this.getDisplayName() , (String)comparableValue);
				}
				case 11:{
					return BeanPredicateUtil.endsWith(this.getDisplayName() , (String)comparableValue);
				}
				case 12:{
					return BeanPredicateUtil.contains(this.getDisplayName() , (String)comparableValue);
				}
				case 13:{
					return BeanPredicateUtil.notContains(this.getDisplayName() , (String)comparableValue);
				}
			}
		}
		else if("SEQ_NO".equals(fieldName)){
			switch(condition){
				case 0:{
					return BeanPredicateUtil.equal(this.getSeqNo() , comparableValue);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getSeqNo() , comparableValue);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getSeqNo() , (Integer)comparableValue);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getSeqNo() , (Integer)comparableValue);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getSeqNo() , (Integer)comparableValue);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getSeqNo() , (Integer)comparableValue);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getSeqNo() , (Collection)comparableValue);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getSeqNo() , (Collection)comparableValue);
				}
			}
		}
		// Reached for an unknown field name or a code the field's switch lacks (for example 2, 3,
		// or 10 on SEQ_NO), so those never match.
		return false;
	}
	
	/**
	 * Equality rests only on the two key ids, with null matching null, so two beans with the same
	 * key but different DISPLAY_NAME or SEQ_NO are equal.
	 */
	@Override
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Search_Layout_Component)){
			return false;
		}
		Search_Layout_Component passedSearch_Layout_Component=(Search_Layout_Component) object ;
		 {
			boolean isPassedLayoutIdNull=passedSearch_Layout_Component.getLayoutId()==null;//NO I18N
			boolean isThisLayoutIdNull=this.layoutId==null;//NO I18N
			if(!isPassedLayoutIdNull && !isThisLayoutIdNull){//NO I18N
				if(!passedSearch_Layout_Component.getLayoutId().equals(this.layoutId)){
					return false;
				}
			}
			else if(isPassedLayoutIdNull!=isThisLayoutIdNull){
					return false;
			}
		}
		 {
			boolean isPassedFormComponentIdNull=passedSearch_Layout_Component.getFormComponentId()==null;//NO I18N
			boolean isThisFormComponentIdNull=this.formComponentId==null;//NO I18N
			if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull){//NO I18N
				if(!passedSearch_Layout_Component.getFormComponentId().equals(this.formComponentId)){
					return false;
				}
			}
			else if(isPassedFormComponentIdNull!=isThisFormComponentIdNull){
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Computed once from the key ids at the time of the first call and then cached. A later setter
	 * call does not refresh it, so a bean whose ids change after it is placed in a hash-based
	 * collection keeps its old hash. Ids 5 and 7 give -1 + 5 + 7 = 11.
	 */
	@Override
	public int hashCode(){
		if(this.hashCode==-1){
			if(this.layoutId!=null) {
				this.hashCode+=this.layoutId.hashCode();
			}
			if(this.formComponentId!=null) {
				this.hashCode+=this.formComponentId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Lists all four columns after the table name, printing null for unset values, e.g.
	 * "Search_Layout_Component={LAYOUT_ID=5,FORM_COMPONENT_ID=7,DISPLAY_NAME=null,SEQ_NO=2}".
	 */
	@Override
	public String toString(){
		String equal="=";//NO I18N
		String comma=",";//NO I18N
		StringBuilder sb= new StringBuilder();
		sb.append(this.getTableNameInDataBase()+equal+"{");
		sb.append("LAYOUT_ID");//NO I18N
		sb.append(equal);
		sb.append(this.getLayoutId());
		sb.append(comma);
		sb.append("FORM_COMPONENT_ID");//NO I18N
		sb.append(equal);
		sb.append(this.getFormComponentId());
		sb.append(comma);
		sb.append("DISPLAY_NAME");//NO I18N
		sb.append(equal);
		sb.append(this.getDisplayName());
		sb.append(comma);
		sb.append("SEQ_NO");//NO I18N
		sb.append(equal);
		sb.append(this.getSeqNo());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the four fields in a fixed order, each preceded by a marker byte: one value for null
	 * with nothing after it, another followed by the value. readExternal reads in exactly this
	 * order, so the two methods must change together.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		if(this.layoutId==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.layoutId);
		}
		if(this.formComponentId==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.formComponentId);
		}
		if(this.displayName==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded name runs past 65535 bytes.
			out.writeUTF(this.displayName);
		}
		if(this.seqNo==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(this.seqNo);
		}
	}
	
	/**
	 * Checks only for the null marker, so any other byte means a value follows. A field sent as
	 * null is simply not assigned, which leaves the null set by the no-arg constructor; the cached
	 * hash, parent beans and data set are not read.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
			if(in.readByte()!=112){
				this.layoutId=in.readLong();
			}
			if(in.readByte()!=112){
				this.formComponentId=in.readLong();
			}
			if(in.readByte()!=112){
				this.displayName=in.readUTF();
			}
			if(in.readByte()!=112){
				this.seqNo=in.readInt();
			}
	}
	
	
    /**
     * Each static factory pairs this table, a column and a value with a condition code, the same
     * codes evaluate switches on, e.g. 0 for equal and 4 for greater than or equal.
     */
    public static BeanPredicate layoutIdEqual(Long layoutId){
       return new BeanPredicate("Search_Layout_Component", "LAYOUT_ID", layoutId ,0);//NO I18N
    }
	
    public static BeanPredicate layoutIdGreaterThanOrEqual(Long layoutId){
       return new BeanPredicate("Search_Layout_Component", "LAYOUT_ID", layoutId ,4);//NO I18N
    }
	
    public static BeanPredicate layoutIdGreaterThan(Long layoutId){
       return new BeanPredicate("Search_Layout_Component", "LAYOUT_ID", layoutId ,5);//NO I18N
    }
	
    /**
     * The in and not-in factories take a List, which evaluate casts to Collection when it tests
     * membership.
     */
    public static BeanPredicate layoutIdIn(List<Long> layoutId){
       return new BeanPredicate("Search_Layout_Component", "LAYOUT_ID", layoutId ,8);//NO I18N
    }
	
    public static BeanPredicate layoutIdLessThanOrEqual(Long layoutId){
       return new BeanPredicate("Search_Layout_Component", "LAYOUT_ID", layoutId ,6);//NO I18N
    }
	
    public static BeanPredicate layoutIdLessThan(Long layoutId){
       return new BeanPredicate("Search_Layout_Component", "LAYOUT_ID", layoutId ,7);//NO I18N
    }
	
    public static BeanPredicate layoutIdNotEqual(Long layoutId){
       return new BeanPredicate("Search_Layout_Component", "LAYOUT_ID", layoutId ,1);//NO I18N
    }
	
    public static BeanPredicate layoutIdNotIn(List<Long> layoutId){
       return new BeanPredicate("Search_Layout_Component", "LAYOUT_ID", layoutId ,9);//NO I18N
    }
    public static BeanPredicate formComponentIdEqual(Long formComponentId){
       return new BeanPredicate("Search_Layout_Component", "FORM_COMPONENT_ID", formComponentId ,0);//NO I18N
    }
	
    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){
       return new BeanPredicate("Search_Layout_Component", "FORM_COMPONENT_ID", formComponentId ,4);//NO I18N
    }
	
    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId){
       return new BeanPredicate("Search_Layout_Component", "FORM_COMPONENT_ID", formComponentId ,5);//NO I18N
    }
	
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId){
       return new BeanPredicate("Search_Layout_Component", "FORM_COMPONENT_ID", formComponentId ,8);//NO I18N
    }
	
    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){
       return new BeanPredicate("Search_Layout_Component", "FORM_COMPONENT_ID", formComponentId ,6);//NO I18N
    }
	
    public static BeanPredicate formComponentIdLessThan(Long formComponentId){
       return new BeanPredicate("Search_Layout_Component", "FORM_COMPONENT_ID", formComponentId ,7);//NO I18N
    }
	
    public static BeanPredicate formComponentIdNotEqual(Long formComponentId){
       return new BeanPredicate("Search_Layout_Component", "FORM_COMPONENT_ID", formComponentId ,1);//NO I18N
    }
	
    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId){
       return new BeanPredicate("Search_Layout_Component", "FORM_COMPONENT_ID", formComponentId ,9);//NO I18N
    }
    /**
     * Only DISPLAY_NAME has the substring factories, with codes 10 to 13; evaluate handles those
     * codes for that column alone.
     */
    public static BeanPredicate displayNameContains(String displayName){
       return new BeanPredicate("Search_Layout_Component", "DISPLAY_NAME", displayName ,12);//NO I18N
    }
	
    public static BeanPredicate displayNameEndsWith(String displayName){
       return new BeanPredicate("Search_Layout_Component", "DISPLAY_NAME", displayName ,11);//NO I18N
    }
	
    public static BeanPredicate displayNameNotContains(String displayName){
       return new BeanPredicate("Search_Layout_Component", "DISPLAY_NAME", displayName ,13);//NO I18N
    }
	
    public static BeanPredicate displayNameStartsWith(String displayName){
       return new BeanPredicate("Search_Layout_Component", "DISPLAY_NAME", displayName ,10);//NO I18N
    }
	
    public static BeanPredicate displayNameEqual(String displayName){
       return new BeanPredicate("Search_Layout_Component", "DISPLAY_NAME", displayName ,0);//NO I18N
    }
	
    public static BeanPredicate displayNameIn(List<String> displayName){
       return new BeanPredicate("Search_Layout_Component", "DISPLAY_NAME", displayName ,8);//NO I18N
    }
	
    public static BeanPredicate displayNameNotEqual(String displayName){
       return new BeanPredicate("Search_Layout_Component", "DISPLAY_NAME", displayName ,1);//NO I18N
    }
	
    public static BeanPredicate displayNameNotIn(List<String> displayName){
       return new BeanPredicate("Search_Layout_Component", "DISPLAY_NAME", displayName ,9);//NO I18N
    }
    public static BeanPredicate seqNoEqual(Integer seqNo){
       return new BeanPredicate("Search_Layout_Component", "SEQ_NO", seqNo ,0);//NO I18N
    }
	
    public static BeanPredicate seqNoGreaterThanOrEqual(Integer seqNo){
       return new BeanPredicate("Search_Layout_Component", "SEQ_NO", seqNo ,4);//NO I18N
    }
	
    public static BeanPredicate seqNoGreaterThan(Integer seqNo){
       return new BeanPredicate("Search_Layout_Component", "SEQ_NO", seqNo ,5);//NO I18N
    }
	
    public static BeanPredicate seqNoIn(List<Integer> seqNo){
       return new BeanPredicate("Search_Layout_Component", "SEQ_NO", seqNo ,8);//NO I18N
    }
	
    public static BeanPredicate seqNoLessThanOrEqual(Integer seqNo){
       return new BeanPredicate("Search_Layout_Component", "SEQ_NO", seqNo ,6);//NO I18N
    }
	
    public static BeanPredicate seqNoLessThan(Integer seqNo){
       return new BeanPredicate("Search_Layout_Component", "SEQ_NO", seqNo ,7);//NO I18N
    }
	
    public static BeanPredicate seqNoNotEqual(Integer seqNo){
       return new BeanPredicate("Search_Layout_Component", "SEQ_NO", seqNo ,1);//NO I18N
    }
	
    public static BeanPredicate seqNoNotIn(List<Integer> seqNo){
       return new BeanPredicate("Search_Layout_Component", "SEQ_NO", seqNo ,9);//NO I18N
    }
	
	
	/**
	 * Join from Search_Layout as base to this table as referenced, matching LAYOUT_ID on both
	 * sides.
	 */
	public static Join getLayoutIdJoin(int joinType){
		String[] baseColumns = {"LAYOUT_ID"};
		String[] refColumns = {"LAYOUT_ID"};
		Join join = new Join("Search_Layout","Search_Layout_Component",baseColumns, refColumns,joinType);
		return join;
	}
	
	/**
	 * The same LAYOUT_ID join with the tables swapped, so this table is the base and Search_Layout
	 * the referenced one.
	 */
	public static Join getReversedLayoutIdJoin(int joinType){
		String[] baseColumns = {"LAYOUT_ID"};
		String[] refColumns = {"LAYOUT_ID"};
		Join join = new Join("Search_Layout_Component","Search_Layout",baseColumns, refColumns,joinType);
		return join;
	}
	
	/**
	 * A null or empty alias gives the plain table, so a caller can alias either side alone, e.g.
	 * when the same table appears twice in one query.
	 */
	public static Join getLayoutIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"LAYOUT_ID"};
		String[] refColumns = {"LAYOUT_ID"};
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Search_Layout",baseTableAlias);
		}
		else{
			baseTable = new Table("Search_Layout");
		}
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable = new Table("Search_Layout_Component",refTableAlias);
		}
		else{
			refTable = new Table("Search_Layout_Component");
		}
		Join join = new Join(baseTable,refTable,baseColumns, refColumns,joinType);
		return join;
	}
	
	public static Join getReversedLayoutIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"LAYOUT_ID"};
		String[] refColumns = {"LAYOUT_ID"};
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Search_Layout_Component",baseTableAlias);
		}
		else{
			baseTable = new Table("Search_Layout_Component");
		}
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable = new Table("Search_Layout",refTableAlias);
		}
		else{
			refTable = new Table("Search_Layout");
		}
		Join join = new Join(baseTable,refTable,baseColumns, refColumns,joinType);
		return join;
	}
	
	/**
	 * Join from Form_Component as base to this table, matching FORM_COMPONENT_ID on both sides.
	 */
	public static Join getFormComponentIdJoin(int joinType){
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Join join = new Join("Form_Component","Search_Layout_Component",baseColumns, refColumns,joinType);
		return join;
	}
	
	public static Join getReversedFormComponentIdJoin(int joinType){
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Join join = new Join("Search_Layout_Component","Form_Component",baseColumns, refColumns,joinType);
		return join;
	}
	
	/**
	 * Same alias rule as the LAYOUT_ID variant: a null or empty alias falls back to the unaliased
	 * table name.
	 */
	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Form_Component",baseTableAlias);
		}
		else{
			baseTable = new Table("Form_Component");
		}
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable = new Table("Search_Layout_Component",refTableAlias);
		}
		else{
			refTable = new Table("Search_Layout_Component");
		}
		Join join = new Join(baseTable,refTable,baseColumns, refColumns,joinType);
		return join;
	}
	
	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Search_Layout_Component",baseTableAlias);
		}
		else{
			baseTable = new Table("Search_Layout_Component");
		}
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable = new Table("Form_Component",refTableAlias);
		}
		else{
			refTable = new Table("Form_Component");
		}
		Join join = new Join(baseTable,refTable,baseColumns, refColumns,joinType);
		return join;
	}
	
}
