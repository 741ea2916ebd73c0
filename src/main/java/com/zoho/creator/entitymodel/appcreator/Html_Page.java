/*
 * Maps one row of the Html_Page table to a Java object and back. update fills the four column
 * fields from a persistence Row or an EntityRow, getRowWithPK and getPrimaryKeyCriteria turn the
 * key back into query objects, and writeExternal/readExternal stream the same four fields. Once an
 * instance sits in an EntityDataSet, updateRelations uses the shared parentDataSet to resolve
 * HTML_PAGE_ID to a Page_Component and WORKFLOW_ID to a Workflow_Templates entity, and records
 * both links in the data set's relation index. The static factories build BeanPredicates and Joins
 * over these columns, and evaluate applies the same operator codes to an in-memory instance, so a
 * filter can run either as a query or against loaded beans. Identity rests on HTML_PAGE_ID alone,
 * in equals, hashCode and HtmlPageEntityKey.
 */
package com.zoho.creator.entitymodel.appcreator;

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
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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

public class Html_Page implements Entity,Externalizable
{
  static final long serialVersionUID = 1118482863;
  
  /**
   * Cached hash, where -1 means not yet computed; hashCode adds the id's hash onto this -1 start
   * rather than replacing it.
   */
  private int hashCode = -1;
  
  /**
   * Data set this entity belongs to; updateRelations looks up parent entities in it, so it must be
   * set before that call whenever an id field is non-null.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Public no-argument constructor, which Externalizable deserialization needs; parentDataSet
   * stays null until setParentDataSet is called.
   */
  public Html_Page()
  {
    hashCode = -1;
  }
  
  public Html_Page(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies the four column values from entity but not the resolved htmlPageIdBean and
   * workflowIdBean, so a copy needs updateRelations in its new data set to relink them; the hash
   * cache restarts at -1.
   */
  public Html_Page(EntityDataSet parentDataSet, Html_Page entity)
  {
    Html_Page html_Page = entity;
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.htmlPageId = html_Page.getHtmlPageId();
    this.workflowId = html_Page.getWorkflowId();
    this.headerOptions = html_Page.getHeaderOptions();
    this.pdfOptions = html_Page.getPdfOptions();
  }
  
  /**
   * Builds the copy through the copying constructor and attaches it to the given data set, leaving
   * this instance attached where it was.
   */
  public Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    return new Html_Page(parentDataSet, this);
  }
  
