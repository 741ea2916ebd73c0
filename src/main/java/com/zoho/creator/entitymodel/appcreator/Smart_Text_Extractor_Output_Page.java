/*
 * Holds one row of the Smart_Text_Extractor_Output_Page table as a mutable bean with six nullable
 * columns keyed by DOCUMENT_PAGE_ID, and links it to its parent Smart_Text_Extractor_Input_Doc row
 * through DOCUMENT_ID. Column values arrive from a persistence Row or an EntityRow through update,
 * after which updateRelations finds the parent bean in the owning EntityDataSet and records the
 * link in that set's relation index. Identity rests on DOCUMENT_PAGE_ID alone: equals, the cached
 * hashCode, the nested key class, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria ignore
 * every other column. evaluate compares a named column against a value using the same operator
 * codes that the static BeanPredicate factories carry, while the Join factories express the
 * DOCUMENT_ID link for queries. One column order, DOCUMENT_PAGE_ID, DOCUMENT_ID, PAGE_NUMBER,
 * KEY_WORDS, NO_OF_CHARACTERS, PROPERTIES, is shared by the EntityRow positions, toString and the
 * Externalizable stream.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * TABLE<DD>Smart_Text_Extractor_Output_Page</DD>
 * */

public class Smart_Text_Extractor_Output_Page implements Entity, Externalizable  {
  /**
   * Externalizable classes are still checked against serialVersionUID when a stream is read back,
   * so a stream only reads into a class with the same value.
   */
  static final long serialVersionUID =-1841857622;
  /**
   * -1 marks the hash as not yet computed; hashCode() adds the id's hash to this starting value
   * once and then keeps the result.
   */
  private int hashCode = -1 ;
  /**
   * Data set that owns this page; updateRelations looks the parent document up in it and records
   * the link there, so it must be set before that call. It is not part of the serialized form.
   */
  private EntityDataSet parentDataSet ;

  /**
   * Public no-argument constructor, which Externalizable needs to rebuild an instance before
   * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
   */
  public Smart_Text_Extractor_Output_Page() {
    hashCode = -1;
  }

  public Smart_Text_Extractor_Output_Page (  EntityDataSet parentDataSet){
    this.parentDataSet =  parentDataSet;
    hashCode =     -1;
  }

  /**
   * Copies the six column values from e, but not documentIdBean, so a copy has no parent document
   * until updateRelations runs against the new data set. The hash cache restarts at -1, so the
   * copy computes its own hash.
   */
  public Smart_Text_Extractor_Output_Page (  EntityDataSet parentDataSet, Smart_Text_Extractor_Output_Page e ){
    this.parentDataSet =  parentDataSet;
    hashCode =     -1;
    documentPageId=e.getDocumentPageId();
    documentId=e.getDocumentId();
    pageNumber=e.getPageNumber();
    keyWords=e.getKeyWords();
    noOfCharacters=e.getNoOfCharacters();
    properties=e.getProperties();
  }
  
  /**
   * Value key for a page built from the primitive DOCUMENT_PAGE_ID; because the id is final, the
   * hash is computed once in the constructor. Two keys are equal only when they are of the same
   * class and hold the same id.
   */
  public static class SmartTextExtractorOutputPageEntityKey implements Entity.EntityKey
	 {
	  private final int hashCode;
		  private final long documentPageId;

		  public SmartTextExtractorOutputPageEntityKey(long documentPageId)
	 		  {
        this.documentPageId =documentPageId;
        hashCode = Long.hashCode(documentPageId);
 		  }

 			public boolean equals(Object object)
 			{
 			  if (this == object)
 			  {
 			    return true;
 			  }
 			  // getClass() is compared instead of using instanceof, so an instance of a subclass
 			  // never equals a key of this class.
 			  if (object == null || getClass() != object.getClass())
 			   {  
 		 		 return false;
 		   }

 			  SmartTextExtractorOutputPageEntityKey passedEntityKey = (SmartTextExtractorOutputPageEntityKey) object;

        if (documentPageId != passedEntityKey.documentPageId)
              {
  		 		 		 return false;
              }

 			  return true;
 		 		  }

 			 public int hashCode()
 			 {
          return hashCode;
 		 }

 			 /**
 			  * Shows the id in brackets, for example an id of 42 gives [42].
 			  */
 			 public String toString()
	 			 {
  				 return "["
                 + documentPageId
                 + "]";
	 			 }

  }

  
  
