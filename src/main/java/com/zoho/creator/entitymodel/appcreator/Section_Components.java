/*
 * Holds one row of the Section_Components table, which ties a section to a page component through
 * the composite key SECTION_ID plus PAGE_COMPONENT_ID and adds a sequence number and a hidden
 * flag. Rows are loaded through update(Row) or update(EntityRow). After that, updateRelations uses
 * the owning EntityDataSet to attach the matching Application_Section and Page_Component objects.
 * Identity rests only on the two key columns: equals, hashCode, getPrimaryKey and the nested key
 * class all use them, and all give the same hash for the same values. Static helpers build
 * BeanPredicate filters with the numeric comparators that evaluate understands, and Join objects
 * that link this table to its two parent tables.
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
 * Implements Entity for the data-set framework, and Externalizable so that its own byte layout
 * replaces default serialization.
 */
public class Section_Components implements Entity,Externalizable{
	
	/**
	 * The Externalizable methods below define the actual stream layout; this value is only checked
	 * when the class is serialized.
	 */
	static final long serialVersionUID = 101603172L;
	/**
	 * Cached hash, where -1 means not yet computed. Each constructor sets it to -1 so that a new
	 * or copied object computes its own.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, consulted by updateRelations to find parent entities. It stays null after
	 * the no-argument constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
		
	 /**
	  * Externalizable creates the object through this public no-argument constructor before
	  * calling readExternal, so parentDataSet stays null here.
	  */
	 public Section_Components(){

	 	hashCode = -1;
	 }

	 public Section_Components(EntityDataSet parentDataSet){

	 	this.parentDataSet=parentDataSet;
	 	hashCode = -1;
	 }

	 /**
	  * Copies the four column values from e into a new object owned by the given data set. The
	  * resolved parent beans are not copied, so updateRelations must run again on the copy to fill
	  * them.
	  */
	 public Section_Components(EntityDataSet parentDataSet ,Section_Components e){

	 	Section_Components section_Components = e;
	 	this.parentDataSet= parentDataSet;
	 	hashCode = -1;
		sectionId = section_Components.getSectionId();
		pageComponentId = section_Components.getPageComponentId();
		sequenceNumber = section_Components.getSequenceNumber();
		isHidden = section_Components.getIsHidden();
	 }

	  /**
 	*This class is used for comparing the equality of entity objects using primary keys.
 	*/
	public static class SectionComponentsEntityKey implements Entity.EntityKey{

		/**
		 * Key parts are primitives, so a key never holds a null part, and the hash is fixed once
		 * construction ends.
		 */
		private final int hashcode;
		private final long sectionId;
		private final long pageComponentId;


		/**
 		* Builds the key from the primary key values.
 		* Primary key elements must be passed in the order SECTION_ID, PAGE_COMPONENT_ID.
 		*
 		*/
		protected SectionComponentsEntityKey ( Object... pkColArray ){

			// Exactly two values are required, in the order SECTION_ID then PAGE_COMPONENT_ID.
			// Each must be a non-null Long, otherwise the cast or the unboxing throws.
			if(pkColArray.length!=2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
						
			sectionId = ((Long)pkColArray[0]).longValue();
			pageComponentId = ((Long)pkColArray[1]).longValue();

			// The hash starts at -1 and adds each part's Long.hashCode. For sectionId 5 and
			// pageComponentId 7 it is -1 + 5 + 7 = 11, the same value Section_Components.hashCode
			// gives for those key values.
			int hashValue = -1;

			hashValue = hashValue + Long.hashCode(sectionId);

			hashValue = hashValue + Long.hashCode(pageComponentId);

			hashcode = hashValue;
		}


		public SectionComponentsEntityKey(long sectionId,long pageComponentId){

			this.sectionId = sectionId;
			this.pageComponentId = pageComponentId;

			int hashValue = -1;

			hashValue = hashValue + Long.hashCode(sectionId);

			hashValue = hashValue + Long.hashCode(pageComponentId);

			hashcode = hashValue;
		}


		/**
		 * Two keys are equal only when both parts match. Because addition ignores order, a key
		 * with the parts swapped, such as 7 and 5, has the same hash but is not equal.
		 */
		public boolean equals(Object object){

	 		if(object == null){

	 			return false;
	 		}

	 		if(this == object){

	 			return true;
	 		}

	 		if(!(object instanceof SectionComponentsEntityKey)){

	 			return false;
	 		}

	 		SectionComponentsEntityKey passedEntityKey = (SectionComponentsEntityKey)object;

	 		if(sectionId != passedEntityKey.sectionId){

	 			return false;
	 		}

	 		if(pageComponentId != passedEntityKey.pageComponentId){

	 			return false;
	 		}

	  		return true;
		}


		public int hashCode(){

			return hashcode;
		}


		/**
		 * Renders the key as its two parts in brackets, for example [5,7].
		 */
		public String toString(){

			StringBuilder sb = new StringBuilder();

			String leftBrace  = "[";
			String rightBrace = "]";
			String comma      = ",";

			sb.append(leftBrace);
			sb.append(sectionId);
			sb.append(comma);
			sb.append(pageComponentId);
			sb.append(rightBrace);

		 	return sb.toString();
		} 
	}