  /**
   * Both update overloads compare incoming rows against this name before reading any column.
   */
  public String getTableNameInDataBase()
  {
    return "Html_Page";
  }
  
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Throws NullPointerException when htmlPageId is unset, because longValue() is called on the
   * Long.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    return new HtmlPageEntityKey(this.htmlPageId.longValue());
  }
  
  /**
   * Hashable key wrapping the HTML_PAGE_ID value, which updateRelations-style lookups pass to a
   * data set's getEntity; since the id is final, the hash is computed once in the constructor.
   */
  public static class HtmlPageEntityKey
    implements Entity.EntityKey
  {
    private final long htmlPageId;
    private final int hashCode;
    
    public HtmlPageEntityKey(long htmlPageId)
    {
      this.htmlPageId = htmlPageId;
      hashCode = Long.hashCode(htmlPageId);
    }
    
    public boolean equals(Object o)
    {
      if (this == o) {
        return true;
      }
      // Comparing getClass means an instance of a subclass never equals a HtmlPageEntityKey, even
      // with the same id.
      if ((o == null) || (getClass() != o.getClass())) {
        return false;
      }
      HtmlPageEntityKey passedEntityKey = (HtmlPageEntityKey)o;
      if (htmlPageId != passedEntityKey.htmlPageId) {
        return false;
      }
      return true;
    }
    
    public int hashCode()
    {
      return hashCode;
    }
    
    public String toString()
    {
      // Renders the id in brackets: id 42 gives "[42]".
      StringBuilder stringBuilder = new StringBuilder().append("[").append(htmlPageId).append("]");
      return stringBuilder.toString();
    }
  }
  
  /**
   * Builds a Row holding just HTML_PAGE_ID; the other three columns are left unset.
   */
  public com.adventnet.persistence.Row getRowWithPK()
  {
    Row row = new Row("Html_Page");
    row.set("HTML_PAGE_ID", this.htmlPageId);
    return row;
  }
  
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    com.adventnet.ds.query.Column HTML_PAGE_IDColumn = new com.adventnet.ds.query.Column("Html_Page", "HTML_PAGE_ID");
    // Compares HTML_PAGE_ID with this entity's id using operator code 0, the code evaluate and
    // htmlPageIdEqual also use for equality.
    pkCriteria = new Criteria(HTML_PAGE_IDColumn, this.htmlPageId, 0);
    return pkCriteria;
  }
  
  /**
   * Single primary key column; getPKColumnDetails hands out this array itself, and isPrimaryKey
   * reads the same array.
   */
  private static String[] pkColumns = { "HTML_PAGE_ID" };
  private Long htmlPageId;
  private Long workflowId;
  private Integer headerOptions;
  private Integer pdfOptions;
  /**
   * Page_Component whose PAGE_COMPONENT_ID equals htmlPageId; set by updateRelations and not
   * serialized, copied, compared or printed.
   */
  private Page_Component htmlPageIdBean;
  /**
   * Workflow_Templates whose WORKFLOW_TEMPLATE_ID equals workflowId; filled the same way as
   * htmlPageIdBean.
   */
  private Workflow_Templates workflowIdBean;
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True only if every given name is a key column: ("HTML_PAGE_ID") gives true, ("HTML_PAGE_ID",
   * "WORKFLOW_ID") gives false. With no arguments the loop never runs and the result is true.
   */
  public static boolean isPrimaryKey(String... columnNames)
  {
    for (int i = 0; i < columnNames.length; i++) {
      if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Looks up a column value by its database name; an unknown name also yields null, so it cannot
   * be told apart from a column holding null.
   */
  public Object get(String columnName)
  {
    if ("HTML_PAGE_ID".equals(columnName)) {
      return getHtmlPageId();
    }
    if ("WORKFLOW_ID".equals(columnName)) {
      return getWorkflowId();
    }
    if ("HEADER_OPTIONS".equals(columnName)) {
      return getHeaderOptions();
    }
    if ("PDF_OPTIONS".equals(columnName)) {
      return getPdfOptions();
    }
    return null;
  }
  
  public void setHtmlPageId(Long htmlPageId)
  {
    this.htmlPageId = htmlPageId;
  }
  
  public Long getHtmlPageId()
  {
    return this.htmlPageId;
  }
  
  public void setWorkflowId(Long workflowId)
  {
    this.workflowId = workflowId;
  }
  
  public Long getWorkflowId()
  {
    return this.workflowId;
  }
  
  public void setHeaderOptions(Integer headerOptions)
  {
    this.headerOptions = headerOptions;
  }
  
  public Integer getHeaderOptions()
  {
    return this.headerOptions;
  }
  
  public void setPdfOptions(Integer pdfOptions)
  {
    this.pdfOptions = pdfOptions;
  }
  
  public Integer getPdfOptions()
  {
    return this.pdfOptions;
  }
  
  public void setHtmlPageIdBean(Page_Component htmlPageIdBean)
  {
    this.htmlPageIdBean = htmlPageIdBean;
  }
  
  public Page_Component getHtmlPageIdBean()
  {
    return this.htmlPageIdBean;
  }
  
  public void setWorkflowIdBean(Workflow_Templates workflowIdBean)
  {
    this.workflowIdBean = workflowIdBean;
  }
  
  public Workflow_Templates getWorkflowIdBean()
  {
    return this.workflowIdBean;
  }
  
  /**
   * Wraps the single HTML_PAGE_ID equality predicate in an all-of predicate, so it matches the
   * same beans as htmlPageIdEqual alone.
   */
  public static Predicate getPKPredicate(Long htmlPageId)
  {
    return PredicateUtils.allPredicate(new Predicate[] { htmlPageIdEqual(htmlPageId) });
  }
  
  public void update(com.adventnet.persistence.Row row)
    throws DataAccessException, IllegalArgumentException
  {
    // A null row leaves the entity unchanged instead of failing.
    if (row == null) {
      return;
    }
    // A row from another table is refused before any cast; the casts below assume Long for the two
    // id columns and Integer for the two option columns.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All four fields are overwritten, including with null where the row holds no value.
    setHtmlPageId((Long)row.get("HTML_PAGE_ID"));
    setWorkflowId((Long)row.get("WORKFLOW_ID"));
    setHeaderOptions((Integer)row.get("HEADER_OPTIONS"));
    setPdfOptions((Integer)row.get("PDF_OPTIONS"));
  }
  
  public void update(EntityRow row)
    throws SQLException
  {
    if (row == null) {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Positions 0 to 3 follow the column order HTML_PAGE_ID, WORKFLOW_ID, HEADER_OPTIONS,
    // PDF_OPTIONS.
    if (row.allColumnValuesPresent())
    {
      setHtmlPageId((Long)row.get(0));
      setWorkflowId((Long)row.get(1));
      setHeaderOptions((Integer)row.get(2));
      setPdfOptions((Integer)row.get(3));
    }
    else
    {
      // For a partial row only present columns are written: a row with just position 2 updates
      // headerOptions and keeps the other three fields as they were.
      if (row.isColumnValuePresent(0)) {
        setHtmlPageId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        setWorkflowId((Long)row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        setHeaderOptions((Integer)row.get(2));
      }
      if (row.isColumnValuePresent(3)) {
        setPdfOptions((Integer)row.get(3));
      }
    }
  }
  
  /**
   * Links this entity to its parents in parentDataSet; call it after the id fields are filled and
   * the parents are loaded. A bean is replaced only when its parent is found, so a missing parent
   * leaves any earlier bean in place.
   */
  public void updateRelations()
  {
    Page_Component htmlPageFkEntity = null;
    if (this.htmlPageId != null) {
      // When PAGE_COMPONENT_ID is a key column of Page_Component, a direct key lookup by table
      // name is used; otherwise the data set is searched with an equality predicate on that
      // column.
      if (Page_Component.isPrimaryKey(new String[] { "PAGE_COMPONENT_ID" })) {
        Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(this.htmlPageId.longValue());
        htmlPageFkEntity = (Page_Component)parentDataSet.getEntity("Page_Component", key);
      } else {
        BeanPredicate htmlPageFkPredicate = Page_Component.pageComponentIdEqual(this.htmlPageId);
        htmlPageFkEntity = (Page_Component)parentDataSet.getEntity(htmlPageFkPredicate);
      }
    }
    if (htmlPageFkEntity != null)
    {
      setHtmlPageIdBean(htmlPageFkEntity);
      // Records the link in the data set's relation index under the HTML_PAGE_ID column.
      parentDataSet.updateRelationIndex(htmlPageFkEntity, this, "HTML_PAGE_ID");
    }
    Workflow_Templates htmlPageFk1Entity = null;
    if (this.workflowId != null) {
      // Same key-or-predicate choice as above, for WORKFLOW_ID against
      // Workflow_Templates.WORKFLOW_TEMPLATE_ID.
      if (Workflow_Templates.isPrimaryKey(new String[] { "WORKFLOW_TEMPLATE_ID" })) {
        Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowId.longValue());
        htmlPageFk1Entity = (Workflow_Templates)parentDataSet.getEntity("Workflow_Templates", key);
      } else {
        BeanPredicate htmlPageFk1Predicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowId);
        htmlPageFk1Entity = (Workflow_Templates)parentDataSet.getEntity(htmlPageFk1Predicate);
      }
    }
    if (htmlPageFk1Entity != null)
    {
      setWorkflowIdBean(htmlPageFk1Entity);
      parentDataSet.updateRelationIndex(htmlPageFk1Entity, this, "WORKFLOW_ID");
    }
  }
  
  /**
   * Tests one column of this in-memory bean with the operator codes the predicate factories below
   * produce: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Any other code, or an
   * unknown column name, falls through to false.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("HTML_PAGE_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getHtmlPageId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getHtmlPageId(), value);
      case 4: 
        // Range operators cast value to the column's type, so a value of another type throws
        // ClassCastException; codes 8 and 9 expect a Collection.
        return BeanPredicateUtil.greaterThanOrEqual(getHtmlPageId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getHtmlPageId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getHtmlPageId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getHtmlPageId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getHtmlPageId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getHtmlPageId(), (Collection)value);
      }
    } else if ("WORKFLOW_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getWorkflowId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getWorkflowId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getWorkflowId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getWorkflowId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getWorkflowId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getWorkflowId(), (Collection)value);
      }
    } else if ("HEADER_OPTIONS".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getHeaderOptions(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getHeaderOptions(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getHeaderOptions(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getHeaderOptions(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getHeaderOptions(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getHeaderOptions(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getHeaderOptions(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getHeaderOptions(), (Collection)value);
      }
    } else if ("PDF_OPTIONS".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getPdfOptions(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getPdfOptions(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getPdfOptions(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getPdfOptions(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getPdfOptions(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getPdfOptions(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getPdfOptions(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getPdfOptions(), (Collection)value);
      }
    }
    return false;
  }
  
  /**
   * Compares only HTML_PAGE_ID: two pages with the same id are equal whatever their other fields,
   * and two pages whose ids are both null are equal too.
   */
  public boolean equals(Object obj)
  {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Html_Page)) {
      return false;
    }
    Html_Page passedHtml_Page = (Html_Page)obj;
    boolean isPassedHtmlPageIdNull = passedHtml_Page.getHtmlPageId() == null;
    boolean isThisHtmlPageIdNull = this.htmlPageId == null;
    if ((isPassedHtmlPageIdNull) || (isThisHtmlPageIdNull))
    {
      if (isPassedHtmlPageIdNull != isThisHtmlPageIdNull) {
        return false;
      }
    }
    else if (!passedHtml_Page.getHtmlPageId().equals(this.htmlPageId)) {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    // Caches -1 plus the id's hash: id 10 gives 9. A null id returns -1 without caching, matching
    // equals treating null ids as equal. An id whose hash is 0 leaves the cache at -1, so it is
    // recomputed on each call with the same result. Once computed, the value is kept even if
    // setHtmlPageId later changes the id.
    if ((this.hashCode == -1) && (this.htmlPageId != null)) {
      this.hashCode += this.htmlPageId.hashCode();
    }
    return this.hashCode;
  }
  
  /**
   * Lists the table name and all four columns, e.g.
   * "Html_Page={HTML_PAGE_ID=5,WORKFLOW_ID=null,HEADER_OPTIONS=2,PDF_OPTIONS=null}".
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append("=");
    sb.append("{");
    sb.append("HTML_PAGE_ID");
    sb.append("=");
    sb.append(getHtmlPageId());
    sb.append(",");
    sb.append("WORKFLOW_ID");
    sb.append("=");
    sb.append(getWorkflowId());
    sb.append(",");
    sb.append("HEADER_OPTIONS");
    sb.append("=");
    sb.append(getHeaderOptions());
    sb.append(",");
    sb.append("PDF_OPTIONS");
    sb.append("=");
    sb.append(getPdfOptions());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes the four fields in a fixed order, each led by a marker byte: 112 alone for null, or 115
   * followed by the value (8 bytes for each id, 4 for each option). All present takes 28 bytes,
   * all null takes 4; readExternal must read in this same order.
   */
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    if (this.htmlPageId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.htmlPageId.longValue());
    }
    if (this.workflowId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.workflowId.longValue());
    }
    if (this.headerOptions == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(this.headerOptions.intValue());
    }
    if (this.pdfOptions == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(this.pdfOptions.intValue());
    }
  }
  
  /**
   * Reads back what writeExternal wrote, field by field in the same order; any marker other than
   * 112 is taken to mean a value follows. A null marker leaves the field as it was, which is null
   * on an instance built by the no-argument constructor.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    if (in.readByte() != 112) {
      this.htmlPageId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.workflowId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.headerOptions = Integer.valueOf(in.readInt());
    }
    if (in.readByte() != 112) {
      this.pdfOptions = Integer.valueOf(in.readInt());
    }
  }
  
  /**
   * Each factory pairs a column with one of the operator codes evaluate interprets, e.g.
   * htmlPageIdIn uses 8, which evaluate handles with BeanPredicateUtil.in.
   */
  public static BeanPredicate htmlPageIdEqual(Long htmlPageId)
  {
    return new BeanPredicate("Html_Page", "HTML_PAGE_ID", htmlPageId, 0);
  }
  
  public static BeanPredicate htmlPageIdGreaterThanOrEqual(Long htmlPageId)
  {
    return new BeanPredicate("Html_Page", "HTML_PAGE_ID", htmlPageId, 4);
  }
  
  public static BeanPredicate htmlPageIdGreaterThan(Long htmlPageId)
  {
    return new BeanPredicate("Html_Page", "HTML_PAGE_ID", htmlPageId, 5);
  }
  
  public static BeanPredicate htmlPageIdIn(List<Long> htmlPageId)
  {
    return new BeanPredicate("Html_Page", "HTML_PAGE_ID", htmlPageId, 8);
  }
  
  public static BeanPredicate htmlPageIdLessThanOrEqual(Long htmlPageId)
  {
    return new BeanPredicate("Html_Page", "HTML_PAGE_ID", htmlPageId, 6);
  }
  
  public static BeanPredicate htmlPageIdLessThan(Long htmlPageId)
  {
    return new BeanPredicate("Html_Page", "HTML_PAGE_ID", htmlPageId, 7);
  }
  
  public static BeanPredicate htmlPageIdNotEqual(Long htmlPageId)
  {
    return new BeanPredicate("Html_Page", "HTML_PAGE_ID", htmlPageId, 1);
  }
  
  public static BeanPredicate htmlPageIdNotIn(List<Long> htmlPageId)
  {
    return new BeanPredicate("Html_Page", "HTML_PAGE_ID", htmlPageId, 9);
  }
  
  public static BeanPredicate workflowIdEqual(Long workflowId)
  {
    return new BeanPredicate("Html_Page", "WORKFLOW_ID", workflowId, 0);
  }
  
  public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
  {
    return new BeanPredicate("Html_Page", "WORKFLOW_ID", workflowId, 4);
  }
  
  public static BeanPredicate workflowIdGreaterThan(Long workflowId)
  {
    return new BeanPredicate("Html_Page", "WORKFLOW_ID", workflowId, 5);
  }
  
  public static BeanPredicate workflowIdIn(List<Long> workflowId)
  {
    return new BeanPredicate("Html_Page", "WORKFLOW_ID", workflowId, 8);
  }
  
  public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
  {
    return new BeanPredicate("Html_Page", "WORKFLOW_ID", workflowId, 6);
  }
  
  public static BeanPredicate workflowIdLessThan(Long workflowId)
  {
    return new BeanPredicate("Html_Page", "WORKFLOW_ID", workflowId, 7);
  }
  
  public static BeanPredicate workflowIdNotEqual(Long workflowId)
  {
    return new BeanPredicate("Html_Page", "WORKFLOW_ID", workflowId, 1);
  }
  
  public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
  {
    return new BeanPredicate("Html_Page", "WORKFLOW_ID", workflowId, 9);
  }
  
  public static BeanPredicate headerOptionsEqual(Integer headerOptions)
  {
    return new BeanPredicate("Html_Page", "HEADER_OPTIONS", headerOptions, 0);
  }
  
  public static BeanPredicate headerOptionsGreaterThanOrEqual(Integer headerOptions)
  {
    return new BeanPredicate("Html_Page", "HEADER_OPTIONS", headerOptions, 4);
  }
  
  public static BeanPredicate headerOptionsGreaterThan(Integer headerOptions)
  {
    return new BeanPredicate("Html_Page", "HEADER_OPTIONS", headerOptions, 5);
  }
  
  public static BeanPredicate headerOptionsIn(List<Integer> headerOptions)
  {
    return new BeanPredicate("Html_Page", "HEADER_OPTIONS", headerOptions, 8);
  }
  
  public static BeanPredicate headerOptionsLessThanOrEqual(Integer headerOptions)
  {
    return new BeanPredicate("Html_Page", "HEADER_OPTIONS", headerOptions, 6);
  }
  
  public static BeanPredicate headerOptionsLessThan(Integer headerOptions)
  {
    return new BeanPredicate("Html_Page", "HEADER_OPTIONS", headerOptions, 7);
  }
  
  public static BeanPredicate headerOptionsNotEqual(Integer headerOptions)
  {
    return new BeanPredicate("Html_Page", "HEADER_OPTIONS", headerOptions, 1);
  }
  
  public static BeanPredicate headerOptionsNotIn(List<Integer> headerOptions)
  {
    return new BeanPredicate("Html_Page", "HEADER_OPTIONS", headerOptions, 9);
  }
  
  public static BeanPredicate pdfOptionsEqual(Integer pdfOptions)
  {
    return new BeanPredicate("Html_Page", "PDF_OPTIONS", pdfOptions, 0);
  }
  
  public static BeanPredicate pdfOptionsGreaterThanOrEqual(Integer pdfOptions)
  {
    return new BeanPredicate("Html_Page", "PDF_OPTIONS", pdfOptions, 4);
  }
  
  public static BeanPredicate pdfOptionsGreaterThan(Integer pdfOptions)
  {
    return new BeanPredicate("Html_Page", "PDF_OPTIONS", pdfOptions, 5);
  }
  
  public static BeanPredicate pdfOptionsIn(List<Integer> pdfOptions)
  {
    return new BeanPredicate("Html_Page", "PDF_OPTIONS", pdfOptions, 8);
  }
  
  public static BeanPredicate pdfOptionsLessThanOrEqual(Integer pdfOptions)
  {
    return new BeanPredicate("Html_Page", "PDF_OPTIONS", pdfOptions, 6);
  }
  
  public static BeanPredicate pdfOptionsLessThan(Integer pdfOptions)
  {
    return new BeanPredicate("Html_Page", "PDF_OPTIONS", pdfOptions, 7);
  }
  
  public static BeanPredicate pdfOptionsNotEqual(Integer pdfOptions)
  {
    return new BeanPredicate("Html_Page", "PDF_OPTIONS", pdfOptions, 1);
  }
  
  public static BeanPredicate pdfOptionsNotIn(List<Integer> pdfOptions)
  {
    return new BeanPredicate("Html_Page", "PDF_OPTIONS", pdfOptions, 9);
  }
  
  /**
   * Join from Page_Component as base to Html_Page, matching PAGE_COMPONENT_ID to HTML_PAGE_ID;
   * joinType is passed through unchanged.
   */
  public static Join getHtmlPageIdJoin(int joinType)
  {
    String[] baseColumns = { "PAGE_COMPONENT_ID" };
    String[] refColumns = { "HTML_PAGE_ID" };
    return new Join("Page_Component", "Html_Page", baseColumns, refColumns, joinType);
  }
  
  /**
   * Same column pairing with the sides swapped, so Html_Page is the base table.
   */
  public static Join getReversedHtmlPageIdJoin(int joinType)
  {
    String[] refColumns = { "PAGE_COMPONENT_ID" };
    String[] baseColumns = { "HTML_PAGE_ID" };
    return new Join("Html_Page", "Page_Component", baseColumns, refColumns, joinType);
  }
  
  /**
   * A null or empty alias gives an unaliased table; baseTableAlias names Page_Component and
   * refTableAlias names Html_Page.
   */
  public static Join getHtmlPageIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "PAGE_COMPONENT_ID" };
    String[] refColumns = { "HTML_PAGE_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Page_Component") : new com.adventnet.ds.query.Table("Page_Component", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Html_Page") : new com.adventnet.ds.query.Table("Html_Page", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Here baseTableAlias applies to Html_Page and refTableAlias to Page_Component, because the
   * reversed join makes Html_Page the base.
   */
  public static Join getReversedHtmlPageIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "PAGE_COMPONENT_ID" };
    String[] baseColumns = { "HTML_PAGE_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Page_Component") : new com.adventnet.ds.query.Table("Page_Component", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Html_Page") : new com.adventnet.ds.query.Table("Html_Page", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Join from Workflow_Templates as base to Html_Page, matching WORKFLOW_TEMPLATE_ID to
   * WORKFLOW_ID.
   */
  public static Join getWorkflowIdJoin(int joinType)
  {
    String[] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] refColumns = { "WORKFLOW_ID" };
    return new Join("Workflow_Templates", "Html_Page", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedWorkflowIdJoin(int joinType)
  {
    String[] refColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] baseColumns = { "WORKFLOW_ID" };
    return new Join("Html_Page", "Workflow_Templates", baseColumns, refColumns, joinType);
  }
  
  /**
   * Alias handling matches the HTML_PAGE_ID overload: null or empty means no alias, with
   * baseTableAlias on Workflow_Templates.
   */
  public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] refColumns = { "WORKFLOW_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Workflow_Templates") : new com.adventnet.ds.query.Table("Workflow_Templates", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Html_Page") : new com.adventnet.ds.query.Table("Html_Page", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * As in the reversed HTML_PAGE_ID join, baseTableAlias names Html_Page and refTableAlias names
   * Workflow_Templates.
   */
  public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] baseColumns = { "WORKFLOW_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Workflow_Templates") : new com.adventnet.ds.query.Table("Workflow_Templates", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Html_Page") : new com.adventnet.ds.query.Table("Html_Page", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
