/*
 * Represents one row of the Resource_Field_Option table (FIELD_ID, VALUE, DISPLAY_NAME), keyed by
 * the pair FIELD_ID plus VALUE. Values arrive through update from a persistence Row or an
 * EntityRow. updateRelations then uses the owning EntityDataSet to find the
 * Service_Version_Resource_Field with the same FIELD_ID and link the two. So the parent data set
 * must be set and FIELD_ID loaded before that call. evaluate filters in memory with the same
 * comparator codes the static BeanPredicate factories carry. Join builders and the Externalizable
 * methods cover queries and serialization.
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

public class Resource_Field_Option implements Entity, Externalizable{static final long serialVersionUID = 1536964887L;

	/**
	 * Cache for hashCode(); -1 means not computed yet, and every constructor resets it so a new or
	 * copied instance recomputes from its own key.
	 */
	private int hashCode = -1;
	/**
	 * Needed by updateRelations both to look up the referenced entity and to record the relation
	 * index; the no-arg constructor leaves it null, so it must be set before relations are
	 * resolved.
	 */
	private EntityDataSet parentDataSet;


	public  Resource_Field_Option(){

		this.hashCode = -1;

	}


	public  Resource_Field_Option(EntityDataSet parentDataSet){

		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

	}


	/**
	 * Copies only the three column values; the linked fieldIdBean is not carried over, so the copy
	 * has to be related again within its new data set.
	 */
	public  Resource_Field_Option(EntityDataSet parentDataSet, Resource_Field_Option source){

		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.fieldId = source.getFieldId();
		this.value = source.getValue();
		this.displayName = source.getDisplayName();

	}


	/**
	 * Immutable composite key of FIELD_ID and VALUE whose hash is computed once in the
	 * constructor.
	 */
	public static class ResourceFieldOptionEntityKey implements EntityKey{

 		private final int hashcode;

		
	
		private final long fieldId;
		private final String value;

		
	
 		/**
 		 * Values must come in pkColumns order, FIELD_ID then VALUE; a null FIELD_ID fails when
 		 * unboxed to long and a null VALUE fails at value.hashCode().
 		 */
 		protected ResourceFieldOptionEntityKey(Object... pkColArray){

			if(pkColArray.length != 2){

				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");

			}
			this.fieldId = (Long)pkColArray[0];
			this.value = (String)pkColArray[1];

			// The hash is -1 plus both column hashes; for fieldId 5 and value "a" that is -1 + 5 +
			// 97 = 101.
			int hashValue = -1;

			
			hashValue=hashValue+Long.hashCode(this.fieldId);
			hashValue=hashValue+value.hashCode();

			this.hashcode = hashValue;

		}


		public ResourceFieldOptionEntityKey(long fieldId, String value){

			this.fieldId = fieldId;
			this.value = value;

			int hashValue = -1;

			
			hashValue=hashValue+Long.hashCode(fieldId);
			hashValue=hashValue+value.hashCode();

			this.hashcode = hashValue;

		}


		/**
		 * Keys are equal only when both FIELD_ID and VALUE match; VALUE is compared with
		 * Objects.equals.
		 */
		public boolean equals(Object object){

			if(object == null){

				return false;

			}
			if(this == object){

				return true;

			}
			if(!(object instanceof ResourceFieldOptionEntityKey)){

				return false;

			}

			ResourceFieldOptionEntityKey passedEntityKey = (ResourceFieldOptionEntityKey)object;

			if(this.fieldId != passedEntityKey.fieldId){

				return false;

			}
			if(!Objects.equals(this.value,passedEntityKey.value)){

				return false;

			}
			return true;

		}


		public int hashCode(){

			return this.hashcode;

		}


		/**
		 * Renders the key as "[fieldId,value]", for example [5,a].
		 */
		public String toString(){

			StringBuilder sb = new StringBuilder();

			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
			sb.append(fieldId);
			sb.append(comma);
			sb.append(value);
			sb.append(rightBrace);

			return sb.toString();

		}


	}

	/**
	 * Builds the copy through the copy constructor, so the copy belongs to the given data set and
	 * has no linked bean.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){

		return (new Resource_Field_Option(parentDataSet,this));

	}

	public String getTableNameInDataBase(){

		return "Resource_Field_Option";

	}

	public EntityDataSet getParentDataSet(){

		return parentDataSet;

	}

	public void setParentDataSet(EntityDataSet parentDataSet){

		this.parentDataSet = parentDataSet;

	}

	/**
	 * Goes through the varargs key constructor, so both FIELD_ID and VALUE must be non-null here.
	 */
	public EntityKey getPrimaryKey(){

		Object[] pkValues = new Object[]{fieldId,value};

		return (new ResourceFieldOptionEntityKey(pkValues));

	}

	/**
	 * Holds only the key columns; DISPLAY_NAME is not set on this row.
	 */
	public Row getRowWithPK(){

		Row row = new Row("Resource_Field_Option");

		row.set("FIELD_ID",fieldId);
		row.set("VALUE",value);

		return row;

	}

	// Criteria matching this entity's primary key columns
	public Criteria getPrimaryKeyCriteria(){

		Criteria pkCriteria = null;

		Predicate[] pkPredicates = new Predicate[2];

		Column column= new Column("Resource_Field_Option","FIELD_ID");
		// Comparator 0 is the code evaluate handles as equality; the VALUE criterion is ANDed on,
		// so a row must match both columns.
		pkCriteria = new Criteria(column,fieldId,0);

		column= new Column("Resource_Field_Option","VALUE");
		pkCriteria = pkCriteria.and(new Criteria(column,value,0));

		return pkCriteria;

	}
	/**
	 * Order matters: it matches the positional order expected by the key's varargs constructor.
	 */
	private static String[] pkColumns = new String[]{
		"FIELD_ID",
		"VALUE"
	};
	//field-declarations

	private  Long fieldId;
	private  String value;
	private  String displayName;

	//relation-declarations
	private Service_Version_Resource_Field fieldIdBean;

	public static String[] getPKColumnDetails(){

		return pkColumns;

	}
	/**
	 * True when every given name is a key column, not when all key columns are given:
	 * isPrimaryKey("FIELD_ID") is true, and a call with no arguments is also true.
	 */
	public static boolean isPrimaryKey(String... keys) {

		for (int i = 0; i < keys.length; i++) {

			if (!ArrayUtils.contains(pkColumns, keys[i])) {

				return false;

			}
		}	
		return true;

	}

	/**
	 * Column names are matched exactly; any other name, or null, yields null.
	 */
	public Object get(String columnName){

		if("FIELD_ID".equals(columnName)){

			return getFieldId();

		}
		if("VALUE".equals(columnName)){

			return getValue();

		}
		if("DISPLAY_NAME".equals(columnName)){

			return getDisplayName();

		}
		return null;

	}

	public void setFieldId(Long fieldId){

		this.fieldId=fieldId;

	}

	public Long getFieldId(){

		return this.fieldId;

	}

	public void setValue(String value){

		this.value=value;

	}

	public String getValue(){

		return this.value;

	}

	public void setDisplayName(String displayName){

		this.displayName=displayName;

	}

	public String getDisplayName(){

		return this.displayName;

	}

	public void setFieldIdBean(Service_Version_Resource_Field fieldIdBean){

		this.fieldIdBean=fieldIdBean;

	}

	public Service_Version_Resource_Field getFieldIdBean(){

		return this.fieldIdBean;

	}

	/**
	 * Combines the equality predicates for both key columns, so only an entity with exactly this
	 * FIELD_ID and VALUE passes.
	 */
	public static Predicate getPKPredicate(Long fieldId, String value){

		return PredicateUtils.allPredicate(new Predicate[]{fieldIdEqual(fieldId),valueEqual(value)});

	}

	/**
	 * A null row is ignored, while a row for another table is rejected. Otherwise all three
	 * columns are overwritten by name with the row's values.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{

		if(row == null){

			return;

		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){

			throw new IllegalArgumentException("Tablenames do not match");

		}

		setFieldId((Long) row.get("FIELD_ID"));
		setValue((String) row.get("VALUE"));
		setDisplayName((String) row.get("DISPLAY_NAME"));


	}

	/**
	 * Reads by position: 0 is FIELD_ID, 1 is VALUE and 2 is DISPLAY_NAME. When only some values
	 * are present, just those columns change and the others keep their current values.
	 */
	public void update(EntityRow row)throws SQLException{

		if(row != null){

			String tableInRow = row.getTableName();
			String tableNameInDataBase = getTableNameInDataBase();

			if(!tableInRow.equals(tableNameInDataBase)){

				throw new IllegalArgumentException("Table names do not match");

			}
			if(row.allColumnValuesPresent()){

				setFieldId((Long) row.get(0));
				setValue((String) row.get(1));
				setDisplayName((String) row.get(2));

			}else{

				if(row.isColumnValuePresent(0)){

					setFieldId((Long) row.get(0));

				}
				if(row.isColumnValuePresent(1)){

					setValue((String) row.get(1));

				}
				if(row.isColumnValuePresent(2)){

					setDisplayName((String) row.get(2));

				}
			}

		}

	}



	/**
	 * A null fieldId, or no matching referenced entity, leaves fieldIdBean untouched rather than
	 * clearing it.
	 */
	public void updateRelations(){

		Service_Version_Resource_Field resourceFieldOptionFkEntity = null;

		// getting resourceFieldOptionFk entity using "fieldId" column 
		if(fieldId != null){

			// look up by entity key when FIELD_ID is the referenced table's primary key, otherwise by predicate
			if((Service_Version_Resource_Field.isPrimaryKey("FIELD_ID"))){ 

				EntityKey resourceFieldOptionFkKey =  new Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey(fieldId);
				resourceFieldOptionFkEntity=(Service_Version_Resource_Field)parentDataSet.getEntity("Service_Version_Resource_Field",resourceFieldOptionFkKey);

			}else{

				// get the resourceFieldOptionFk entity with predicate as filter
				BeanPredicate resourceFieldOptionFkPredicate = Service_Version_Resource_Field.fieldIdEqual(fieldId);
				resourceFieldOptionFkEntity = (Service_Version_Resource_Field)parentDataSet.getEntity(resourceFieldOptionFkPredicate);

			}

		}
		if(resourceFieldOptionFkEntity != null){

			setFieldIdBean(resourceFieldOptionFkEntity);
			// Records this option under the referenced entity for the FIELD_ID relation, so the
			// data set can find children from the parent side.
			parentDataSet.updateRelationIndex(resourceFieldOptionFkEntity,this,"FIELD_ID");

		}
	}

	/**
	 * Comparator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9
	 * not in, and 10 to 13 for starts with, ends with, contains and does not contain. FIELD_ID has
	 * no string codes, so for example code 10 on FIELD_ID, codes 2 or 3, and unknown columns all
	 * return false. The value is cast to Long, String or Collection by case, and a mismatched type
	 * throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value, int comparator){

		if("FIELD_ID".equals(columnName)){

			switch(comparator){

				case 0:

					return BeanPredicateUtil.equal(getFieldId(),value);

				case 1:

					return BeanPredicateUtil.notEqual(getFieldId(),value);

				case 4:

					return BeanPredicateUtil.greaterThanOrEqual(getFieldId(),(Long)value);

				case 5:

					return BeanPredicateUtil.greaterThan(getFieldId(),(Long)value);

				case 6:

					return BeanPredicateUtil.lessThanOrEqual(getFieldId(),(Long)value);

				case 7:

					return BeanPredicateUtil.lessThan(getFieldId(),(Long)value);

				case 8:

					return BeanPredicateUtil.in(getFieldId(),(Collection)value);

				case 9:

					return BeanPredicateUtil.notIn(getFieldId(),(Collection)value);

			}
		}else if("VALUE".equals(columnName)){

			switch(comparator){

				case 0:

					return BeanPredicateUtil.equal(getValue(),value);

				case 1:

					return BeanPredicateUtil.notEqual(getValue(),value);

				case 4:

					return BeanPredicateUtil.greaterThanOrEqual(getValue(),(String)value);

				case 5:

					return BeanPredicateUtil.greaterThan(getValue(),(String)value);

				case 6:

					return BeanPredicateUtil.lessThanOrEqual(getValue(),(String)value);

				case 7:

					return BeanPredicateUtil.lessThan(getValue(),(String)value);

				case 8:

					return BeanPredicateUtil.in(getValue(),(Collection)value);

				case 9:

					return BeanPredicateUtil.notIn(getValue(),(Collection)value);

				case 10:

					return BeanPredicateUtil.startsWith(getValue(),(String)value);

				case 11:

					return BeanPredicateUtil.endsWith(getValue(),(String)value);

				case 12:

					return BeanPredicateUtil.contains(getValue(),(String)value);

				case 13:

					return BeanPredicateUtil.notContains(getValue(),(String)value);

			}
		}else if("DISPLAY_NAME".equals(columnName)){

			switch(comparator){

				case 0:

					return BeanPredicateUtil.equal(getDisplayName(),value);

				case 1:

					return BeanPredicateUtil.notEqual(getDisplayName(),value);

				case 4:

					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value);

				case 5:

					return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value);

				case 6:

					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value);

				case 7:

					return BeanPredicateUtil.lessThan(getDisplayName(),(String)value);

				case 8:

					return BeanPredicateUtil.in(getDisplayName(),(Collection)value);

				case 9:

					return BeanPredicateUtil.notIn(getDisplayName(),(Collection)value);

				case 10:

					return BeanPredicateUtil.startsWith(getDisplayName(),(String)value);

				case 11:

					return BeanPredicateUtil.endsWith(getDisplayName(),(String)value);

				case 12:

					return BeanPredicateUtil.contains(getDisplayName(),(String)value);

				case 13:

					return BeanPredicateUtil.notContains(getDisplayName(),(String)value);

			}
		}
		return false;

	}

	/**
	 * Only the key columns take part, with null equal to null; two options that differ only in
	 * DISPLAY_NAME are equal.
	 */
	public boolean equals(Object object){

		if(object == null){

			return false;

		}
		if(this == object){

			return true;

		}
		if(!(object instanceof Resource_Field_Option)){

			return false;

		}

		Resource_Field_Option passedResource_Field_Option = (Resource_Field_Option) object;

		boolean isPassedFieldIdNull = passedResource_Field_Option.getFieldId() == null;
		boolean isThisFieldIdNull = this.fieldId == null;
		if(!isPassedFieldIdNull && !isThisFieldIdNull){

			if(!passedResource_Field_Option.getFieldId().equals(this.fieldId)){

				return false;

			}
		}else if(isPassedFieldIdNull != isThisFieldIdNull){

			return false;

		}
		boolean isPassedValueNull = passedResource_Field_Option.getValue() == null;
		boolean isThisValueNull = this.value == null;
		if(!isPassedValueNull && !isThisValueNull){

			if(!passedResource_Field_Option.getValue().equals(this.value)){

				return false;

			}
		}else if(isPassedValueNull != isThisValueNull){

			return false;

		}
		return true;

	}

	/**
	 * Computed once from the key columns, starting at -1. For fieldId 5 and value "a" the result
	 * is -1 + 5 + 97 = 101, the same sum the key class produces. With both columns null it stays
	 * -1.
	 */
	public int hashCode(){

		if(hashCode == -1){
			if(this.fieldId != null){

				hashCode = hashCode+this.fieldId.hashCode();

			}
			if(this.value != null){

				hashCode = hashCode+this.value.hashCode();

			}
		}
		return hashCode;

	}


	/**
	 * Produces e.g. Resource_Field_Option={FIELD_ID=5,VALUE=a,DISPLAY_NAME=null}.
	 */
	public String toString(){

		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FIELD_ID");
		sb.append(equal);
		sb.append(getFieldId());
		sb.append(comma);
		sb.append("VALUE");
		sb.append(equal);
		sb.append(getValue());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append("}");

		return sb.toString();

	}



 	/**
 	 * Each column is written in fixed order as a marker byte, 'p' for null or 's' followed by the
 	 * value. readExternal must read in the same order. writeUTF throws UTFDataFormatException for
 	 * strings whose modified UTF-8 form exceeds 65535 bytes.
 	 */
 	public void writeExternal(ObjectOutput out) throws IOException{

 		if(fieldId== null){

 			out.writeByte('p');

 		}else{

 			out.writeByte('s');
			out.writeLong(fieldId);

 		}
 		if(value== null){

 			out.writeByte('p');

 		}else{

 			out.writeByte('s');
			out.writeUTF(value);

 		}
 		if(displayName== null){

 			out.writeByte('p');

 		}else{

 			out.writeByte('s');
			out.writeUTF(displayName);

 		}
	}


	/**
	 * Any marker other than 'p' is taken as a present value. The parent data set and linked bean
	 * are not part of the stream, so a deserialized instance needs setParentDataSet and
	 * updateRelations before relation use.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte()!='p'){

			this.fieldId = in.readLong();

		}
		if(in.readByte()!='p'){

			this.value = in.readUTF();

		}
		if(in.readByte()!='p'){

			this.displayName = in.readUTF();

		}
	}
	/**
	 * Each factory packs table, column, operand and the comparator code that evaluate interprets
	 * for that column.
	 */
	public static BeanPredicate fieldIdEqual(Long fieldId){

		return (new BeanPredicate("Resource_Field_Option","FIELD_ID",fieldId,0));

	}

	public static BeanPredicate fieldIdGreaterThanOrEqual(Long fieldId){

		return (new BeanPredicate("Resource_Field_Option","FIELD_ID",fieldId,4));

	}

	public static BeanPredicate fieldIdGreaterThan(Long fieldId){

		return (new BeanPredicate("Resource_Field_Option","FIELD_ID",fieldId,5));

	}

	/**
	 * Codes 8 and 9 take a list operand, which evaluate casts to Collection.
	 */
	public static BeanPredicate fieldIdIn(List<Long> fieldId){

		return (new BeanPredicate("Resource_Field_Option","FIELD_ID",fieldId,8));

	}

	public static BeanPredicate fieldIdLessThanOrEqual(Long fieldId){

		return (new BeanPredicate("Resource_Field_Option","FIELD_ID",fieldId,6));

	}

	public static BeanPredicate fieldIdLessThan(Long fieldId){

		return (new BeanPredicate("Resource_Field_Option","FIELD_ID",fieldId,7));

	}

	public static BeanPredicate fieldIdNotEqual(Long fieldId){

		return (new BeanPredicate("Resource_Field_Option","FIELD_ID",fieldId,1));

	}

	public static BeanPredicate fieldIdNotIn(List<Long> fieldId){

		return (new BeanPredicate("Resource_Field_Option","FIELD_ID",fieldId,9));

	}

	/**
	 * Codes 10 to 13 exist only for the string columns VALUE and DISPLAY_NAME.
	 */
	public static BeanPredicate valueContains(String value){

		return (new BeanPredicate("Resource_Field_Option","VALUE",value,12));

	}

	public static BeanPredicate valueEndsWith(String value){

		return (new BeanPredicate("Resource_Field_Option","VALUE",value,11));

	}

	public static BeanPredicate valueNotContains(String value){

		return (new BeanPredicate("Resource_Field_Option","VALUE",value,13));

	}

	public static BeanPredicate valueStartsWith(String value){

		return (new BeanPredicate("Resource_Field_Option","VALUE",value,10));

	}

	public static BeanPredicate valueEqual(String value){

		return (new BeanPredicate("Resource_Field_Option","VALUE",value,0));

	}

	public static BeanPredicate valueIn(List<String> value){

		return (new BeanPredicate("Resource_Field_Option","VALUE",value,8));

	}

	public static BeanPredicate valueNotEqual(String value){

		return (new BeanPredicate("Resource_Field_Option","VALUE",value,1));

	}

	public static BeanPredicate valueNotIn(List<String> value){

		return (new BeanPredicate("Resource_Field_Option","VALUE",value,9));

	}

	public static BeanPredicate displayNameContains(String displayName){

		return (new BeanPredicate("Resource_Field_Option","DISPLAY_NAME",displayName,12));

	}

	public static BeanPredicate displayNameEndsWith(String displayName){

		return (new BeanPredicate("Resource_Field_Option","DISPLAY_NAME",displayName,11));

	}

	public static BeanPredicate displayNameNotContains(String displayName){

		return (new BeanPredicate("Resource_Field_Option","DISPLAY_NAME",displayName,13));

	}

	public static BeanPredicate displayNameStartsWith(String displayName){

		return (new BeanPredicate("Resource_Field_Option","DISPLAY_NAME",displayName,10));

	}

	public static BeanPredicate displayNameEqual(String displayName){

		return (new BeanPredicate("Resource_Field_Option","DISPLAY_NAME",displayName,0));

	}

	public static BeanPredicate displayNameIn(List<String> displayName){

		return (new BeanPredicate("Resource_Field_Option","DISPLAY_NAME",displayName,8));

	}

	public static BeanPredicate displayNameNotEqual(String displayName){

		return (new BeanPredicate("Resource_Field_Option","DISPLAY_NAME",displayName,1));

	}

	public static BeanPredicate displayNameNotIn(List<String> displayName){

		return (new BeanPredicate("Resource_Field_Option","DISPLAY_NAME",displayName,9));

	}

	//relationjoins------------------------------------------------------------
	public static Join getFieldIdJoin(int joinType){

		// Service_Version_Resource_Field is the base table and Resource_Field_Option the
		// referenced one, joined on FIELD_ID in both.
		String[] baseColumns = {"FIELD_ID"};
		String[] refColumns = {"FIELD_ID"};

		return new Join("Service_Version_Resource_Field","Resource_Field_Option",baseColumns,refColumns,joinType);

	}

	/**
	 * Same FIELD_ID join with the roles swapped: Resource_Field_Option becomes the base table.
	 */
	public static Join getReversedFieldIdJoin(int joinType){

		String[] refColumns = {"FIELD_ID"};
		String[] baseColumns = {"FIELD_ID"};

		return new Join("Resource_Field_Option","Service_Version_Resource_Field",baseColumns,refColumns,joinType);

	}


	public static Join getFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[] baseColumns = {"FIELD_ID"};
		String[] refColumns = {"FIELD_ID"};

		// An alias is used only when non-null and non-empty; otherwise the plain table name is
		// used.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Resource_Field",baseTableAlias) : new Table("Service_Version_Resource_Field");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Resource_Field_Option",refTableAlias) : new Table("Resource_Field_Option");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

	}

	public static Join getReversedFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[] refColumns = {"FIELD_ID"};
		String[] baseColumns = {"FIELD_ID"};

		// In the reversed form refTableAlias applies to Service_Version_Resource_Field and
		// baseTableAlias to Resource_Field_Option.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version_Resource_Field",refTableAlias) : new Table("Service_Version_Resource_Field");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Resource_Field_Option",baseTableAlias) : new Table("Resource_Field_Option");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

	}
}