	/**
	 * Returns a copy bound to another data set via the copy constructor; only the column values
	 * carry over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){

		return new Section_Components(parentDataSet,this);
	}

	public String getTableNameInDataBase(){

		return "Section_Components";
	}


	public EntityDataSet getParentDataSet(){

		return parentDataSet;
	}


	public void setParentDataSet(EntityDataSet parentDataSet){

		this.parentDataSet = parentDataSet;

	}

	/**
	 * Boxes both key fields into an array for the varargs key constructor. Both sectionId and
	 * pageComponentId must be set, because a null value fails when that constructor unboxes it.
	 */
	public Entity.EntityKey getPrimaryKey() {

		Object [] pkValues = new Object[2];

		pkValues[0] = sectionId;

		pkValues[1] = pageComponentId;

		return new SectionComponentsEntityKey(pkValues);
	}


	/**
	 * Builds a Row holding only the two key columns, which is enough to identify this record in
	 * the persistence layer.
	 */
	public Row getRowWithPK(){

		Row row = new Row("Section_Components");

		row.set("SECTION_ID",sectionId);

		row.set("PAGE_COMPONENT_ID",pageComponentId);

		return row;
	}


	/**
	 * Produces SECTION_ID = sectionId AND PAGE_COMPONENT_ID = pageComponentId, which matches the
	 * single database row with this key.
	 */
	public Criteria getPrimaryKeyCriteria(){

		Criteria pkCriteria = null;

		Predicate[] pkPredicates = new Predicate[2];

		Column SECTION_IDColumn = new Column("Section_Components","SECTION_ID");

		// 0 is the equality comparator
		pkCriteria = new Criteria(SECTION_IDColumn,sectionId,0);

		Column PAGE_COMPONENT_IDColumn = new Column("Section_Components","PAGE_COMPONENT_ID");

		pkCriteria = pkCriteria.and(new Criteria(PAGE_COMPONENT_IDColumn,pageComponentId,0));

		return pkCriteria;
	}


	/**
	 * Names of the composite key columns, in the order the key constructor expects its values.
	 * getPKColumnDetails returns this same array, not a copy.
	 */
	private static String [] pkColumns = new String[]{"SECTION_ID","PAGE_COMPONENT_ID"};

	public static String [] getPKColumnDetails(){


		return pkColumns;
	}


	/**
	 * Returns true when every given name is one of the key columns. A single name such as
	 * SECTION_ID passes, and so does an empty argument list. Any other name, such as
	 * SEQUENCE_NUMBER, gives false.
	 */
	public static boolean isPrimaryKey(String... keys){

		for (int i = 0; i < keys.length; i++) {

			if (!ArrayUtils.contains(pkColumns, keys [ i ] ) ){

				return false;
			}
		}

		return true;
	}


