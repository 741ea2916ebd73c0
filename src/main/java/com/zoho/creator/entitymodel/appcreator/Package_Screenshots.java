/*
 * Maps one row of the Package_Screenshots table, with columns SCREENSHOT_ID, PACKAGE_ID and
 * FILE_PATH, to a bean held in an EntityDataSet. Values arrive through update, from either a
 * persistence Row or a positional EntityRow. updateRelations then finds the matching Packages bean
 * in the same data set and records the link. Identity rests on SCREENSHOT_ID alone: equals,
 * hashCode, the nested key class, the primary-key Row and the Criteria all use only that column.
 * Static factories build BeanPredicate filters whose operator codes are the ones evaluate switches
 * on in memory, and static helpers build Join objects between the two tables on PACKAGE_ID.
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

@SuppressWarnings("all")
public class Package_Screenshots implements Entity,Externalizable{

  static final long serialVersionUID=1261930784L;
  /**
   * Cached result of hashCode; -1 marks it as not yet computed, which is why every constructor
   * sets it back to -1.
   */
  private int hashCode=-1;
  /**
   * Data set this bean belongs to; updateRelations reads other beans and the relation index from
   * it, so it has to be set before that call whenever packageId is non-null.
   */
  private EntityDataSet parentDataSet;
  /**
   * Public no-argument constructor, which Java serialization needs to create an instance before
   * calling readExternal; all column fields start null.
   */
  public Package_Screenshots(){

    hashCode=-1;
  }
  public Package_Screenshots(EntityDataSet parentDataSet){

    this.parentDataSet=parentDataSet;
    hashCode=-1;
  }
  /**
   * Copies the three column values into a bean bound to another data set; packageIdBean is not
   * copied and stays null until updateRelations runs on the copy.
   */
  public Package_Screenshots(EntityDataSet parentDataSet,Package_Screenshots entity){

    Package_Screenshots copy=(Package_Screenshots)entity;
    this.parentDataSet=parentDataSet;
    hashCode=-1;
    screenshotId=copy.getScreenshotId();
    packageId=copy.getPackageId();
    filePath=copy.getFilePath();
  }
  /**
   * Hash key wrapping only the screenshot id; the hash is computed once in the constructor because
   * the id field is final.
   */
  public static class PackageScreenshotsEntityKey implements EntityKey{

    private final int hashCode;
    private final long screenshotId;
    public PackageScreenshotsEntityKey(long screenshotId){

      this.screenshotId=screenshotId;
      hashCode=Long.hashCode(screenshotId);
    }

    public boolean equals(Object object) {

      if(this==object)
      {
        return true;
      }
      // Requires the exact same class, so an instance of a subclass never equals this key even
      // when it carries the same id.
      if(object==null||getClass()!=object.getClass())
      {
        return false;
      }
      PackageScreenshotsEntityKey passedEntityKey=(PackageScreenshotsEntityKey)object;
      if(screenshotId!=passedEntityKey.screenshotId)
      {
        return false;
      }
      return true;
    }

    public int hashCode() {
      return hashCode;
    }

    public String toString() {

      // Renders the id in brackets, for example [42].
      return "["+screenshotId+"]";
    }
  }

  public Entity getCopy(EntityDataSet parentDataSet){

    return new Package_Screenshots(parentDataSet,this);
  }
  public String getTableNameInDataBase(){

    return "Package_Screenshots";
  }
  public EntityDataSet getParentDataSet(){

    return parentDataSet;
  }
  public void setParentDataSet(EntityDataSet parentDataSet){

    this.parentDataSet=parentDataSet;
  }
  /**
   * Unboxes screenshotId into the key constructor, so calling this while the id is null throws
   * NullPointerException.
   */
  public EntityKey getPrimaryKey(){

    return new PackageScreenshotsEntityKey(screenshotId);
  }
  /**
   * Row carrying only the primary-key column, which is enough to identify this record without its
   * other values.
   */
  public Row getRowWithPK(){

    Row row=new Row("Package_Screenshots");
    row.set("SCREENSHOT_ID",screenshotId);
    return row;
  }
  public Criteria getPrimaryKeyCriteria(){

    Criteria criteria=null;
    Column columns=null;
    columns=new Column("Package_Screenshots","SCREENSHOT_ID");
    criteria=new Criteria(columns,screenshotId,0);
    return criteria;
  }

  /**
   * Primary-key column names; getPKColumnDetails hands out this same array rather than a copy.
   */
  private static  String[] pkColumns={"SCREENSHOT_ID"};
  private  Long screenshotId;
  private  Long packageId;
  private  String filePath;
  /**
   * Referenced Packages bean, filled only by updateRelations or setPackageIdBean; it takes no part
   * in equals, hashCode, toString or the externalized form.
   */
  private  Packages packageIdBean;

  public static String[] getPKColumnDetails(){

    return pkColumns;
  }
  /**
   * True only when every given name is a primary-key column: isPrimaryKey("SCREENSHOT_ID") is
   * true, isPrimaryKey("SCREENSHOT_ID","PACKAGE_ID") is false, and a call with no names returns
   * true because the loop never runs.
   */
  public static boolean isPrimaryKey(String ... keys) {

    for(int i=0;i<keys.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,keys[i]))
      {
        return false;
      }
    }
    return true;
  }
  /**
   * Reads a column value by its database name; an unknown name and a column holding null both
   * yield null, so the result alone cannot tell them apart.
   */
  public Object get(final String columnName){

    if ("SCREENSHOT_ID".equals(columnName)) {
      return getScreenshotId();
    }
    if ("PACKAGE_ID".equals(columnName)) {
      return getPackageId();
    }
    if ("FILE_PATH".equals(columnName)) {
      return getFilePath();
    }
    return null;
  }
  public void setScreenshotId(Long screenshotId){

    this.screenshotId=screenshotId;
  }
  public Long getScreenshotId(){

    return screenshotId;
  }
  public void setPackageId(Long packageId){

    this.packageId=packageId;
  }
  public Long getPackageId(){

    return packageId;
  }
  public void setFilePath(String filePath){

    this.filePath=filePath;
  }
  public String getFilePath(){

    return filePath;
  }
  public void setPackageIdBean(Packages packageIdBean){

    this.packageIdBean=packageIdBean;
  }
  public Packages getPackageIdBean(){

    return packageIdBean;
  }

  /**
   * Wraps the single equality predicate in an all-of predicate, so it matches a bean when its
   * screenshot id equals the given one.
   */
  public static Predicate getPKPredicate(final Long screenshotId){

    return PredicateUtils.allPredicate(new Predicate[]{screenshotIdEqual(screenshotId)});
  }
  /**
   * Copies all three columns from a persistence Row after checking it comes from this table. A
   * null row is ignored, a mismatched table throws IllegalArgumentException, and a value of
   * another type throws ClassCastException at its cast.
   */
  public void update(final Row row) throws DataAccessException,IllegalArgumentException{

    if(row==null)
    {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){

      throw new IllegalArgumentException("Tablenames do not match");
    }
    setScreenshotId((Long)row.get("SCREENSHOT_ID"));
    setPackageId((Long)row.get("PACKAGE_ID"));
    setFilePath((String)row.get("FILE_PATH"));
  }
  /**
   * Positions 0, 1 and 2 of the EntityRow stand for SCREENSHOT_ID, PACKAGE_ID and FILE_PATH, in
   * that order.
   */
  public void update(EntityRow row) throws SQLException{

    if(row==null)
    {
      return;
    }
    if(!row.getTableName().equals(getTableNameInDataBase())){

      throw new IllegalArgumentException("Table names do not match");
    }
    if(row.allColumnValuesPresent()){

      setScreenshotId((Long)row.get(0));
      setPackageId((Long)row.get(1));
      setFilePath((String)row.get(2));
    }
    else{

      // For a partial row, only positions holding a value overwrite fields; a row with just
      // position 2 changes filePath and leaves both ids as they were.
      if(row.isColumnValuePresent(0)){

        setScreenshotId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)){

        setPackageId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2)){

        setFilePath((String)row.get(2));
      }
    }
  }
  /**
   * Resolves packageId to the Packages bean in the parent data set and links the two; when
   * packageId is null or no bean matches, packageIdBean keeps whatever it held before.
   */
  public void updateRelations(){

    Packages packageScreenshotsFkEntity=null;
    if(packageId!=null)
    {
      // When PACKAGE_ID is the Packages primary key, the lookup goes through an entity key;
      // otherwise it falls back to a predicate search over the data set.
      if(Packages.isPrimaryKey("PACKAGE_ID"))
      {
        Packages.PackagesEntityKey entityKey=new Packages.PackagesEntityKey(packageId);
        packageScreenshotsFkEntity=(Packages)parentDataSet.getEntity("Packages",entityKey);
      }
      else
      {
        BeanPredicate beanPredicate=Packages.packageIdEqual(packageId);
        packageScreenshotsFkEntity=(Packages)parentDataSet.getEntity(beanPredicate);
      }
    }
    if(packageScreenshotsFkEntity!=null)
    {
        setPackageIdBean(packageScreenshotsFkEntity);
        // Records the link in the data set's relation index under PACKAGE_ID, next to the bean
        // reference set just above.
        parentDataSet.updateRelationIndex(packageScreenshotsFkEntity,this,"PACKAGE_ID");
    }
  }
  /**
   * Tests one column against a value in memory, using the codes the predicate factories below
   * store: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9
   * not in, and for FILE_PATH also 10 starts with, 11 ends with, 12 contains, 13 not contains. An
   * unknown column or an unlisted code such as 2 falls through to false.
   */
  public boolean evaluate(final String column,final Object value,final int relationalOperator){

    if ("SCREENSHOT_ID".equals(column)) {
      switch(relationalOperator){
        case 0:
          return BeanPredicateUtil.equal (getScreenshotId(), value);
        case 1:
          return BeanPredicateUtil.notEqual (getScreenshotId(), value);
        // The in and not-in cases cast the value to Collection and the ordering cases cast it to
        // Long, so a value of another type throws ClassCastException.
        case 8:
          return BeanPredicateUtil.in (getScreenshotId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn (getScreenshotId(), (Collection) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual (getScreenshotId(), (Long) value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual (getScreenshotId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan (getScreenshotId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan (getScreenshotId(), (Long) value);
      }
    }
    else if ("PACKAGE_ID".equals(column)) {
      switch(relationalOperator){
        case 0:
          return BeanPredicateUtil.equal (getPackageId(), value);
        case 1:
          return BeanPredicateUtil.notEqual (getPackageId(), value);
        case 8:
          return BeanPredicateUtil.in (getPackageId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn (getPackageId(), (Collection) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual (getPackageId(), (Long) value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual (getPackageId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan (getPackageId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan (getPackageId(), (Long) value);
      }
    }
    else if ("FILE_PATH".equals(column)) {
      switch(relationalOperator){
        case 0:
          return BeanPredicateUtil.equal (getFilePath(), value);
        case 1:
          return BeanPredicateUtil.notEqual (getFilePath(), value);
        case 8:
          return BeanPredicateUtil.in (getFilePath(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn (getFilePath(), (Collection) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual (getFilePath(), (String) value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual (getFilePath(), (String) value);
        case 7:
          return BeanPredicateUtil.lessThan (getFilePath(), (String) value);
        case 5:
          return BeanPredicateUtil.greaterThan (getFilePath(), (String) value);
        // Only FILE_PATH, a string column, handles codes 10 to 13; on the id columns those codes
        // return false.
        case 10:
          return BeanPredicateUtil.startsWith (getFilePath(), (String) value);
        case 11:
          return BeanPredicateUtil.endsWith (getFilePath(), (String) value);
        case 12:
          return BeanPredicateUtil.contains (getFilePath(), (String) value);
        case 13:
          return BeanPredicateUtil.notContains (getFilePath(), (String) value);
      }
    }
    return false;
  }
  /**
   * Two beans are equal when their screenshot ids are equal or both null; packageId and filePath
   * are ignored, in line with hashCode.
   */
  public boolean equals(Object object) {

    if(object==null)
        return false;
    if(this==object)
        return true;
    if(!(object instanceof Package_Screenshots))
      return false;
    else
    {
      Package_Screenshots passedPackage_Screenshots=(Package_Screenshots)object;
      boolean isPassedScreenshotIdNull=passedPackage_Screenshots.getScreenshotId()==null;
      boolean isThisScreenshotIdNull=screenshotId==null;
      if(!isPassedScreenshotIdNull && !isThisScreenshotIdNull)
   {
      if(!passedPackage_Screenshots.getScreenshotId().equals(screenshotId)){
        return false;
      }
    }
    else
    {
      if(isPassedScreenshotIdNull!=isThisScreenshotIdNull){
        return false;
      }
   }
    }
    return true;
  }
  /**
   * Adds the id's hash to the starting -1 and keeps the sum: id 5 gives -1+5 = 4, which later
   * calls return directly. A null id, or an id whose hash is 0, leaves -1, so the check runs again
   * on every call and still yields -1.
   */
  public int hashCode(){

    if(hashCode==-1)
    {
      if(screenshotId!=null)
        hashCode+=screenshotId.hashCode();
    }
    return hashCode;
  }
  /**
   * Produces text such as Package_Screenshots={SCREENSHOT_ID=7,PACKAGE_ID=3,FILE_PATH=null},
   * printing null for empty fields.
   */
  public String toString(){

    final String equal="=";
    final String comma=",";
    StringBuilder sb=new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("SCREENSHOT_ID");
    sb.append(equal);
    sb.append(getScreenshotId());
    sb.append(comma);
    sb.append("PACKAGE_ID");
    sb.append(equal);
    sb.append(getPackageId());
    sb.append(comma);
    sb.append("FILE_PATH");
    sb.append(equal);
    sb.append(getFilePath());
    sb.append("}");
    return sb.toString();
  }
  /**
   * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the value.
   * For id 7, null packageId and path "a" that is 1+8, then 1, then 1+2+1 bytes, 14 in all. The
   * data set, package bean and cached hash are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException{

    if(screenshotId==null){
      out.writeByte('p');
    }
    else{
        out.writeByte('s');
        out.writeLong(screenshotId.longValue());
    }
    if(packageId==null){
      out.writeByte('p');
    }
    else{
        out.writeByte('s');
        out.writeLong(packageId.longValue());
    }
    if(filePath==null){
      out.writeByte('p');
    }
    else{
        out.writeByte('s');
        // writeUTF uses a two-byte length, so a path whose modified UTF-8 form exceeds 65535 bytes
        // throws UTFDataFormatException.
        out.writeUTF((String)filePath);
    }
  }
  /**
   * Reads the markers in the order writeExternal wrote them. Any byte other than 'p' means a value
   * follows, and a 'p' leaves the field untouched, which is null on a freshly constructed bean.
   */
  public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException{

    if (input.readByte() != 'p'){
      screenshotId=input.readLong();
    }
    if (input.readByte() != 'p'){
      packageId=input.readLong();
    }
    if (input.readByte() != 'p'){
      filePath=input.readUTF();
    }
  }

  /**
   * Each factory pairs this table and one column with the operator code that evaluate uses for the
   * same comparison.
   */
  public static BeanPredicate screenshotIdEqual(Long screenshotId){

    return new BeanPredicate("Package_Screenshots","SCREENSHOT_ID",screenshotId,0);
  }
  public static BeanPredicate screenshotIdGreaterThanOrEqual(Long screenshotId){

    return new BeanPredicate("Package_Screenshots","SCREENSHOT_ID",screenshotId,4);
  }
  public static BeanPredicate screenshotIdGreaterThan(Long screenshotId){

    return new BeanPredicate("Package_Screenshots","SCREENSHOT_ID",screenshotId,5);
  }
  /**
   * The in and not-in variants take a List, which evaluate receives as the Collection it casts to.
   */
  public static BeanPredicate screenshotIdIn(List<Long> screenshotId){

    return new BeanPredicate("Package_Screenshots","SCREENSHOT_ID",screenshotId,8);
  }
  public static BeanPredicate screenshotIdLessThanOrEqual(Long screenshotId){

    return new BeanPredicate("Package_Screenshots","SCREENSHOT_ID",screenshotId,6);
  }
  public static BeanPredicate screenshotIdLessThan(Long screenshotId){

    return new BeanPredicate("Package_Screenshots","SCREENSHOT_ID",screenshotId,7);
  }
  public static BeanPredicate screenshotIdNotEqual(Long screenshotId){

    return new BeanPredicate("Package_Screenshots","SCREENSHOT_ID",screenshotId,1);
  }
  public static BeanPredicate screenshotIdNotIn(List<Long> screenshotId){

    return new BeanPredicate("Package_Screenshots","SCREENSHOT_ID",screenshotId,9);
  }
  public static BeanPredicate packageIdEqual(Long packageId){

    return new BeanPredicate("Package_Screenshots","PACKAGE_ID",packageId,0);
  }
  public static BeanPredicate packageIdGreaterThanOrEqual(Long packageId){

    return new BeanPredicate("Package_Screenshots","PACKAGE_ID",packageId,4);
  }
  public static BeanPredicate packageIdGreaterThan(Long packageId){

    return new BeanPredicate("Package_Screenshots","PACKAGE_ID",packageId,5);
  }
  public static BeanPredicate packageIdIn(List<Long> packageId){

    return new BeanPredicate("Package_Screenshots","PACKAGE_ID",packageId,8);
  }
  public static BeanPredicate packageIdLessThanOrEqual(Long packageId){

    return new BeanPredicate("Package_Screenshots","PACKAGE_ID",packageId,6);
  }
  public static BeanPredicate packageIdLessThan(Long packageId){

    return new BeanPredicate("Package_Screenshots","PACKAGE_ID",packageId,7);
  }
  public static BeanPredicate packageIdNotEqual(Long packageId){

    return new BeanPredicate("Package_Screenshots","PACKAGE_ID",packageId,1);
  }
  public static BeanPredicate packageIdNotIn(List<Long> packageId){

    return new BeanPredicate("Package_Screenshots","PACKAGE_ID",packageId,9);
  }
  /**
   * Text-matching factories exist only for FILE_PATH, since codes 10 to 13 are handled only for
   * that column.
   */
  public static BeanPredicate filePathContains(String filePath){

    return new BeanPredicate("Package_Screenshots","FILE_PATH",filePath,12);
  }
  public static BeanPredicate filePathEndsWith(String filePath){

    return new BeanPredicate("Package_Screenshots","FILE_PATH",filePath,11);
  }
  public static BeanPredicate filePathNotContains(String filePath){

    return new BeanPredicate("Package_Screenshots","FILE_PATH",filePath,13);
  }
  public static BeanPredicate filePathStartsWith(String filePath){

    return new BeanPredicate("Package_Screenshots","FILE_PATH",filePath,10);
  }
  public static BeanPredicate filePathEqual(String filePath){

    return new BeanPredicate("Package_Screenshots","FILE_PATH",filePath,0);
  }
  public static BeanPredicate filePathIn(List<String> filePath){

    return new BeanPredicate("Package_Screenshots","FILE_PATH",filePath,8);
  }
  public static BeanPredicate filePathNotEqual(String filePath){

    return new BeanPredicate("Package_Screenshots","FILE_PATH",filePath,1);
  }
  public static BeanPredicate filePathNotIn(List<String> filePath){

    return new BeanPredicate("Package_Screenshots","FILE_PATH",filePath,9);
  }


  /**
   * Join with Packages as the base table and Package_Screenshots as the referenced one, matching
   * PACKAGE_ID on both sides; joinType is passed through unchanged.
   */
  public static Join getPackageIdJoin( int joinType){

    String[] baseColumns={"PACKAGE_ID"};
    String[] refColumns={"PACKAGE_ID"};
    return new Join("Packages", "Package_Screenshots", baseColumns, refColumns, joinType);
  }

  /**
   * Same column pairing with the two tables swapped: Package_Screenshots as base and Packages as
   * referenced.
   */
  public static Join getReversedPackageIdJoin( int joinType){

    String baseColumns[] = {"PACKAGE_ID"};
    String refColumns[] = {"PACKAGE_ID"};
    return new Join("Package_Screenshots", "Packages", baseColumns, refColumns, joinType);
  }

  /**
   * A null or empty alias leaves that table unaliased, so getPackageIdJoin(t, null, "s") aliases
   * only the Package_Screenshots table.
   */
  public static Join getPackageIdJoin( int joinType,String baseTableAlias, String refTableAlias){

    String[] baseColumns={"PACKAGE_ID"};
    String[] refColumns={"PACKAGE_ID"};
    Table entity1 = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Packages", baseTableAlias) : new Table("Packages");
    Table entity2 = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Package_Screenshots", refTableAlias) : new Table("Package_Screenshots");
    return new Join(entity1, entity2, baseColumns, refColumns, joinType);
  }

  /**
   * Follows the same null-or-empty alias rule; here baseTableAlias applies to Package_Screenshots
   * and refTableAlias to Packages.
   */
  public static Join getReversedPackageIdJoin( int joinType,String baseTableAlias, String refTableAlias){

    String[] baseColumns={"PACKAGE_ID"};
    String[] refColumns={"PACKAGE_ID"};
    Table entity1 = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Package_Screenshots", baseTableAlias) : new Table("Package_Screenshots");
    Table entity2 = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Packages", refTableAlias) : new Table("Packages");
    return new Join(entity1, entity2, baseColumns, refColumns, joinType);
  }

}
