/*
 * Holds one Quick_View_Template row (key TEMPLATE_ID, plus VIEW_ID, CONTENT and VERSIONS_FILE_ID)
 * as an entity owned by an EntityDataSet. The update methods fill the fields from a persistence
 * Row or an EntityRow. updateRelations then uses the parent data set to resolve VIEW_ID to an
 * AppCreator_Views entity, so parentDataSet must be set before it runs. Identity in equals,
 * hashCode, getPrimaryKey and the key criteria rests on templateId alone. Static factories build
 * BeanPredicate filters with the same operation codes that evaluate switches on, and the Join
 * builders link this table to AppCreator_Views through VIEW_ID.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Quick_View_Template implements Entity,Externalizable
{

  /**
   * Java serialization checks this identifier, but the bytes of an instance come only from
   * writeExternal and readExternal, which must keep the same field order.
   */
  static final long serialVersionUID = -1215924754L;
  /**
   * Cached hash where -1 means "not computed". It is filled once from the templateId present at
   * the first hashCode call, so set the key before the entity goes into hash-based collections.
   */
  private int hashCode =-1;

  /**
   * Owning data set. updateRelations looks up AppCreator_Views entities in it. It stays null after
   * the no-arg constructor and after readExternal until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-arg constructor, which Externalizable needs so that readExternal can fill a fresh
   * instance.
   */
  public Quick_View_Template()
  {
    this.hashCode =-1;;
  }
  public Quick_View_Template(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode =-1;;
  }
  /**
   * Copies the four column values only. viewIdBean is not copied, so the copy has no resolved view
   * until updateRelations runs against the new parent data set.
   */
  public Quick_View_Template(EntityDataSet parentDataSet,Quick_View_Template source)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode =-1;;
    this.templateId = source.getTemplateId();
    this.viewId = source.getViewId();
    this.content = source.getContent();
    this.versionsFileId = source.getVersionsFileId();
  }

  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Quick_View_Template(parentDataSet,this);
  }
  public String getTableNameInDataBase()
  {
    return "Quick_View_Template";
  }
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  /**
   * The key wraps templateId alone, matching the single entry in pkColumns.
   */
  public EntityKey getPrimaryKey()
  {
    return new com.zoho.creator.entitymodel.EntityKey(templateId);
  }
  /**
   * Only TEMPLATE_ID is set, which is enough to identify the record.
   */
  public Row getRowWithPK() {
    Row row = new Row("Quick_View_Template");
    row.set("TEMPLATE_ID",templateId);
    return row;
  }
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column TEMPLATE_IDColumn = new Column("Quick_View_Template","TEMPLATE_ID");
    // Operation code 0 is the code that evaluate and templateIdEqual map to equality, so the
    // criteria matches the row whose TEMPLATE_ID equals this entity's key.
    pkCriteria =  new Criteria(TEMPLATE_IDColumn,this.templateId,0);

    return pkCriteria;
  }
  /**
   * Primary key value. equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all
   * derive from it.
   */
  private Long templateId;
  private Long viewId;
  private String content;
  private Long versionsFileId;
  /**
   * Resolved AppCreator_Views target of viewId, set by updateRelations. It is not serialized,
   * copied, compared or printed.
   */
  private AppCreator_Views viewIdBean;

  //Getters for all the Columns of this Table

  public Object get(String columnName)
  {
    // Column names are matched exactly and case-sensitively. An unknown name returns null, which
    // looks the same as a known column holding null.
    if("TEMPLATE_ID".equals(columnName))
    {
      return getTemplateId();
    }
    if("VIEW_ID".equals(columnName))
    {
      return getViewId();
    }
    if("CONTENT".equals(columnName))
    {
      return getContent();
    }
    if("VERSIONS_FILE_ID".equals(columnName))
    {
      return getVersionsFileId();
    }
    return null;
  }
  public void setTemplateId(Long templateId)
  {
    this.templateId =  templateId;  
  }
  public Long getTemplateId()
  {
    return this.templateId;
  }
  public void setViewId(Long viewId)
  {
    this.viewId =  viewId;  
  }
  public Long getViewId()
  {
    return this.viewId;
  }
  public void setContent(String content)
  {
    this.content =  content;  
  }
  public String getContent()
  {
    return this.content;
  }
  public void setVersionsFileId(Long versionsFileId)
  {
    this.versionsFileId =  versionsFileId;  
  }
  public Long getVersionsFileId()
  {
    return this.versionsFileId;
  }

  public void setViewIdBean(AppCreator_Views viewIdBean)
  {
    this.viewIdBean =  viewIdBean;  
  }
  public AppCreator_Views getViewIdBean()
  {
    return this.viewIdBean;
  }
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    if(row == null) 
    {
      return;
    }
    // Rows from any other table are rejected before any field changes, so a mismatch leaves the
    // entity untouched.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
		// All four columns are overwritten, so a column missing from the row makes its field null.
		// A value of another type fails the cast with ClassCastException.
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setViewId((Long)row.get("VIEW_ID"));
		setContent((String)row.get("CONTENT"));
		setVersionsFileId((Long)row.get("VERSIONS_FILE_ID"));
  }
  public void update(EntityRow row) throws SQLException
  {
    if(row == null) 
    {
      return;
    }
    if(!row.getTableName().equals((getTableNameInDataBase())))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Index positions 0 to 3 are TEMPLATE_ID, VIEW_ID, CONTENT and VERSIONS_FILE_ID. When every
    // value is present, all four are copied in one pass.
    if(row.allColumnValuesPresent())
    {
      setTemplateId((Long)row.get(0));
      setViewId((Long)row.get(1));
      setContent((String)row.get(2));
      setVersionsFileId((Long)row.get(3));
    }
    else
    {
      // With a partial row, only the present indexes are copied and the other fields keep their
      // values. For example, a row with only index 2 present changes content and nothing else.
      if(row.isColumnValuePresent(0))
        setTemplateId((Long)row.get(0));
      if(row.isColumnValuePresent(1))
        setViewId((Long)row.get(1));
      if(row.isColumnValuePresent(2))
        setContent((String)row.get(2));
      if(row.isColumnValuePresent(3))
        setVersionsFileId((Long)row.get(3));
    }
  }
  public void updateRelations()
  {

    AppCreator_Views quickViewTemplateFkEntity = null;
    // With a null viewId there is no lookup, and any earlier viewIdBean is left in place rather
    // than cleared.
    if(viewId != null)
    {
      // If VIEW_ID is the key of AppCreator_Views, the lookup goes directly by EntityKey.
      // Otherwise the data set is searched with an equality predicate built by the target class's
      // own viewIdEqual.
      if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
      {
        EntityKey quickViewTemplateFkKey = new com.zoho.creator.entitymodel.EntityKey(viewId);
        quickViewTemplateFkEntity = (AppCreator_Views)this.parentDataSet.getEntity("AppCreator_Views", quickViewTemplateFkKey);
      }
      else
      {
        BeanPredicate quickViewTemplateFkPredicate = AppCreator_Views.viewIdEqual(viewId);
        quickViewTemplateFkEntity = (AppCreator_Views)this.parentDataSet.getEntity(quickViewTemplateFkPredicate);
      }
    }
    // The bean and the data set's relation index are updated only when a target is found. A
    // missing view leaves both unchanged.
    if(quickViewTemplateFkEntity != null)
    {
      setViewIdBean(quickViewTemplateFkEntity);
      this.parentDataSet.updateRelationIndex(quickViewTemplateFkEntity, this,"VIEW_ID" );
    }
  }
   /**
    * Operation codes are 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7
    * less, 8 in and 9 not in, and 10 to 13 (starts with, ends with, contains, not contains) for
    * CONTENT only. The field value is the first argument and the given value the second. An
    * unknown column, or a code a column does not list such as 2, 3, or 10 on TEMPLATE_ID, falls
    * through to false.
    */
   public boolean evaluate(String columnName, Object value, int operation)
  {
    if("TEMPLATE_ID".equals(columnName))
    {
      switch(operation)
      {
        case 0:
          return (BeanPredicateUtil.equal(getTemplateId(),value));
        case 1:
          return (BeanPredicateUtil.notEqual(getTemplateId(),value));
        case 4:
          // Range and membership codes cast the value, so passing a String for a Long column or a
          // non-Collection for code 8 or 9 throws ClassCastException.
          return (BeanPredicateUtil.greaterThanOrEqual(getTemplateId(),(Long)value));
        case 5:
          return (BeanPredicateUtil.greaterThan(getTemplateId(),(Long)value));
        case 6:
          return (BeanPredicateUtil.lessThanOrEqual(getTemplateId(),(Long)value));
        case 7:
          return (BeanPredicateUtil.lessThan(getTemplateId(),(Long)value));
        case 8:
          return (BeanPredicateUtil.in(getTemplateId(),(Collection)value));
        case 9:
          return (BeanPredicateUtil.notIn(getTemplateId(),(Collection)value));
      }
    }
    else if("VIEW_ID".equals(columnName))
    {
      switch(operation)
      {
        case 0:
          return (BeanPredicateUtil.equal(getViewId(),value));
        case 1:
          return (BeanPredicateUtil.notEqual(getViewId(),value));
        case 4:
          return (BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long)value));
        case 5:
          return (BeanPredicateUtil.greaterThan(getViewId(),(Long)value));
        case 6:
          return (BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long)value));
        case 7:
          return (BeanPredicateUtil.lessThan(getViewId(),(Long)value));
        case 8:
          return (BeanPredicateUtil.in(getViewId(),(Collection)value));
        case 9:
          return (BeanPredicateUtil.notIn(getViewId(),(Collection)value));
      }
    }
    else if("CONTENT".equals(columnName))
    {
      switch(operation)
      {
        case 0:
          return (BeanPredicateUtil.equal(getContent(),value));
        case 1:
          return (BeanPredicateUtil.notEqual(getContent(),value));
        case 4:
          return (BeanPredicateUtil.greaterThanOrEqual(getContent(),(String)value));
        case 5:
          return (BeanPredicateUtil.greaterThan(getContent(),(String)value));
        case 6:
          return (BeanPredicateUtil.lessThanOrEqual(getContent(),(String)value));
        case 7:
          return (BeanPredicateUtil.lessThan(getContent(),(String)value));
        case 8:
          return (BeanPredicateUtil.in(getContent(),(Collection)value));
        case 9:
          return (BeanPredicateUtil.notIn(getContent(),(Collection)value));
        // The string-matching codes exist only in the CONTENT branch, because only CONTENT is a
        // String column.
        case 10:
          return (BeanPredicateUtil.startsWith(getContent(),(String)value));
        case 11:
          return (BeanPredicateUtil.endsWith(getContent(),(String)value));
        case 12:
          return (BeanPredicateUtil.contains(getContent(),(String)value));
        case 13:
          return (BeanPredicateUtil.notContains(getContent(),(String)value));
      }
    }
    else if("VERSIONS_FILE_ID".equals(columnName))
    {
      switch(operation)
      {
        case 0:
          return (BeanPredicateUtil.equal(getVersionsFileId(),value));
        case 1:
          return (BeanPredicateUtil.notEqual(getVersionsFileId(),value));
        case 4:
          return (BeanPredicateUtil.greaterThanOrEqual(getVersionsFileId(),(Long)value));
        case 5:
          return (BeanPredicateUtil.greaterThan(getVersionsFileId(),(Long)value));
        case 6:
          return (BeanPredicateUtil.lessThanOrEqual(getVersionsFileId(),(Long)value));
        case 7:
          return (BeanPredicateUtil.lessThan(getVersionsFileId(),(Long)value));
        case 8:
          return (BeanPredicateUtil.in(getVersionsFileId(),(Collection)value));
        case 9:
          return (BeanPredicateUtil.notIn(getVersionsFileId(),(Collection)value));
      }
    }
    return false;
  }


  public boolean equals(Object object)
  {
    if(object == null){
      return false;
    }
     if(this == object) {
      return true;
    }
   if (!(object instanceof Quick_View_Template)) {
      return false;
    }
    // Only templateId is compared, and the other columns are ignored. Two entities that both have
    // a null templateId are equal, while a null and a non-null key are not.
    Quick_View_Template passedQuick_View_Template =(Quick_View_Template) object;
    boolean isPassedTemplateIdNull = passedQuick_View_Template.getTemplateId() == null;
    boolean isThisTemplateIdNull = this.templateId == null;
    if(isPassedTemplateIdNull || isThisTemplateIdNull)
    {
      if(isPassedTemplateIdNull != isThisTemplateIdNull){
         return false;
      }
    }
    else if(!(passedQuick_View_Template.getTemplateId().equals(this.templateId))){
        return false;
    }
    return true;
  }

  /**
   * The hash is added onto the -1 start value. For templateId 100, Long.hashCode gives 100, so 99
   * is cached. A null key leaves -1, which is returned on every call, so equal keys always hash
   * alike.
   */
  public int hashCode()
  {
    if(this.hashCode == -1)
    {
      if(this.templateId != null)
      {
        this.hashCode = this.hashCode + this.templateId.hashCode();

      }
    }
    return this.hashCode;
  }


  /**
   * Produces text like
   * Quick_View_Template={TEMPLATE_ID=5,VIEW_ID=null,CONTENT=x,VERSIONS_FILE_ID=null}, with null
   * fields printed as "null".
   */
  public String toString()
  {
    String equal =  "=";
    String comma =  ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("TEMPLATE_ID");
    sb.append(equal);
    sb.append(getTemplateId());
    sb.append(comma);
    sb.append("VIEW_ID");
    sb.append(equal);
    sb.append(getViewId());
    sb.append(comma);
    sb.append("CONTENT");
    sb.append(equal);
    sb.append(getContent());
    sb.append(comma);
    sb.append("VERSIONS_FILE_ID");
    sb.append(equal);
    sb.append(getVersionsFileId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Each field writes a marker byte, 'p' for null or 's' followed by the value, in the fixed order
   * TEMPLATE_ID, VIEW_ID, CONTENT, VERSIONS_FILE_ID. For example, templateId 5 with the rest null
   * writes 's', an 8-byte long and then three 'p' bytes, 12 bytes in all.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(templateId == null)
       {
        out.writeByte('p');//NOI18N
        }
        else
        {
          out.writeByte('s');//NOI18N
          out.writeLong(templateId);
        }
    if(viewId == null)
       {
        out.writeByte('p');//NOI18N
        }
        else
        {
          out.writeByte('s');//NOI18N
          out.writeLong(viewId);
        }
    if(content == null)
       {
        out.writeByte('p');//NOI18N
        }
        else
        {
          out.writeByte('s');//NOI18N
          // writeUTF limits content to 65535 encoded bytes, and longer text throws
          // UTFDataFormatException.
          out.writeUTF(content);
        }
    if(versionsFileId == null)
       {
        out.writeByte('p');//NOI18N
        }
        else
        {
          out.writeByte('s');//NOI18N
          out.writeLong(versionsFileId);
        }
  }

  /**
   * The fields are read in the order writeExternal wrote them. Any marker other than 'p' is
   * followed by a value. A field with a 'p' marker keeps its default, which is null on an instance
   * from the no-arg constructor. parentDataSet and viewIdBean are not restored.
   */
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {
    if(in.readByte() != 'p') {
      this.templateId = in.readLong();
    }
    if(in.readByte() != 'p') {
      this.viewId = in.readLong();
    }
    if(in.readByte() != 'p') {
      this.content = in.readUTF();
    }
    if(in.readByte() != 'p') {
      this.versionsFileId = in.readLong();
    }
  }
  /**
   * The single key column. getPKColumnDetails hands out this array itself, so changing the
   * returned array changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = {"TEMPLATE_ID"};

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  /**
   * Returns true only if every given name is a key column. isPrimaryKey("VIEW_ID") is false, and a
   * call with no arguments returns true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... columns)
  {
    for(int i = 0; i < columns.length; i++) {
      if(!ArrayUtils.contains(pkColumns,columns[i])){
        return false;
      }
    }
    return true;
  }

  /**
   * The key has one column, so the all-predicate wraps just the TEMPLATE_ID equality and matches
   * the same entities as templateIdEqual.
   */
  public static Predicate getPKPredicate(Long templateId)
  {
      return PredicateUtils.allPredicate(new Predicate[]{templateIdEqual(templateId)});
  }

  /**
   * Each factory pairs the table and column with an operation code that evaluate understands. Here
   * 0 means equal, and the sibling factories use 4, 5, 8, 6, 7, 1 and 9.
   */
  public static BeanPredicate templateIdEqual(Long templateId)
  {
     return new BeanPredicate("Quick_View_Template" , "TEMPLATE_ID",templateId,0);
  }
  public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
  {
     return new BeanPredicate("Quick_View_Template" , "TEMPLATE_ID",templateId,4);
  }
  public static BeanPredicate templateIdGreaterThan(Long templateId)
  {
     return new BeanPredicate("Quick_View_Template" , "TEMPLATE_ID",templateId,5);
  }
  /**
   * The list becomes the predicate value, and evaluate casts it to Collection for membership codes
   * 8 and 9.
   */
  public static BeanPredicate templateIdIn(List<Long> templateId)
  {
     return new BeanPredicate("Quick_View_Template" , "TEMPLATE_ID",templateId,8);
  }
  public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
  {
     return new BeanPredicate("Quick_View_Template" , "TEMPLATE_ID",templateId,6);
  }
  public static BeanPredicate templateIdLessThan(Long templateId)
  {
     return new BeanPredicate("Quick_View_Template" , "TEMPLATE_ID",templateId,7);
  }
  public static BeanPredicate templateIdNotEqual(Long templateId)
  {
     return new BeanPredicate("Quick_View_Template" , "TEMPLATE_ID",templateId,1);
  }
  public static BeanPredicate templateIdNotIn(List<Long> templateId)
  {
     return new BeanPredicate("Quick_View_Template" , "TEMPLATE_ID",templateId,9);
  }

  public static BeanPredicate viewIdEqual(Long viewId)
  {
     return new BeanPredicate("Quick_View_Template" , "VIEW_ID",viewId,0);
  }
  public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
  {
     return new BeanPredicate("Quick_View_Template" , "VIEW_ID",viewId,4);
  }
  public static BeanPredicate viewIdGreaterThan(Long viewId)
  {
     return new BeanPredicate("Quick_View_Template" , "VIEW_ID",viewId,5);
  }
  public static BeanPredicate viewIdIn(List<Long> viewId)
  {
     return new BeanPredicate("Quick_View_Template" , "VIEW_ID",viewId,8);
  }
  public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
  {
     return new BeanPredicate("Quick_View_Template" , "VIEW_ID",viewId,6);
  }
  public static BeanPredicate viewIdLessThan(Long viewId)
  {
     return new BeanPredicate("Quick_View_Template" , "VIEW_ID",viewId,7);
  }
  public static BeanPredicate viewIdNotEqual(Long viewId)
  {
     return new BeanPredicate("Quick_View_Template" , "VIEW_ID",viewId,1);
  }
  public static BeanPredicate viewIdNotIn(List<Long> viewId)
  {
     return new BeanPredicate("Quick_View_Template" , "VIEW_ID",viewId,9);
  }

  /**
   * Codes 10 to 13 are the substring tests that evaluate accepts only on CONTENT.
   */
  public static BeanPredicate contentContains(String content)
  {
     return new BeanPredicate("Quick_View_Template" , "CONTENT",content,12);
  }
  public static BeanPredicate contentEndsWith(String content)
  {
     return new BeanPredicate("Quick_View_Template" , "CONTENT",content,11);
  }
  public static BeanPredicate contentNotContains(String content)
  {
     return new BeanPredicate("Quick_View_Template" , "CONTENT",content,13);
  }
  public static BeanPredicate contentStartsWith(String content)
  {
     return new BeanPredicate("Quick_View_Template" , "CONTENT",content,10);
  }
  public static BeanPredicate contentEqual(String content)
  {
     return new BeanPredicate("Quick_View_Template" , "CONTENT",content,0);
  }
  public static BeanPredicate contentIn(List<String> content)
  {
     return new BeanPredicate("Quick_View_Template" , "CONTENT",content,8);
  }
  public static BeanPredicate contentNotEqual(String content)
  {
     return new BeanPredicate("Quick_View_Template" , "CONTENT",content,1);
  }
  public static BeanPredicate contentNotIn(List<String> content)
  {
     return new BeanPredicate("Quick_View_Template" , "CONTENT",content,9);
  }

  /**
   * VERSIONS_FILE_ID factories use the same numeric codes as the other Long columns.
   */
  public static BeanPredicate versionsFileIdEqual(Long versionsFileId)
  {
     return new BeanPredicate("Quick_View_Template" , "VERSIONS_FILE_ID",versionsFileId,0);
  }
  public static BeanPredicate versionsFileIdGreaterThanOrEqual(Long versionsFileId)
  {
     return new BeanPredicate("Quick_View_Template" , "VERSIONS_FILE_ID",versionsFileId,4);
  }
  public static BeanPredicate versionsFileIdGreaterThan(Long versionsFileId)
  {
     return new BeanPredicate("Quick_View_Template" , "VERSIONS_FILE_ID",versionsFileId,5);
  }
  public static BeanPredicate versionsFileIdIn(List<Long> versionsFileId)
  {
     return new BeanPredicate("Quick_View_Template" , "VERSIONS_FILE_ID",versionsFileId,8);
  }
  public static BeanPredicate versionsFileIdLessThanOrEqual(Long versionsFileId)
  {
     return new BeanPredicate("Quick_View_Template" , "VERSIONS_FILE_ID",versionsFileId,6);
  }
  public static BeanPredicate versionsFileIdLessThan(Long versionsFileId)
  {
     return new BeanPredicate("Quick_View_Template" , "VERSIONS_FILE_ID",versionsFileId,7);
  }
  public static BeanPredicate versionsFileIdNotEqual(Long versionsFileId)
  {
     return new BeanPredicate("Quick_View_Template" , "VERSIONS_FILE_ID",versionsFileId,1);
  }
  public static BeanPredicate versionsFileIdNotIn(List<Long> versionsFileId)
  {
     return new BeanPredicate("Quick_View_Template" , "VERSIONS_FILE_ID",versionsFileId,9);
  }


  /**
   * JOIN with "AppCreator_Views" the target entity for VIEW_ID
   */
  public static Join getViewIdJoin(int JOIN_TYPE)
  {
    // AppCreator_Views is the base table and this table the referenced one. The columns match by
    // position, so VIEW_ID joins to VIEW_ID.
    String[] baseColumns = {"VIEW_ID"};
    String[] refColumns = {"VIEW_ID"};
    
    return new Join( "AppCreator_Views","Quick_View_Template",baseColumns, refColumns ,JOIN_TYPE);
  }
  
  /**
   * JOIN with "AppCreator_Views" the target entity as BASE TABLE for VIEW_ID
   */
  public static Join getReversedViewIdJoin(int JOIN_TYPE)
  {
    String[] refColumns = {"VIEW_ID"};
    String[] baseColumns = {"VIEW_ID"};
    
    // Same column pairing with the table roles swapped, so this table is the base of the join.
    return new Join( "Quick_View_Template","AppCreator_Views",baseColumns, refColumns ,JOIN_TYPE);
  }

  /**
   * JOIN with "AppCreator_Views" the target entity for VIEW_ID
   */
  public static Join getViewIdJoin(int JOIN_TYPE, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"VIEW_ID"};
    String[] refColumns = {"VIEW_ID"};
    Table baseTable = null;
    Table refTable = null;

    // A null or empty alias gives an unaliased table. Aliases let the same table appear more than
    // once in one query.
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable =  new Table( "AppCreator_Views", baseTableAlias);
    }
    else
    {
      baseTable = new Table( "AppCreator_Views");
    }

    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable =  new Table( "Quick_View_Template", refTableAlias);
    }
    else
    {
      refTable = new Table( "Quick_View_Template");
    }

    return new Join( baseTable, refTable, baseColumns, refColumns, JOIN_TYPE);
  }
  
  /**
   * JOIN with "AppCreator_Views" the target entity as BASE TABLE for VIEW_ID
   */
  public static Join getReversedViewIdJoin(int JOIN_TYPE, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"VIEW_ID"};
    String[] baseColumns = {"VIEW_ID"};
    Table baseTable = null;
    Table refTable = null;

    // The aliases follow the swapped roles here: baseTableAlias names this table and refTableAlias
    // names AppCreator_Views.
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable =  new Table( "Quick_View_Template", baseTableAlias);
    }
    else
    {
      baseTable = new Table( "Quick_View_Template");
    }

    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable =  new Table( "AppCreator_Views", refTableAlias);
    }
    else
    {
      refTable = new Table( "AppCreator_Views");
    }

    return new Join( baseTable, refTable, baseColumns, refColumns, JOIN_TYPE);
  }

}