	/**
	 * Column values. Each may be null until it is set or loaded, and a null is written to the
	 * stream as a bare marker byte.
	 */
	private Long sectionId;
	private Long pageComponentId;
	private Integer sequenceNumber;
	private Boolean isHidden;
	/**
	 * Parent objects resolved from the data set by updateRelations. They are not serialized, not
	 * copied and not part of equality.
	 */
	private Application_Section sectionIdBean;
	private Page_Component pageComponentIdBean;

	/**
	 * Looks up a column value by its exact database column name. Any other name, including a
	 * differently cased one, returns null, which a caller cannot tell apart from a null column
	 * value.
	 */
	public Object get(String columnName){


		if ("SECTION_ID".equals(columnName)) {

			return getSectionId();
		}

		if ("PAGE_COMPONENT_ID".equals(columnName)) {

			return getPageComponentId();
		}

		if ("SEQUENCE_NUMBER".equals(columnName)) {

			return getSequenceNumber();
		}

		if ("IS_HIDDEN".equals(columnName)) {

			return getIsHidden();
		}

		return null;
	}


	public void setSectionId(Long sectionId){

		this.sectionId = sectionId;

	}

	public Long getSectionId(){


		return (Long)sectionId;
	}


	public void setPageComponentId(Long pageComponentId){

		this.pageComponentId = pageComponentId;

	}

	public Long getPageComponentId(){


		return (Long)pageComponentId;
	}


	public void setSequenceNumber(Integer sequenceNumber){

		this.sequenceNumber = sequenceNumber;

	}

	public Integer getSequenceNumber(){


		return (Integer)sequenceNumber;
	}


	public void setIsHidden(Boolean isHidden){

		this.isHidden = isHidden;

	}

	public Boolean getIsHidden(){


		return (Boolean)isHidden;
	}


	public void setSectionIdBean(Application_Section sectionIdBean){

		this.sectionIdBean = sectionIdBean;
	}

	public Application_Section getSectionIdBean(){


		return sectionIdBean;
	}


	public void setPageComponentIdBean(Page_Component pageComponentIdBean){

		this.pageComponentIdBean = pageComponentIdBean;
	}

	public Page_Component getPageComponentIdBean(){


		return pageComponentIdBean;
	}


	/**
	 * Combines the equality predicates for both key columns with allPredicate, so an entity
	 * matches only when both SECTION_ID and PAGE_COMPONENT_ID equal the given values.
	 */
	public static Predicate getPKPredicate(Long sectionId,Long pageComponentId ){

		return (Predicate) (PredicateUtils.allPredicate(
										new Predicate[]{sectionIdEqual(sectionId),
pageComponentIdEqual(pageComponentId) }));
	}


	/**
	 * A null row is ignored. Otherwise all four fields are overwritten from the row, unlike
	 * update(EntityRow), which can apply only the columns that are present.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{

		if(row == null){

			return;
		}

		// The row must come from the Section_Components table; a row of any other table is
		// rejected before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){

			throw new IllegalArgumentException("Tablenames do not match");
		}

		setSectionId((Long)row.get("SECTION_ID"));

		setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));

		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));

		setIsHidden((Boolean)row.get("IS_HIDDEN"));


	}


	/**
	 * Columns are read by position: 0 is SECTION_ID, 1 PAGE_COMPONENT_ID, 2 SEQUENCE_NUMBER and 3
	 * IS_HIDDEN. The EntityRow layout must follow that order.
	 */
	public void update(EntityRow row)throws SQLException{

		if(row == null){

			return;
		}

		if(!row.getTableName().equals(getTableNameInDataBase())){

			throw new IllegalArgumentException("Table names do not match");
		}

		// A complete row sets all four fields at once. A partial row updates only the positions it
		// holds and leaves the others unchanged, so loading SEQUENCE_NUMBER alone keeps the
		// existing key values.
		if(row.allColumnValuesPresent()){
			setSectionId((Long)row.get(0));

			setPageComponentId((Long)row.get(1));

			setSequenceNumber((Integer)row.get(2));

			setIsHidden((Boolean)row.get(3));

		}
		else{
			if(row.isColumnValuePresent(0)){
				setSectionId((Long)row.get(0));
			}

			if(row.isColumnValuePresent(1)){
				setPageComponentId((Long)row.get(1));
			}

			if(row.isColumnValuePresent(2)){
				setSequenceNumber((Integer)row.get(2));
			}

			if(row.isColumnValuePresent(3)){
				setIsHidden((Boolean)row.get(3));
			}

		}
	}