  /**
   * Produces a new page bound to the given data set with the same six column values; the parent
   * bean and the hash cache are not carried over.
   */
  public Entity getCopy(EntityDataSet dataSet){
    return new Smart_Text_Extractor_Output_Page( dataSet, this);
  }

  /**
   * The same name is checked against incoming rows in both update methods and used as the prefix
   * of toString and as the table of getRowWithPK.
   */
  public String getTableNameInDataBase() {
    return "Smart_Text_Extractor_Output_Page";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet dataSet) {
    this.parentDataSet = dataSet;
  }
  
  
  
  
  
  /**
   * The Long id is unboxed into the key's primitive long, so calling this while documentPageId is
   * null throws NullPointerException.
   */
  public Entity.EntityKey getPrimaryKey()   {
    return new SmartTextExtractorOutputPageEntityKey(documentPageId );
  }
  /**
   * Builds a Row that carries only DOCUMENT_PAGE_ID, which is enough to identify this page without
   * any of its other columns.
   */
  public Row getRowWithPK() {
      Row row = new Row(this.getTableNameInDataBase());
      row.set("DOCUMENT_PAGE_ID",this.getDocumentPageId());
      return row;
  }
  /**
   * The criteria is built from the table's DOCUMENT_PAGE_ID column and the current id, so it
   * reflects the id at call time, not a later one.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
         Column DOCUMENT_PAGE_IDColumn = new Column("Smart_Text_Extractor_Output_Page", "DOCUMENT_PAGE_ID");
          pkCriteria = new Criteria(DOCUMENT_PAGE_IDColumn, this.getDocumentPageId(), 0);

    return pkCriteria;
  }

  /**
   * Single primary-key column; getPKColumnDetails returns this array itself, so a caller that
   * writes into it changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = new String[]{"DOCUMENT_PAGE_ID"};
  private  Long documentPageId ;
  private  Long documentId ;
  private  Integer pageNumber ;
  private  String keyWords ;
  private  Integer noOfCharacters ;
  private  Long properties ;

  /**
   * Parent document resolved by updateRelations from documentId; it is neither copied by the copy
   * constructor nor written by writeExternal.
   */
  private   Smart_Text_Extractor_Input_Doc documentIdBean;  

 public static  String[] getPKColumnDetails(){
  return  pkColumns;
}

 /**
  * Returns true only if every given name is a primary-key column: isPrimaryKey("DOCUMENT_PAGE_ID")
  * is true, adding "DOCUMENT_ID" makes it false, and an empty argument list gives true because the
  * loop never runs.
  */
 public static boolean isPrimaryKey (  String ...keys){
  for(int i=0;i<keys.length;i++){
    if(!ArrayUtils.contains(pkColumns ,keys[i])){
      return false;
    }
  }
  return true;
}

  /**
   * Maps an exact, case-sensitive column name to its getter; an unknown name returns null, which
   * callers cannot tell apart from a column whose value is null.
   */
  public Object get(String columnName){
    if("DOCUMENT_PAGE_ID".equals(columnName)){
      return getDocumentPageId();
    }
    else if("DOCUMENT_ID".equals(columnName)){
      return getDocumentId();
    }
    else if("PAGE_NUMBER".equals(columnName)){
      return getPageNumber();
    }
    else if("KEY_WORDS".equals(columnName)){
      return getKeyWords();
    }
    else if("NO_OF_CHARACTERS".equals(columnName)){
      return getNoOfCharacters();
    }
    else if("PROPERTIES".equals(columnName)){
      return getProperties();
    }
    else
      return null;
  }

  public void setDocumentPageId(  Long documentPageId ){
    this.documentPageId =  documentPageId;
  }
  public Long getDocumentPageId(){
    return documentPageId;
  }

  public void setDocumentId(  Long documentId ){
    this.documentId =  documentId;
  }
  public Long getDocumentId(){
    return documentId;
  }

  public void setPageNumber(  Integer pageNumber ){
    this.pageNumber =  pageNumber;
  }
  public Integer getPageNumber(){
    return pageNumber;
  }

  public void setKeyWords(  String keyWords ){
    this.keyWords =  keyWords;
  }
  public String getKeyWords(){
    return keyWords;
  }

  public void setNoOfCharacters(  Integer noOfCharacters ){
    this.noOfCharacters =  noOfCharacters;
  }
  public Integer getNoOfCharacters(){
    return noOfCharacters;
  }

  public void setProperties(  Long properties ){
    this.properties =  properties;
  }
  public Long getProperties(){
    return properties;
  }

