/*
 * Represents one row of the AR_Marker table as an entity bean whose primary key is the pair (Long
 * model id, String marker file key). It loads its two columns from persistence Row or EntityRow
 * objects and builds Criteria, Join and BeanPredicate objects over them. evaluate tests a column
 * against a value in memory. After the fields are loaded, updateRelations finds the referenced
 * AR_Model in the parent data set and records the link, so parentDataSet must be set before that
 * call. Equality, hashing and Externalizable output depend only on the two column values.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public  class AR_Marker  implements Entity ,Externalizable
{

	static final long serialVersionUID = 1334969140L;
	
	/**
	 * Cached hash; -1 means it has not been computed yet, and hashCode() adds the column hashes
	 * onto this starting value.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations uses it for the AR_Model lookup and for the
	 * relation index.
	 */
	private EntityDataSet parentDataSet;
	
	
	public AR_Marker(){
		hashCode = -1;
	}
	
	public AR_Marker(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two column values. The arModelIdBean link is not carried over, so the copy
	 * needs updateRelations against its new data set to restore it.
	 */
	public AR_Marker(EntityDataSet parentDataSet,AR_Marker source){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.arModelId = source.getArModelId();
		this.markerFileKey = source.getMarkerFileKey();
	}
		
	
	/**
	 * Immutable key over both primary key columns; the hash is computed once in the constructor.
	 */
	public static class ARMarkerEntityKey implements EntityKey
	{
		private final int hashcode ; 
		private final long arModelId ; 
		private final String markerFileKey ; 
		 
		/**
		 * Expects exactly two values in pkColumns order, a Long and then a String. Any other count
		 * throws RuntimeException. A null first value fails when it is unboxed, and a null second
		 * value fails at hashCode().
		 */
		protected ARMarkerEntityKey(Object... pkColArray) {
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table"); 
			}
			this.arModelId = ((Long)pkColArray[0]).longValue(); 
			this.markerFileKey = (String)pkColArray[1]; 
			// The hash starts at -1 and adds both part hashes. For example, id 5 and key "a" give
			// -1 + 5 + 97 = 101.
			int hashValue = -1; 
			hashValue += Long.hashCode(arModelId); 
			hashValue += markerFileKey.hashCode();
			hashcode = hashValue;
		}
		
		public ARMarkerEntityKey(long arModelId  , String markerFileKey  ){
			this.arModelId = arModelId; 
			this.markerFileKey = markerFileKey; 
			int hashValue = -1; 
			hashValue += Long.hashCode(arModelId); 
			hashValue += markerFileKey.hashCode();
			hashcode = hashValue;
		}
	
		@Override
		public boolean equals(Object object){
			if(object==null) {
				return false;
			}
			if(this == object) {
				return true;
			}
			if((object instanceof AR_Marker.ARMarkerEntityKey) == false) {
				return false;
			}
			ARMarkerEntityKey passedEntityKey = (ARMarkerEntityKey)object;
			if(this.arModelId!=passedEntityKey.arModelId)
			{
				return false;
			}
			if(!Objects.equals(this.markerFileKey,passedEntityKey.markerFileKey))
			{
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
			// Produces text such as "[5,a]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.arModelId);
			sb.append(comma);
			sb.append(this.markerFileKey);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		AR_Marker newEntity = new AR_Marker(parentDataSet,this);
		return newEntity;
	}
	
	public String getTableNameInDataBase()
	{
		return "AR_Marker";
	}
	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Goes through the varargs constructor, so it throws if either column is still null.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = {this.arModelId  , this.markerFileKey  };
		return new ARMarkerEntityKey(pkValues); 
	}
	
	/**
	 * Builds a Row that carries only the key columns; this identifies the record without its other
	 * data.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("AR_Marker");
		row.set("AR_MODEL_ID",this.arModelId);
		row.set("MARKER_FILE_KEY",this.markerFileKey);
		return row;
	}

	/**
	 * Uses operator code 0, the code that evaluate treats as equality, and ANDs the two column
	 * conditions.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column AR_MODEL_IDColumn = new Column("AR_Marker","AR_MODEL_ID");
		pkCriteria = new Criteria(AR_MODEL_IDColumn,this.arModelId,0);
		Column MARKER_FILE_KEYColumn = new Column("AR_Marker","MARKER_FILE_KEY");
		pkCriteria = pkCriteria.and(new Criteria(MARKER_FILE_KEYColumn,this.markerFileKey,0));
		return pkCriteria;
	}

	/**
	 * Order matches the key constructor arguments and the EntityRow indexes 0 and 1 used by
	 * update(EntityRow).
	 */
	private static String[] pkColumns = {"AR_MODEL_ID" , "MARKER_FILE_KEY" };
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true when every given name is a key column, even if only one is passed; for example
	 * isPrimaryKey("AR_MODEL_ID") is true. An empty argument list also returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0 ; i < keys.length ; i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i])){
			 return false;
			}
		}
		return true;
	}

	private  Long arModelId  ;
	private  String markerFileKey  ;
	/**
	 * AR_Model referenced by arModelId. Only updateRelations or the setter fill it, and equals,
	 * hashCode and serialization ignore it.
	 */
	private AR_Model arModelIdBean; 

	/**
	 * Unknown column names return null, so a null result can also mean a column whose value is
	 * null.
	 */
	public Object get(String columnName){
		if("AR_MODEL_ID".equals(columnName)){
			return this.getArModelId();
		}
		if("MARKER_FILE_KEY".equals(columnName)){
			return this.getMarkerFileKey();
		}
		return null;
	}



	public void setArModelId(Long arModelId) 
	{ 
		this.arModelId = arModelId; 
	}

		public Long getArModelId() 
		{
		return this.arModelId; 
	}

	public void setMarkerFileKey(String markerFileKey) 
	{ 
		this.markerFileKey = markerFileKey; 
	}

		public String getMarkerFileKey() 
		{
		return this.markerFileKey; 
	}

		
	public void setArModelIdBean(AR_Model arModelIdBean)
	{
		this.arModelIdBean = arModelIdBean;
	}

	public AR_Model getArModelIdBean()
	{ 
		return this.arModelIdBean;
	}
	
	/**
	 * Matches only when both equality predicates hold.
	 */
	public static Predicate getPKPredicate(Long arModelId  , String markerFileKey  ){
		return PredicateUtils.allPredicate(new Predicate[]{arModelIdEqual(arModelId),markerFileKeyEqual(markerFileKey)});
	}
	
	/**
	 * A null row is ignored. A row from another table throws IllegalArgumentException. Otherwise
	 * both fields are overwritten from the row.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}


		this.setArModelId((Long)row.get("AR_MODEL_ID"));

		this.setMarkerFileKey((String)row.get("MARKER_FILE_KEY"));

	}
	
	/**
	 * Reads columns by position: index 0 is AR_MODEL_ID and index 1 is MARKER_FILE_KEY. For a
	 * partial row, only the columns present are copied, and the other field keeps its old value.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){


			this.setArModelId((Long)row.get(0));
			this.setMarkerFileKey((String)row.get(1));
		}
		else{


			if(row.isColumnValuePresent(0)){
				this.setArModelId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setMarkerFileKey((String)row.get(1));
			}
		}
	}

	/**
	 * When AR_MODEL_ID is AR_Model's primary key, a direct key lookup is used; otherwise a
	 * predicate search is made. If no entity is found, or arModelId is null, the existing bean is
	 * left unchanged. If one is found, the bean is set and the data set's relation index is
	 * updated for AR_MODEL_ID.
	 */
	public void updateRelations()
	{
		AR_Model arMarkerFkEntity =  null;

		if(this.arModelId != null) {
			BeanPredicate arMarkerFkPredicate = null;
			if(AR_Model.isPrimaryKey("AR_MODEL_ID")) {
				AR_Model.ARModelEntityKey key = new AR_Model.ARModelEntityKey(this.arModelId);
				arMarkerFkEntity = (AR_Model) this.parentDataSet.getEntity("AR_Model",key);
			}
			else {
				arMarkerFkPredicate = AR_Model.arModelIdEqual(arModelId);
				arMarkerFkEntity = (AR_Model) this.parentDataSet.getEntity(arMarkerFkPredicate);
			}
		}
		if(arMarkerFkEntity != null) {
			this.setArModelIdBean(arMarkerFkEntity);
			this.parentDataSet.updateRelationIndex(arMarkerFkEntity,this,"AR_MODEL_ID");
		}
	}
	
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 to 7 range comparisons, 8 and 9 in and not in. Codes
	 * 10 to 13, for starts with, ends with, contains and not contains, apply only to
	 * MARKER_FILE_KEY. Codes 2 and 3, any other code and unknown columns all return false. The
	 * range and string codes cast value, so a value of the wrong type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName,Object value, int operator) 
	{



		if("AR_MODEL_ID".equals(columnName)){
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getArModelId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getArModelId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getArModelId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getArModelId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getArModelId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getArModelId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getArModelId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getArModelId(),(Collection)value);

			}
		}

		if("MARKER_FILE_KEY".equals(columnName)){
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getMarkerFileKey(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getMarkerFileKey(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getMarkerFileKey(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getMarkerFileKey(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getMarkerFileKey(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getMarkerFileKey(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getMarkerFileKey(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getMarkerFileKey(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getMarkerFileKey(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getMarkerFileKey(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getMarkerFileKey(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getMarkerFileKey(),(String)value);

			}
		}

		return false;
	}	
	
	/**
	 * Compares the two columns with null awareness, so two null values count as equal.
	 * parentDataSet and arModelIdBean are not compared.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if((object instanceof AR_Marker) == false) {
			return false;
		}
		AR_Marker passedAR_Marker = (AR_Marker)object;



		boolean isPassedArModelIdNull = passedAR_Marker.getArModelId()==null;
		boolean isThisArModelIdNull = this.arModelId==null;
		if(!isPassedArModelIdNull && !isThisArModelIdNull) {
			if(!passedAR_Marker.getArModelId().equals(this.arModelId)) {
				return false;
			}
		}
		else if(isPassedArModelIdNull != isThisArModelIdNull) {
			return false ;
		}

		boolean isPassedMarkerFileKeyNull = passedAR_Marker.getMarkerFileKey()==null;
		boolean isThisMarkerFileKeyNull = this.markerFileKey==null;
		if(!isPassedMarkerFileKeyNull && !isThisMarkerFileKeyNull) {
			if(!passedAR_Marker.getMarkerFileKey().equals(this.markerFileKey)) {
				return false;
			}
		}
		else if(isPassedMarkerFileKeyNull != isThisMarkerFileKeyNull) {
			return false ;
		}

		return true;
	}
	
	/**
	 * Adds each non-null column hash onto the starting -1 and keeps the sum. For example, 5 and
	 * "a" give 101, the same value as the key class gives. If both columns are null, the result
	 * stays -1 and is recomputed on each call.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{




			if(this.arModelId!=null
			)
			{
				hashCode += this.arModelId.hashCode();
			}


			if(this.markerFileKey!=null
			)
			{
				hashCode += this.markerFileKey.hashCode();
			}

		}
		return hashCode;
	}
	
	/**
	 * Produces text such as "AR_Marker={AR_MODEL_ID=5,MARKER_FILE_KEY=a}"; a null column prints as
	 * "null".
	 */
	public String toString()
	{

		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("AR_MODEL_ID");
		sb.append(equal);
		sb.append(getArModelId());
		sb.append(comma);

		sb.append("MARKER_FILE_KEY");
		sb.append(equal);
		sb.append(getMarkerFileKey());
		sb.append("}");
		return sb.toString();
	}
	


	/**
	 * Writes each field as a tag byte: 'p' for null, or 's' followed by the value. readExternal
	 * reads them back in the same order. writeUTF throws UTFDataFormatException if the encoded key
	 * exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(this.arModelId==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.arModelId);
		}

		if(this.markerFileKey==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.markerFileKey);
		}

	}
	/**
	 * Any tag other than 'p' is treated as present. A null field is left as it is, which is null
	 * on an instance built by the no-argument constructor. parentDataSet and arModelIdBean are not
	 * restored.
	 */
	public void readExternal(ObjectInput in )throws IOException, ClassNotFoundException
	{
		if(in.readByte()!='p'){
			this.arModelId = in.readLong();
		}
		if(in.readByte()!='p'){
			this.markerFileKey = in.readUTF();
		}
	}
	/**
	 * These factories build predicates on one column, using the same operator codes that evaluate
	 * handles.
	 */
	public static BeanPredicate arModelIdEqual(Long arModelId)
	{
		return new BeanPredicate("AR_Marker","AR_MODEL_ID",arModelId,0);
	}
	public static BeanPredicate arModelIdGreaterThanOrEqual(Long arModelId)
	{
		return new BeanPredicate("AR_Marker","AR_MODEL_ID",arModelId,4);
	}
	public static BeanPredicate arModelIdGreaterThan(Long arModelId)
	{
		return new BeanPredicate("AR_Marker","AR_MODEL_ID",arModelId,5);
	}
	public static BeanPredicate arModelIdIn(List<Long> arModelId)
	{
		return new BeanPredicate("AR_Marker","AR_MODEL_ID",arModelId,8);
	}
	public static BeanPredicate arModelIdLessThanOrEqual(Long arModelId)
	{
		return new BeanPredicate("AR_Marker","AR_MODEL_ID",arModelId,6);
	}
	public static BeanPredicate arModelIdLessThan(Long arModelId)
	{
		return new BeanPredicate("AR_Marker","AR_MODEL_ID",arModelId,7);
	}
	public static BeanPredicate arModelIdNotEqual(Long arModelId)
	{
		return new BeanPredicate("AR_Marker","AR_MODEL_ID",arModelId,1);
	}
	public static BeanPredicate arModelIdNotIn(List<Long> arModelId)
	{
		return new BeanPredicate("AR_Marker","AR_MODEL_ID",arModelId,9);
	}
	public static BeanPredicate markerFileKeyContains(String markerFileKey)
	{
		return new BeanPredicate("AR_Marker","MARKER_FILE_KEY",markerFileKey,12);
	}
	public static BeanPredicate markerFileKeyEndsWith(String markerFileKey)
	{
		return new BeanPredicate("AR_Marker","MARKER_FILE_KEY",markerFileKey,11);
	}
	public static BeanPredicate markerFileKeyNotContains(String markerFileKey)
	{
		return new BeanPredicate("AR_Marker","MARKER_FILE_KEY",markerFileKey,13);
	}
	public static BeanPredicate markerFileKeyStartsWith(String markerFileKey)
	{
		return new BeanPredicate("AR_Marker","MARKER_FILE_KEY",markerFileKey,10);
	}
	public static BeanPredicate markerFileKeyEqual(String markerFileKey)
	{
		return new BeanPredicate("AR_Marker","MARKER_FILE_KEY",markerFileKey,0);
	}
	public static BeanPredicate markerFileKeyIn(List<String> markerFileKey)
	{
		return new BeanPredicate("AR_Marker","MARKER_FILE_KEY",markerFileKey,8);
	}
	public static BeanPredicate markerFileKeyNotEqual(String markerFileKey)
	{
		return new BeanPredicate("AR_Marker","MARKER_FILE_KEY",markerFileKey,1);
	}
	public static BeanPredicate markerFileKeyNotIn(List<String> markerFileKey)
	{
		return new BeanPredicate("AR_Marker","MARKER_FILE_KEY",markerFileKey,9);
	}
	
	/**
	 * Joins AR_Model, the base, to AR_Marker on AR_MODEL_ID in both tables.
	 */
	public static Join getArModelIdJoin(int joinType)
	{
		String[] baseColumns = {"AR_MODEL_ID",};

		String[] refColumns = {"AR_MODEL_ID",};

		return new Join("AR_Model","AR_Marker",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing as getArModelIdJoin, but AR_Marker is the base table.
	 */
	public static Join getReversedArModelIdJoin(int joinType)
	{
		String[] refColumns = {"AR_MODEL_ID",};

		String[] baseColumns = {"AR_MODEL_ID",};

		return new Join("AR_Marker","AR_Model",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias leaves that table without an alias.
	 */
	public static Join getArModelIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"AR_MODEL_ID",};

		String[] refColumns = {"AR_MODEL_ID",};
		Table baseTable,refTable;

		if((baseTableAlias!=null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("AR_Model",baseTableAlias);
		} else {
			baseTable = new Table("AR_Model");
		}

		if((refTableAlias!=null) && (!refTableAlias.isEmpty())) {
			refTable = new Table("AR_Marker",refTableAlias);
		} else {
			refTable = new Table("AR_Marker");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In this reversed form, baseTableAlias names AR_Marker and refTableAlias names AR_Model.
	 */
	public static Join getReversedArModelIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"AR_MODEL_ID",};

		String[] baseColumns = {"AR_MODEL_ID",};
		Table baseTable,refTable;

		if((refTableAlias!=null) && (!refTableAlias.isEmpty())) {
			refTable = new Table("AR_Model",refTableAlias);
		} else {
			refTable = new Table("AR_Model");
		}

		if((baseTableAlias!=null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("AR_Marker",baseTableAlias);
		} else {
			baseTable = new Table("AR_Marker");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