	/**
	 * Finds the parent Application_Section and Page_Component in the owning data set, stores them
	 * in the bean fields and records each link with updateRelationIndex. parentDataSet must be set
	 * whenever a key column is non-null.
	 */
	public void updateRelations(){

		Application_Section sectionComponentsFk1Entity = null;

		// A null foreign key skips the lookup. When no parent is found, the bean field keeps its
		// previous value rather than being cleared.
		if(sectionId !=null){

			// When this column is the parent table's key, the lookup uses its entity key.
			// Otherwise it falls back to a predicate search over the data set.
			if(Application_Section.isPrimaryKey("SECTION_ID")){
				Application_Section.ApplicationSectionEntityKey key = new Application_Section.ApplicationSectionEntityKey(sectionId);
				sectionComponentsFk1Entity = (Application_Section) parentDataSet.getEntity("Application_Section",key);
			}
			else{
				BeanPredicate sectionComponentsFk1Predicate = Application_Section.sectionIdEqual(sectionId);
				sectionComponentsFk1Entity = (Application_Section)parentDataSet.getEntity(sectionComponentsFk1Predicate);

			}
		}

		if(sectionComponentsFk1Entity!= null){

			setSectionIdBean(sectionComponentsFk1Entity);
			parentDataSet.updateRelationIndex(sectionComponentsFk1Entity,this,"SECTION_ID");
		}
		Page_Component sectionComponentsFk2Entity = null;

		if(pageComponentId !=null){

			// Same two-way lookup for the Page_Component parent, keyed by PAGE_COMPONENT_ID.
			if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")){
				Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(pageComponentId);
				sectionComponentsFk2Entity = (Page_Component) parentDataSet.getEntity("Page_Component",key);
			}
			else{
				BeanPredicate sectionComponentsFk2Predicate = Page_Component.pageComponentIdEqual(pageComponentId);
				sectionComponentsFk2Entity = (Page_Component)parentDataSet.getEntity(sectionComponentsFk2Predicate);

			}
		}

		if(sectionComponentsFk2Entity!= null){

			setPageComponentIdBean(sectionComponentsFk2Entity);
			parentDataSet.updateRelationIndex(sectionComponentsFk2Entity,this,"PAGE_COMPONENT_ID");
		}


	}

	/**
	* Comparators: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	* 6 less or equal, 7 less than, 8 in, 9 not in.
	*/
	public boolean evaluate(String columnName,Object value ,int comparator){

		// Each column branch compares the field's current value with value. An unknown column
		// name, or a comparator that its branch does not handle, falls through to false.
		if("SECTION_ID".equals(columnName)){

			switch(comparator){

				case 0 :
				return BeanPredicateUtil.equal(getSectionId(),value);

				case 1 :
				return BeanPredicateUtil.notEqual(getSectionId(),value);

				case 4 :
				// Ordering comparators cast value to the column's type, so a value of another type
				// throws ClassCastException. Comparators 8 and 9 expect a Collection.
				return BeanPredicateUtil.greaterThanOrEqual(getSectionId(),(Long)value);

				case 5 :
				return BeanPredicateUtil.greaterThan(getSectionId(),(Long)value);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getSectionId(),(Long)value);

				case 7 :
				return BeanPredicateUtil.lessThan(getSectionId(),(Long)value);

				case 8 :
				return BeanPredicateUtil.in(getSectionId(),(Collection)value);

				case 9 :
				return BeanPredicateUtil.notIn(getSectionId(),(Collection)value);

			}
		}