  public void setDocumentIdBean(Smart_Text_Extractor_Input_Doc documentIdBean )
  {
    this.documentIdBean = documentIdBean;
  }

  public Smart_Text_Extractor_Input_Doc getDocumentIdBean()
  {
    return documentIdBean ;
  }


  /**
   * Wraps the single DOCUMENT_PAGE_ID equality predicate in allPredicate, so the result passes
   * only when that one predicate passes.
   */
  public static Predicate getPKPredicate(  Long documentPageId )
  {
        
       return PredicateUtils.allPredicate( Smart_Text_Extractor_Output_Page.documentPageIdEqual( documentPageId ) );

  }


  /**
   * Overwrites all six columns by name, so a column the row lacks is set to whatever row.get gives
   * for it. A null row is ignored, and a row from another table is refused before any field
   * changes. Each cast throws ClassCastException if the stored value has a different type.
   */
  public void update(Row row) throws DataAccessException , IllegalArgumentException  {
    if(row == null){
      return;
    }
    if(! row.getOriginalTableName().equals(this.getTableNameInDataBase()) ){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setDocumentPageId((Long)row.get("DOCUMENT_PAGE_ID")); 
     setDocumentId((Long)row.get("DOCUMENT_ID")); 
     setPageNumber((Integer)row.get("PAGE_NUMBER")); 
     setKeyWords((String)row.get("KEY_WORDS")); 
     setNoOfCharacters((Integer)row.get("NO_OF_CHARACTERS")); 
     setProperties((Long)row.get("PROPERTIES")); 
   }
   /**
    * Reads columns by position in the shared order, 0 for DOCUMENT_PAGE_ID through 5 for
    * PROPERTIES. A null row is ignored. When every value is present all six are overwritten;
    * otherwise only present positions are copied and the rest keep their values, e.g. a row
    * holding only positions 0 and 2 changes just the id and the page number.
    */
   public void update(EntityRow row) throws SQLException  {
     if(row != null) {
       if(!row.getTableName().equals(this.getTableNameInDataBase())){
         throw new IllegalArgumentException("Table names do not match");
       }
       if(row.allColumnValuesPresent() ){
         setDocumentPageId((Long)row.get(0));
         setDocumentId((Long)row.get(1));
         setPageNumber((Integer)row.get(2));
         setKeyWords((String)row.get(3));
         setNoOfCharacters((Integer)row.get(4));
         setProperties((Long)row.get(5));
       }
       else {
         if(row.isColumnValuePresent(0)){
           setDocumentPageId((Long)row.get(0));
         }
         if(row.isColumnValuePresent(1)){
           setDocumentId((Long)row.get(1));
         }
         if(row.isColumnValuePresent(2)){
           setPageNumber((Integer)row.get(2));
         }
         if(row.isColumnValuePresent(3)){
           setKeyWords((String)row.get(3));
         }
         if(row.isColumnValuePresent(4)){
           setNoOfCharacters((Integer)row.get(4));
         }
         if(row.isColumnValuePresent(5)){
           setProperties((Long)row.get(5));
         }
       }
     }
   }

/**
 * Resolves the parent document for documentId and links both sides: the bean is stored here and
 * the data set's relation index records the pair under DOCUMENT_ID. A null documentId or a parent
 * that is not found leaves documentIdBean as it was rather than clearing it. parentDataSet must be
 * non-null whenever documentId is set.
 */
public void updateRelations() {
  Smart_Text_Extractor_Input_Doc smartTextExtractorOutputPageFkEntity = null;
  if(documentId != null) {
    // When DOCUMENT_ID alone is the parent table's primary key, a direct key lookup is used;
    // otherwise the data set is searched with an equality predicate on that column.
    if(Smart_Text_Extractor_Input_Doc.isPrimaryKey("DOCUMENT_ID")) {
      Smart_Text_Extractor_Input_Doc.SmartTextExtractorInputDocEntityKey key = new Smart_Text_Extractor_Input_Doc.SmartTextExtractorInputDocEntityKey(documentId
);
      smartTextExtractorOutputPageFkEntity = (Smart_Text_Extractor_Input_Doc)parentDataSet.getEntity("Smart_Text_Extractor_Input_Doc",key);
    }
    else {
      BeanPredicate smartTextExtractorOutputPageFkPredicate = Smart_Text_Extractor_Input_Doc.documentIdEqual(documentId);
      smartTextExtractorOutputPageFkEntity = (Smart_Text_Extractor_Input_Doc)parentDataSet.getEntity(smartTextExtractorOutputPageFkPredicate);
    }
  }
  if(smartTextExtractorOutputPageFkEntity != null)  {
    setDocumentIdBean(smartTextExtractorOutputPageFkEntity);
    // The relation index is touched only when a parent was found, and only after the bean has been
    // stored on this page.
    parentDataSet.updateRelationIndex(smartTextExtractorOutputPageFkEntity,this,"DOCUMENT_ID");
  }
}

    /**
     * Compares one column of this page with value by operator code: 0 equal, 1 not equal, 4 to 7
     * the ordered comparisons, 8 and 9 in and not in, and, for KEY_WORDS only, 10 to 13 for
     * starts-with, ends-with, contains and not-contains. Unknown columns, codes 2 and 3, and the
     * text codes on other columns all fall through to false.
     */
    public boolean evaluate(String  columnName,Object value,int operator ) {
      if("DOCUMENT_PAGE_ID".equals(columnName)){
        // Ordered operators cast value to the column's type and the in or not-in operators cast it
        // to Collection, so a value of another type throws ClassCastException; equal and not-equal
        // accept any Object.
        switch(operator){
          case 0   :  return BeanPredicateUtil.equal(this.getDocumentPageId(),value);
          case 1   :  return BeanPredicateUtil.notEqual(this.getDocumentPageId(),value);
          case 4   :  return BeanPredicateUtil.greaterThanOrEqual(this.getDocumentPageId(),(Long)value);
          case 5   :  return BeanPredicateUtil.greaterThan(this.getDocumentPageId(),(Long)value);
          case 6   :  return BeanPredicateUtil.lessThanOrEqual(this.getDocumentPageId(),(Long)value);
          case 7   :  return BeanPredicateUtil.lessThan(this.getDocumentPageId(),(Long)value);
          case 8   :  return BeanPredicateUtil.in(this.getDocumentPageId(),(Collection)value);
          case 9   :  return BeanPredicateUtil.notIn(this.getDocumentPageId(),(Collection)value);
        }
      }
      else if("DOCUMENT_ID".equals(columnName)){
        switch(operator){
          case 0   :  return BeanPredicateUtil.equal(this.getDocumentId(),value);
          case 1   :  return BeanPredicateUtil.notEqual(this.getDocumentId(),value);
          case 4   :  return BeanPredicateUtil.greaterThanOrEqual(this.getDocumentId(),(Long)value);
          case 5   :  return BeanPredicateUtil.greaterThan(this.getDocumentId(),(Long)value);
          case 6   :  return BeanPredicateUtil.lessThanOrEqual(this.getDocumentId(),(Long)value);
          case 7   :  return BeanPredicateUtil.lessThan(this.getDocumentId(),(Long)value);
          case 8   :  return BeanPredicateUtil.in(this.getDocumentId(),(Collection)value);
          case 9   :  return BeanPredicateUtil.notIn(this.getDocumentId(),(Collection)value);
        }
      }
      else if("PAGE_NUMBER".equals(columnName)){
        switch(operator){
          case 0   :  return BeanPredicateUtil.equal(this.getPageNumber(),value);
          case 1   :  return BeanPredicateUtil.notEqual(this.getPageNumber(),value);
          case 4   :  return BeanPredicateUtil.greaterThanOrEqual(this.getPageNumber(),(Integer)value);
          case 5   :  return BeanPredicateUtil.greaterThan(this.getPageNumber(),(Integer)value);
          case 6   :  return BeanPredicateUtil.lessThanOrEqual(this.getPageNumber(),(Integer)value);
          case 7   :  return BeanPredicateUtil.lessThan(this.getPageNumber(),(Integer)value);
          case 8   :  return BeanPredicateUtil.in(this.getPageNumber(),(Collection)value);
          case 9   :  return BeanPredicateUtil.notIn(this.getPageNumber(),(Collection)value);
        }
      }
      else if("KEY_WORDS".equals(columnName)){
        switch(operator){
          case 0   :  return BeanPredicateUtil.equal(this.getKeyWords(),value);
          case 1   :  return BeanPredicateUtil.notEqual(this.getKeyWords(),value);
          case 4   :  return BeanPredicateUtil.greaterThanOrEqual(this.getKeyWords(),(String)value);
          case 5   :  return BeanPredicateUtil.greaterThan(this.getKeyWords(),(String)value);
          case 6   :  return BeanPredicateUtil.lessThanOrEqual(this.getKeyWords(),(String)value);
          case 7   :  return BeanPredicateUtil.lessThan(this.getKeyWords(),(String)value);
          case 8   :  return BeanPredicateUtil.in(this.getKeyWords(),(Collection)value);
          case 9   :  return BeanPredicateUtil.notIn(this.getKeyWords(),(Collection)value);
          case 10   :  return BeanPredicateUtil.startsWith(this.getKeyWords(),(String)value);
          case 11   :  return BeanPredicateUtil.endsWith(this.getKeyWords(),(String)value);
          case 12   :  return BeanPredicateUtil.contains(this.getKeyWords(),(String)value);
          case 13   :  return BeanPredicateUtil.notContains(this.getKeyWords(),(String)value);
        }
      }
      else if("NO_OF_CHARACTERS".equals(columnName)){
        switch(operator){
          case 0   :  return BeanPredicateUtil.equal(this.getNoOfCharacters(),value);
          case 1   :  return BeanPredicateUtil.notEqual(this.getNoOfCharacters(),value);
          case 4   :  return BeanPredicateUtil.greaterThanOrEqual(this.getNoOfCharacters(),(Integer)value);
          case 5   :  return BeanPredicateUtil.greaterThan(this.getNoOfCharacters(),(Integer)value);
          case 6   :  return BeanPredicateUtil.lessThanOrEqual(this.getNoOfCharacters(),(Integer)value);
          case 7   :  return BeanPredicateUtil.lessThan(this.getNoOfCharacters(),(Integer)value);
          case 8   :  return BeanPredicateUtil.in(this.getNoOfCharacters(),(Collection)value);
          case 9   :  return BeanPredicateUtil.notIn(this.getNoOfCharacters(),(Collection)value);
        }
      }
      else if("PROPERTIES".equals(columnName)){
        switch(operator){
          case 0   :  return BeanPredicateUtil.equal(this.getProperties(),value);
          case 1   :  return BeanPredicateUtil.notEqual(this.getProperties(),value);
          case 4   :  return BeanPredicateUtil.greaterThanOrEqual(this.getProperties(),(Long)value);
          case 5   :  return BeanPredicateUtil.greaterThan(this.getProperties(),(Long)value);
          case 6   :  return BeanPredicateUtil.lessThanOrEqual(this.getProperties(),(Long)value);
          case 7   :  return BeanPredicateUtil.lessThan(this.getProperties(),(Long)value);
          case 8   :  return BeanPredicateUtil.in(this.getProperties(),(Collection)value);
          case 9   :  return BeanPredicateUtil.notIn(this.getProperties(),(Collection)value);
        }
      }

      return false;
    }



  /**
   * Equality depends on documentPageId alone: two pages with the same id are equal whatever their
   * other columns hold, and two pages whose ids are both null are equal too. instanceof is used
   * here, unlike the key class, so a subclass instance can compare equal.
   */
  public boolean equals(Object object) {
    boolean isPassedDocumentPageIdNull = false ;
    boolean isThisDocumentPageIdNull = false ;

    if(object == null){
      return false;
    }
    else if(this == object){
      return true;
    }  
    else if( !(object instanceof Smart_Text_Extractor_Output_Page)) {
      return false;
    }

    Smart_Text_Extractor_Output_Page passedOutputPage = (Smart_Text_Extractor_Output_Page)object;
    isPassedDocumentPageIdNull = (passedOutputPage.getDocumentPageId() == null ) ? true : false;
    isThisDocumentPageIdNull = (documentPageId == null ) ? true : false;
    if(!isPassedDocumentPageIdNull && !isThisDocumentPageIdNull){
    
      if(!passedOutputPage.getDocumentPageId().equals(documentPageId)){
        return false;
      }
      }
      else if(isPassedDocumentPageIdNull != isThisDocumentPageIdNull)
      {
        return false;
      }
    
    
    return true;
  }

  /**
   * Computed lazily as -1 plus the id's hash, e.g. an id of 5 gives -1 + 5 = 4, and then cached.
   * The cache is not reset when setDocumentPageId runs later, so the id should be set before the
   * page goes into a hashed collection. With a null id the value stays -1 and is recomputed on
   * each call.
   */
  public int hashCode() {
    if(this.hashCode == -1){
       if(documentPageId !=null){
        hashCode +=  documentPageId.hashCode() ;
      }
    }
    return hashCode;
  }

  /**
   * Writes the table name, then each column as NAME=value in the shared order, e.g.
   * Smart_Text_Extractor_Output_Page={DOCUMENT_PAGE_ID=5,DOCUMENT_ID=2,PAGE_NUMBER=1,KEY_WORDS=null,NO_OF_CHARACTERS=null,PROPERTIES=null};
   * a null column prints as null.
   */
  public String toString() {
    String equal="=";
     String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("DOCUMENT_PAGE_ID");
    sb.append(equal);
    sb.append(this.getDocumentPageId());
    sb.append(comma);
    sb.append("DOCUMENT_ID");
    sb.append(equal);
    sb.append(this.getDocumentId());
    sb.append(comma);
    sb.append("PAGE_NUMBER");
    sb.append(equal);
    sb.append(this.getPageNumber());
    sb.append(comma);
    sb.append("KEY_WORDS");
    sb.append(equal);
    sb.append(this.getKeyWords());
    sb.append(comma);
    sb.append("NO_OF_CHARACTERS");
    sb.append(equal);
    sb.append(this.getNoOfCharacters());
    sb.append(comma);
    sb.append("PROPERTIES");
    sb.append(equal);
    sb.append(this.getProperties());

    sb.append("}");
    return sb.toString();
  }

	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			// Fields must be read in exactly the order writeExternal writes them. Any marker other
			// than 'p' is taken as a present value, and a field whose marker is 'p' keeps its
			// current value rather than being set to null.
			if(in.readByte() != 'p') {
				documentPageId =(Long)in.readLong();
			}
			if(in.readByte() != 'p') {
				documentId =(Long)in.readLong();
			}
			if(in.readByte() != 'p') {
				pageNumber =(Integer)in.readInt();
			}
			if(in.readByte() != 'p') {
				keyWords =(String)in.readUTF();
			}
			if(in.readByte() != 'p') {
				noOfCharacters =(Integer)in.readInt();
			}
			if(in.readByte() != 'p') {
				properties =(Long)in.readLong();
			}
	}
	/**
	 * Writes the six columns in the shared order; parentDataSet, documentIdBean and the cached
	 * hash are left out, so a deserialized page needs setParentDataSet and then updateRelations
	 * before it has a parent document.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
			if(documentPageId == null) {
				out.writeByte('p');
			}
			else {
				out.writeByte('s');
				out.writeLong(documentPageId.longValue());
			}
			if(documentId == null) {
				out.writeByte('p');
			}
			else {
				out.writeByte('s');
				out.writeLong(documentId.longValue());
			}
			if(pageNumber == null) {
				out.writeByte('p');
			}
			else {
				out.writeByte('s');
				out.writeInt(pageNumber.intValue());
			}
			if(keyWords == null) {
				out.writeByte('p');
			}
			else {
				out.writeByte('s');
				// writeUTF throws UTFDataFormatException when keyWords encodes to more than 65535
				// bytes, so longer keyword text cannot be written this way.
				out.writeUTF(keyWords);
			}
			if(noOfCharacters == null) {
				out.writeByte('p');
			}
			else {
				out.writeByte('s');
				out.writeInt(noOfCharacters.intValue());
			}
			if(properties == null) {
				out.writeByte('p');
			}
			else {
				out.writeByte('s');
				out.writeLong(properties.longValue());
			}
	}
	/**
	 * Each factory below builds a BeanPredicate for this table, one column and one operator code,
	 * using the same codes evaluate switches on; the In and NotIn variants take a List, which
	 * evaluate treats as a Collection.
	 */
	public static  BeanPredicate documentPageIdEqual(  Long documentPageId ) {
     return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_PAGE_ID",documentPageId,0);
  }
	public static  BeanPredicate documentPageIdGreaterThanOrEqual(  Long documentPageId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_PAGE_ID",documentPageId,4);
	}
	public static  BeanPredicate documentPageIdGreaterThan(  Long documentPageId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_PAGE_ID",documentPageId,5);
	}
	public static  BeanPredicate documentPageIdIn(  List<Long> documentPageId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_PAGE_ID",documentPageId,8);
	}
	public static  BeanPredicate documentPageIdLessThanOrEqual(  Long documentPageId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_PAGE_ID",documentPageId,6);
	}
	public static  BeanPredicate documentPageIdLessThan(  Long documentPageId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_PAGE_ID",documentPageId,7);
	}
	public static  BeanPredicate documentPageIdNotEqual(  Long documentPageId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_PAGE_ID",documentPageId,1);
	}
	public static  BeanPredicate documentPageIdNotIn(  List<Long> documentPageId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_PAGE_ID",documentPageId,9);
	}