		else if("PAGE_COMPONENT_ID".equals(columnName)){

			switch(comparator){

				case 0 :
				return BeanPredicateUtil.equal(getPageComponentId(),value);

				case 1 :
				return BeanPredicateUtil.notEqual(getPageComponentId(),value);

				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(),(Long)value);

				case 5 :
				return BeanPredicateUtil.greaterThan(getPageComponentId(),(Long)value);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(),(Long)value);

				case 7 :
				return BeanPredicateUtil.lessThan(getPageComponentId(),(Long)value);

				case 8 :
				return BeanPredicateUtil.in(getPageComponentId(),(Collection)value);

				case 9 :
				return BeanPredicateUtil.notIn(getPageComponentId(),(Collection)value);

			}
		}

		else if("SEQUENCE_NUMBER".equals(columnName)){

			switch(comparator){

				case 0 :
				return BeanPredicateUtil.equal(getSequenceNumber(),value);

				case 1 :
				return BeanPredicateUtil.notEqual(getSequenceNumber(),value);

				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);

				case 5 :
				return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);

				case 7 :
				return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);

				case 8 :
				return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value);

				case 9 :
				return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value);

			}
		}

		else if("IS_HIDDEN".equals(columnName)){

			switch(comparator){

				case 0 :
				return BeanPredicateUtil.equal(getIsHidden(),value);

				case 1 :
				return BeanPredicateUtil.notEqual(getIsHidden(),value);

				// IS_HIDDEN has no ordering cases, so comparators 4 to 7 on this column return
				// false.
				case 8 :
				return BeanPredicateUtil.in(getIsHidden(),(Collection)value);

				case 9 :
				return BeanPredicateUtil.notIn(getIsHidden(),(Collection)value);

			}
		}

		return false;
	}


	/**
	 * Equality uses only SECTION_ID and PAGE_COMPONENT_ID. Two objects with the same key but
	 * different sequence numbers or hidden flags are equal.
	 */
	public boolean equals(Object object){

		if(object == null){

			return false;
		}

		if(this == object){

			return true;
		}

		if(!(object instanceof Section_Components)){

			return false;
		}

		Section_Components passedSection_Components = (Section_Components)object;

		// Each key field is compared null-safely: two present values must be equal, two nulls
		// pass, and exactly one null fails.
		boolean isPassedSectionIdNull = passedSection_Components.getSectionId() == null;
		boolean isThisSectionIdNull = sectionId == null;

		if(!isPassedSectionIdNull && !isThisSectionIdNull){

			if(!(passedSection_Components.getSectionId().equals(sectionId))){

				return false;
			}
		}
		else if(isPassedSectionIdNull != isThisSectionIdNull){

			return false;
		}

		boolean isPassedPageComponentIdNull = passedSection_Components.getPageComponentId() == null;
		boolean isThisPageComponentIdNull = pageComponentId == null;

		if(!isPassedPageComponentIdNull && !isThisPageComponentIdNull){

			if(!(passedSection_Components.getPageComponentId().equals(pageComponentId))){

				return false;
			}
		}
		else if(isPassedPageComponentIdNull != isThisPageComponentIdNull){

			return false;
		}

		return true;
	}


	/**
	 * Adds the hash of each non-null key field to the starting -1 and caches the sum. sectionId 5
	 * and pageComponentId 7 give 11, which matches the nested key's hash.
	 */
	public int hashCode(){

		// The setters leave the cached value in place, so key fields must be set before the first
		// call for hash-based collections to keep finding this object. A sum that itself equals
		// -1, as when both keys are null, is recomputed on every call.
		if(hashCode == -1){

			if(sectionId != null){
				hashCode = hashCode + sectionId.hashCode();
			}
			if(pageComponentId != null){
				hashCode = hashCode + pageComponentId.hashCode();
			}

		}

		return hashCode;
	}

	/**
	 * Prints all four columns, for example
	 * Section_Components={SECTION_ID=5,PAGE_COMPONENT_ID=7,SEQUENCE_NUMBER=2,IS_HIDDEN=false}.
	 */
	public String toString(){

		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("SECTION_ID");
		sb.append(equal);
		sb.append(getSectionId());

		sb.append(comma);
		sb.append("PAGE_COMPONENT_ID");
		sb.append(equal);
		sb.append(getPageComponentId());

		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());

		sb.append(comma);
		sb.append("IS_HIDDEN");
		sb.append(equal);
		sb.append(getIsHidden());



		sb.append("}");

		return sb.toString();
	}


	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
	public void writeExternal(ObjectOutput out) throws IOException{

		// Fields go out in the fixed order SECTION_ID, PAGE_COMPONENT_ID, SEQUENCE_NUMBER,
		// IS_HIDDEN, which readExternal must mirror. With all four present, the record is 4 marker
		// bytes plus 8, 8, 4 and 1 data bytes, 25 bytes in total; with all four null it is 4
		// bytes.
		if(sectionId == null){

			out.writeByte('p');
		}
		else{

			out.writeByte('s');
			out.writeLong(sectionId.longValue());
		}

		if(pageComponentId == null){

			out.writeByte('p');
		}
		else{

			out.writeByte('s');
			out.writeLong(pageComponentId.longValue());
		}

		if(sequenceNumber == null){

			out.writeByte('p');
		}
		else{

			out.writeByte('s');
			out.writeInt(sequenceNumber.intValue());
		}

		if(isHidden == null){

			out.writeByte('p');
		}
		else{

			out.writeByte('s');
			out.writeBoolean(isHidden.booleanValue());
		}


	}


	/**
	 * Reads the fields in the order writeExternal wrote them. Only the column values are restored,
	 * so parentDataSet, the beans and the cached hash keep their constructor defaults.
	 */
	public void readExternal(ObjectInput in) throws IOException,
		ClassNotFoundException{

		// Any marker other than 'p' means a value follows. A 'p' leaves the field untouched, which
		// is null on a freshly constructed object.
		if(in.readByte() != 'p'){

			sectionId = Long.valueOf(in.readLong());
		}

		if(in.readByte() != 'p'){

			pageComponentId = Long.valueOf(in.readLong());
		}

		if(in.readByte() != 'p'){

			sequenceNumber = Integer.valueOf(in.readInt());
		}

		if(in.readByte() != 'p'){

			isHidden = Boolean.valueOf(in.readBoolean());
		}


	}


	/**
	* Returns the predicate handler for the Column SECTION_ID.
	* @return bean predicate handler
	*/
	public static BeanPredicate sectionIdEqual(Long sectionId){

		// Comparator 0 asks for equality. The sibling factories below pass 4, 5, 8, 6, 7, 1 and 9,
		// the same codes evaluate switches on.
		return new BeanPredicate("Section_Components","SECTION_ID",sectionId,0);
	}

	public static BeanPredicate sectionIdGreaterThanOrEqual(Long sectionId){

		return new BeanPredicate("Section_Components","SECTION_ID",sectionId,4);
	}

	public static BeanPredicate sectionIdGreaterThan(Long sectionId){

		return new BeanPredicate("Section_Components","SECTION_ID",sectionId,5);
	}

	/**
	 * The In and NotIn factories take a list of values, matching the Collection cast in evaluate
	 * for comparators 8 and 9.
	 */
	public static BeanPredicate sectionIdIn(List<Long> sectionId){

		return new BeanPredicate("Section_Components","SECTION_ID",sectionId,8);
	}

	public static BeanPredicate sectionIdLessThanOrEqual(Long sectionId){

		return new BeanPredicate("Section_Components","SECTION_ID",sectionId,6);
	}

	public static BeanPredicate sectionIdLessThan(Long sectionId){

		return new BeanPredicate("Section_Components","SECTION_ID",sectionId,7);
	}

	public static BeanPredicate sectionIdNotEqual(Long sectionId){

		return new BeanPredicate("Section_Components","SECTION_ID",sectionId,1);
	}

	public static BeanPredicate sectionIdNotIn(List<Long> sectionId){

		return new BeanPredicate("Section_Components","SECTION_ID",sectionId,9);
	}

	/**
	* Returns the predicate handler for the Column PAGE_COMPONENT_ID.
	* @return bean predicate handler
	*/
	public static BeanPredicate pageComponentIdEqual(Long pageComponentId){

		return new BeanPredicate("Section_Components","PAGE_COMPONENT_ID",pageComponentId,0);
	}

	public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId){

		return new BeanPredicate("Section_Components","PAGE_COMPONENT_ID",pageComponentId,4);
	}

	public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId){

		return new BeanPredicate("Section_Components","PAGE_COMPONENT_ID",pageComponentId,5);
	}

	public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId){

		return new BeanPredicate("Section_Components","PAGE_COMPONENT_ID",pageComponentId,8);
	}

	public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId){

		return new BeanPredicate("Section_Components","PAGE_COMPONENT_ID",pageComponentId,6);
	}

	public static BeanPredicate pageComponentIdLessThan(Long pageComponentId){

		return new BeanPredicate("Section_Components","PAGE_COMPONENT_ID",pageComponentId,7);
	}

	public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId){

		return new BeanPredicate("Section_Components","PAGE_COMPONENT_ID",pageComponentId,1);
	}

	public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId){

		return new BeanPredicate("Section_Components","PAGE_COMPONENT_ID",pageComponentId,9);
	}

	/**
	* Returns the predicate handler for the Column SEQUENCE_NUMBER.
	* @return bean predicate handler
	*/
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){

		return new BeanPredicate("Section_Components","SEQUENCE_NUMBER",sequenceNumber,0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){

		return new BeanPredicate("Section_Components","SEQUENCE_NUMBER",sequenceNumber,4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){

		return new BeanPredicate("Section_Components","SEQUENCE_NUMBER",sequenceNumber,5);
	}

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber){

		return new BeanPredicate("Section_Components","SEQUENCE_NUMBER",sequenceNumber,8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){

		return new BeanPredicate("Section_Components","SEQUENCE_NUMBER",sequenceNumber,6);
	}

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){

		return new BeanPredicate("Section_Components","SEQUENCE_NUMBER",sequenceNumber,7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){

		return new BeanPredicate("Section_Components","SEQUENCE_NUMBER",sequenceNumber,1);
	}

	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){

		return new BeanPredicate("Section_Components","SEQUENCE_NUMBER",sequenceNumber,9);
	}

	/**
	* Returns the predicate handler for the Column IS_HIDDEN.
	* @return bean predicate handler
	*/
	public static BeanPredicate isHiddenEqual(Boolean isHidden){

		return new BeanPredicate("Section_Components","IS_HIDDEN",isHidden,0);
	}

	public static BeanPredicate isHiddenIn(List<Boolean> isHidden){

		return new BeanPredicate("Section_Components","IS_HIDDEN",isHidden,8);
	}

	public static BeanPredicate isHiddenNotEqual(Boolean isHidden){

		return new BeanPredicate("Section_Components","IS_HIDDEN",isHidden,1);
	}

	public static BeanPredicate isHiddenNotIn(List<Boolean> isHidden){

		return new BeanPredicate("Section_Components","IS_HIDDEN",isHidden,9);
	}

	/**
	* Returns the join for the Foreign Key SECTION_ID.
	* @return Join
	*/
	public static Join getSectionIdJoin(int joinType){

		// Application_Section is the base table and Section_Components the referenced one, joined
		// on SECTION_ID on both sides.
		String [] baseColumns = new String[]{"SECTION_ID"};

		String [] refColumns = new String[]{"SECTION_ID"};

		Join join = new Join("Application_Section","Section_Components",baseColumns,refColumns,joinType);

		return join;
	}

	/**
	 * Swaps the roles: Section_Components becomes the base table and Application_Section the
	 * referenced one, on the same column.
	 */
	public static Join getReversedSectionIdJoin(int joinType){

		String [] refColumns = new String[]{"SECTION_ID"};

		String [] baseColumns = new String[]{"SECTION_ID"};

		Join join = new Join("Section_Components","Application_Section",baseColumns,refColumns,joinType);

		return join;
	}

	public static Join getSectionIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String [] baseColumns = new String[]{"SECTION_ID"};

		String [] refColumns = new String[]{"SECTION_ID"};

		Table baseTable = null;

		// A null or empty alias yields an unaliased table; otherwise the alias names that table
		// within the join.
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {

			baseTable = new Table("Application_Section",baseTableAlias);
		}
		else {

			baseTable = new Table("Application_Section");
		}

		Table refTable = null;

		if (refTableAlias != null && !refTableAlias.isEmpty()) {

			refTable = new Table("Section_Components",refTableAlias);
		}
		else {

			refTable = new Table("Section_Components");
		}

		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return join;
	}

	public static Join getReversedSectionIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		// The alias parameters follow the reversed roles: baseTableAlias applies to
		// Section_Components and refTableAlias to Application_Section.
		String [] refColumns = new String[]{"SECTION_ID"};

		String [] baseColumns = new String[]{"SECTION_ID"};

		Table refTable = null;

		if (refTableAlias != null && !refTableAlias.isEmpty()) {

			refTable = new Table("Application_Section",refTableAlias);
		}
		else {

			refTable = new Table("Application_Section");
		}

		Table baseTable = null;

		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {

			baseTable = new Table("Section_Components",baseTableAlias);
		}
		else {

			baseTable = new Table("Section_Components");
		}

		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return join;
	}

	/**
	* Returns the join for the Foreign Key PAGE_COMPONENT_ID.
	* @return Join
	*/
	public static Join getPageComponentIdJoin(int joinType){

		// Same join shape for PAGE_COMPONENT_ID, with Page_Component as the base table and
		// Section_Components as the referenced one.
		String [] baseColumns = new String[]{"PAGE_COMPONENT_ID"};

		String [] refColumns = new String[]{"PAGE_COMPONENT_ID"};

		Join join = new Join("Page_Component","Section_Components",baseColumns,refColumns,joinType);

		return join;
	}

	/**
	 * Reversed form: Section_Components is the base table and Page_Component the referenced one.
	 */
	public static Join getReversedPageComponentIdJoin(int joinType){

		String [] refColumns = new String[]{"PAGE_COMPONENT_ID"};

		String [] baseColumns = new String[]{"PAGE_COMPONENT_ID"};

		Join join = new Join("Section_Components","Page_Component",baseColumns,refColumns,joinType);

		return join;
	}

	/**
	 * Aliases are handled as in getSectionIdJoin: a null or empty alias means no alias.
	 */
	public static Join getPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String [] baseColumns = new String[]{"PAGE_COMPONENT_ID"};

		String [] refColumns = new String[]{"PAGE_COMPONENT_ID"};

		Table baseTable = null;

		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {

			baseTable = new Table("Page_Component",baseTableAlias);
		}
		else {

			baseTable = new Table("Page_Component");
		}

		Table refTable = null;

		if (refTableAlias != null && !refTableAlias.isEmpty()) {

			refTable = new Table("Section_Components",refTableAlias);
		}
		else {

			refTable = new Table("Section_Components");
		}

		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return join;
	}

	/**
	 * baseTableAlias applies to Section_Components and refTableAlias to Page_Component, following
	 * the reversed roles.
	 */
	public static Join getReversedPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String [] refColumns = new String[]{"PAGE_COMPONENT_ID"};

		String [] baseColumns = new String[]{"PAGE_COMPONENT_ID"};

		Table refTable = null;

		if (refTableAlias != null && !refTableAlias.isEmpty()) {

			refTable = new Table("Page_Component",refTableAlias);
		}
		else {

			refTable = new Table("Page_Component");
		}

		Table baseTable = null;

		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {

			baseTable = new Table("Section_Components",baseTableAlias);
		}
		else {

			baseTable = new Table("Section_Components");
		}

		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return join;
	}

}