	/**
	 * These carry this table's name; updateRelations instead uses the parent table's own
	 * documentIdEqual when DOCUMENT_ID is not that table's key.
	 */
	public static  BeanPredicate documentIdEqual(  Long documentId ) {
     return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_ID",documentId,0);
  }
	public static  BeanPredicate documentIdGreaterThanOrEqual(  Long documentId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_ID",documentId,4);
	}
	public static  BeanPredicate documentIdGreaterThan(  Long documentId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_ID",documentId,5);
	}
	public static  BeanPredicate documentIdIn(  List<Long> documentId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_ID",documentId,8);
	}
	public static  BeanPredicate documentIdLessThanOrEqual(  Long documentId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_ID",documentId,6);
	}
	public static  BeanPredicate documentIdLessThan(  Long documentId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_ID",documentId,7);
	}
	public static  BeanPredicate documentIdNotEqual(  Long documentId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_ID",documentId,1);
	}
	public static  BeanPredicate documentIdNotIn(  List<Long> documentId ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "DOCUMENT_ID",documentId,9);
	}

	public static  BeanPredicate pageNumberEqual(  Integer pageNumber ) {
     return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PAGE_NUMBER",pageNumber,0);
  }
	public static  BeanPredicate pageNumberGreaterThanOrEqual(  Integer pageNumber ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PAGE_NUMBER",pageNumber,4);
	}
	public static  BeanPredicate pageNumberGreaterThan(  Integer pageNumber ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PAGE_NUMBER",pageNumber,5);
	}
	public static  BeanPredicate pageNumberIn(  List<Integer> pageNumber ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PAGE_NUMBER",pageNumber,8);
	}
	public static  BeanPredicate pageNumberLessThanOrEqual(  Integer pageNumber ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PAGE_NUMBER",pageNumber,6);
	}
	public static  BeanPredicate pageNumberLessThan(  Integer pageNumber ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PAGE_NUMBER",pageNumber,7);
	}
	public static  BeanPredicate pageNumberNotEqual(  Integer pageNumber ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PAGE_NUMBER",pageNumber,1);
	}
	public static  BeanPredicate pageNumberNotIn(  List<Integer> pageNumber ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PAGE_NUMBER",pageNumber,9);
	}

	/**
	 * Only KEY_WORDS gets the text operators 10 to 13, which is why its factories begin with
	 * contains, ends-with, not-contains and starts-with.
	 */
	public static  BeanPredicate keyWordsContains(  String keyWords ) {
     return new BeanPredicate("Smart_Text_Extractor_Output_Page", "KEY_WORDS",keyWords,12);
  }
	public static  BeanPredicate keyWordsEndsWith(  String keyWords ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "KEY_WORDS",keyWords,11);
	}
	public static  BeanPredicate keyWordsNotContains(  String keyWords ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "KEY_WORDS",keyWords,13);
	}
	public static  BeanPredicate keyWordsStartsWith(  String keyWords ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "KEY_WORDS",keyWords,10);
	}
	public static  BeanPredicate keyWordsEqual(  String keyWords ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "KEY_WORDS",keyWords,0);
	}
	public static  BeanPredicate keyWordsIn(  List<String> keyWords ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "KEY_WORDS",keyWords,8);
	}
	public static  BeanPredicate keyWordsNotEqual(  String keyWords ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "KEY_WORDS",keyWords,1);
	}
	public static  BeanPredicate keyWordsNotIn(  List<String> keyWords ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "KEY_WORDS",keyWords,9);
	}

	public static  BeanPredicate noOfCharactersEqual(  Integer noOfCharacters ) {
     return new BeanPredicate("Smart_Text_Extractor_Output_Page", "NO_OF_CHARACTERS",noOfCharacters,0);
  }
	public static  BeanPredicate noOfCharactersGreaterThanOrEqual(  Integer noOfCharacters ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "NO_OF_CHARACTERS",noOfCharacters,4);
	}
	public static  BeanPredicate noOfCharactersGreaterThan(  Integer noOfCharacters ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "NO_OF_CHARACTERS",noOfCharacters,5);
	}
	public static  BeanPredicate noOfCharactersIn(  List<Integer> noOfCharacters ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "NO_OF_CHARACTERS",noOfCharacters,8);
	}
	public static  BeanPredicate noOfCharactersLessThanOrEqual(  Integer noOfCharacters ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "NO_OF_CHARACTERS",noOfCharacters,6);
	}
	public static  BeanPredicate noOfCharactersLessThan(  Integer noOfCharacters ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "NO_OF_CHARACTERS",noOfCharacters,7);
	}
	public static  BeanPredicate noOfCharactersNotEqual(  Integer noOfCharacters ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "NO_OF_CHARACTERS",noOfCharacters,1);
	}
	public static  BeanPredicate noOfCharactersNotIn(  List<Integer> noOfCharacters ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "NO_OF_CHARACTERS",noOfCharacters,9);
	}

	public static  BeanPredicate propertiesEqual(  Long properties ) {
     return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PROPERTIES",properties,0);
  }
	public static  BeanPredicate propertiesGreaterThanOrEqual(  Long properties ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PROPERTIES",properties,4);
	}
	public static  BeanPredicate propertiesGreaterThan(  Long properties ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PROPERTIES",properties,5);
	}
	public static  BeanPredicate propertiesIn(  List<Long> properties ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PROPERTIES",properties,8);
	}
	public static  BeanPredicate propertiesLessThanOrEqual(  Long properties ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PROPERTIES",properties,6);
	}
	public static  BeanPredicate propertiesLessThan(  Long properties ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PROPERTIES",properties,7);
	}
	public static  BeanPredicate propertiesNotEqual(  Long properties ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PROPERTIES",properties,1);
	}
	public static  BeanPredicate propertiesNotIn(  List<Long> properties ) {
		 return new BeanPredicate("Smart_Text_Extractor_Output_Page", "PROPERTIES",properties,9);
	}


	/**
	 * Joins Smart_Text_Extractor_Input_Doc, given first, to this table, given second, on
	 * DOCUMENT_ID in both; type is passed straight to Join.
	 */
	public static Join getDocumentIdJoin(int type) {

    String[] baseColumns = {"DOCUMENT_ID"};
    String[] refColumns = {"DOCUMENT_ID"};

    return new Join("Smart_Text_Extractor_Input_Doc" ,"Smart_Text_Extractor_Output_Page",baseColumns,refColumns,type);
  }


	/**
	 * Same DOCUMENT_ID link with the two tables swapped, so this page table is given first and the
	 * input document table second.
	 */
	public static Join getReversedDocumentIdJoin(int type) {

    String[] refColumns = {"DOCUMENT_ID"};
    String[] baseColumns = {"DOCUMENT_ID"};

    return new Join("Smart_Text_Extractor_Output_Page" ,"Smart_Text_Extractor_Input_Doc",baseColumns,refColumns,type);
  }


	/**
	 * A null or empty alias falls back to the bare table name, so each side can be aliased on its
	 * own, e.g. passing "d" and null aliases only the input document table.
	 */
	public static Join getDocumentIdJoin(int type,String baseTableAlias,String refTableAlias) {

    String[] baseColumns = {"DOCUMENT_ID"};
    String[] refColumns = {"DOCUMENT_ID"};

    Table base = (( baseTableAlias == null ) || ( baseTableAlias.isEmpty() ) ) ? new Table("Smart_Text_Extractor_Input_Doc" ) : new Table("Smart_Text_Extractor_Input_Doc",baseTableAlias) ;
    Table ref = (( refTableAlias == null ) || ( refTableAlias.isEmpty() ) ) ? new Table("Smart_Text_Extractor_Output_Page" ) : new Table("Smart_Text_Extractor_Output_Page",refTableAlias) ;

    return new Join(base, ref,baseColumns,refColumns,type) ;
  }


	/**
	 * In the reversed form baseTableAlias applies to this page table and refTableAlias to the
	 * input document table, following the swap of the two tables.
	 */
	public static Join getReversedDocumentIdJoin(int type,String baseTableAlias,String refTableAlias) {

    String[] refColumns = {"DOCUMENT_ID"};
    String[] baseColumns = {"DOCUMENT_ID"};

    Table ref = (( refTableAlias == null ) || ( refTableAlias.isEmpty() ) ) ? new Table("Smart_Text_Extractor_Input_Doc" ) : new Table("Smart_Text_Extractor_Input_Doc",refTableAlias) ;
    Table base = (( baseTableAlias == null ) || ( baseTableAlias.isEmpty() ) ) ? new Table("Smart_Text_Extractor_Output_Page" ) : new Table("Smart_Text_Extractor_Output_Page",baseTableAlias) ;

    return new Join(base, ref,baseColumns,refColumns,type) ;
  }


}
