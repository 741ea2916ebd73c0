/*
 * Holds one row of the SMS_Template table (template id, account id, title, content, status) as a
 * bean that an EntityDataSet loads, links, filters and serializes. Values arrive through the
 * update overloads or the copy constructor, and updateRelations then resolves the account id into
 * a ZC_Account bean through the parent dataset. The static BeanPredicate factories emit the
 * operator codes that evaluate dispatches on, so a factory's code and evaluate's matching case
 * must stay in step. Identity, hashing and the primary key all rest on templateId alone, while
 * writeExternal and readExternal share one fixed field order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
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

@SuppressWarnings("unused")
public class SMS_Template implements Entity, Externalizable
{
  /**
   * Externalizable still checks this id when reading, so a stream written under another value is
   * rejected.
   */
  static final long serialVersionUID = 1508544084L;
  /**
   * Constructor
   */
  public SMS_Template()
  {
    // -1 marks the hash as not yet computed; hashCode() only calculates when it still sees this
    // value.
    hashCode = -1;
  }
  
  /**
   * Constructor sets the parent dataset
   */
  public SMS_Template(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copy Constructor
   */
  public SMS_Template(EntityDataSet parentDataSet, SMS_Template source)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    
    this.templateId = source.getTemplateId();
    
    this.zcAccountId = source.getZcAccountId();
    
    this.title = source.getTitle();
    
    this.content = source.getContent();
    
    this.status = source.getStatus();
  }
  
  @SuppressWarnings("serial")
  public static class SMSTemplateEntityKey implements EntityKey
  {
    private final long templateId;
    private final int hashCode;
  
    /**
     * Takes a primitive long, so building a key from a null boxed templateId unboxes and throws
     * NullPointerException.
     */
    public SMSTemplateEntityKey(long templateId)
    {
      
      this.templateId = templateId;
      // Hash is fixed at construction, which is sound because templateId is final.
      hashCode = Long.hashCode(templateId);
    }
  
    
    @Override
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }
      // Matches exact classes only, so a subclass key never equals this one.
      if (object == null || getClass() != object.getClass())
      {
        return false;
      }
      SMSTemplateEntityKey passedEntityKey = (SMSTemplateEntityKey) object;
      if (templateId != passedEntityKey.templateId)
      {
        return false;
      }
      return true;
    }
  
    @Override
    public int hashCode()
    {
      return hashCode;
    }
  
    @Override
    public String toString()
    {
      // Example: a key for id 42 prints as [42].
      return "["+templateId+"]";
    }
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    // Delegates to the copy constructor, so the copy carries column values but no resolved account
    // bean.
    return new SMS_Template(parentDataSet, this);
  }
    
  @Override
  public String getTableNameInDataBase()
  {
    return "SMS_Template";
  }
  
  @Override
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Transient and not written by writeExternal, so a deserialized instance has no dataset until
   * setParentDataSet is called; updateRelations needs one whenever zcAccountId is set.
   */
  transient private EntityDataSet parentDataSet;
  
  @Override
  public EntityKey getPrimaryKey()
  {
    return new SMSTemplateEntityKey(templateId);
  }
  
  @Override
  public com.adventnet.persistence.Row getRowWithPK()
  {
    // Carries only the key column, enough to identify the row without the other values.
    com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("SMS_Template");
    row.set("TEMPLATE_ID",templateId);
    return row;
  }
  
  @Override
  public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
  {
    com.adventnet.ds.query.Criteria pkCriteria = null;
    com.adventnet.ds.query.Column templateIdColumn = new com.adventnet.ds.query.Column("SMS_Template","TEMPLATE_ID");
    // Builds a single-column condition on TEMPLATE_ID that matches getRowWithPK and getPrimaryKey.
    pkCriteria = new com.adventnet.ds.query.Criteria(templateIdColumn, templateId, 0);
        return pkCriteria;
  }
  
  /**
   * Shared array returned as is by getPKColumnDetails, so a caller that writes into it changes the
   * answers of isPrimaryKey.
   */
  private final static String pkColumns[] = { "TEMPLATE_ID" };
  
  static public String[] getPKColumnDetails()
  {
    return pkColumns ;
  }
  /**
   * True only when every given name is a key column; an empty argument list passes the loop and
   * yields true. Example: ("TEMPLATE_ID") gives true, ("TEMPLATE_ID","TITLE") gives false at the
   * second name.
   */
  static public boolean isPrimaryKey(String... columnNames)
  {
    for(int i=0;i<columnNames.length;i++)
    {
      if( !ArrayUtils.contains(pkColumns, columnNames[i]))
      {
        return false;
      }
    }
    
    return true;
  }
  /**
   * Column names must match exactly, case included; an unknown name returns null, the same result
   * as a known column whose value is null.
   */
  public Object get(String columnName)
  {
    if( "TEMPLATE_ID".equals(columnName) )
    {
      return getTemplateId();
    }
    if( "ZC_ACCOUNT_ID".equals(columnName) )
    {
      return getZcAccountId();
    }
    if( "TITLE".equals(columnName) )
    {
      return getTitle();
    }
    if( "CONTENT".equals(columnName) )
    {
      return getContent();
    }
    if( "STATUS".equals(columnName) )
    {
      return getStatus();
    }
    return null;
  }
  
  /**
   * Key column; equals, hashCode, getPrimaryKey and the key criteria all read only this field.
   */
  private Long templateId;
  
  /**
   * Foreign key to ZC_Account; updateRelations turns it into zcAccountIdBean.
   */
  private Long zcAccountId;
  
  private String title;
  
  private String content;
  
  private Integer status;
  
  /**
   * Set only by updateRelations or the setter; not serialized, compared, printed or copied.
   */
  private ZC_Account zcAccountIdBean;
  
  public void setTemplateId(Long templateId)
  {
    this.templateId = templateId;
  }
  
  public Long getTemplateId()
  {
    return templateId;
  }
  
  public void setZcAccountId(Long zcAccountId)
  {
    this.zcAccountId = zcAccountId;
  }
  
  public Long getZcAccountId()
  {
    return zcAccountId;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public String getTitle()
  {
    return title;
  }
  
  public void setContent(String content)
  {
    this.content = content;
  }
  
  public String getContent()
  {
    return content;
  }
  
  public void setStatus(Integer status)
  {
    this.status = status;
  }
  
  public Integer getStatus()
  {
    return status;
  }
  
public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
  {
    this.zcAccountIdBean = zcAccountIdBean;
  }
  
public  ZC_Account  getZcAccountIdBean()
  {
    return zcAccountIdBean;
  }
  
  /**
   * Returns the Predicate for the entity's Primary Key
   * @param templateId
   * @return Predicate
   */
  static public Predicate getPKPredicate(Long templateId)
  {
    
    // Wraps the one key predicate in allPredicate, giving the same shape a multi-column key would
    // have.
    return PredicateUtils.allPredicate(new Predicate[]{templateIdEqual(templateId)});
  }
  
  @Override
  public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
  {
    // A null row is ignored and leaves every field as it was.
    if( row == null )
    {
      return;
    }
  
    // The check uses the original table name, so a row reached through a table alias is still
    // accepted. Each cast below throws ClassCastException if the stored value has another type.
    if( !row.getOriginalTableName().equals(getTableNameInDataBase()) )
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    
    setTemplateId((Long)row.get("TEMPLATE_ID"));
    setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
    setTitle((String)row.get("TITLE"));
    setContent((String)row.get("CONTENT"));
    setStatus((Integer)row.get("STATUS"));
  }
  
  @Override
  public void update(EntityRow row) throws SQLException
  {
    if( row == null )
    {
      return;
    }
  
    if( !row.getTableName().equals(getTableNameInDataBase()) )
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    
    // Positions 0 to 4 follow the column order TEMPLATE_ID, ZC_ACCOUNT_ID, TITLE, CONTENT, STATUS.
    // A full row overwrites all five fields.
    if (row.allColumnValuesPresent())
    {
      setTemplateId((Long)row.get(0));
      setZcAccountId((Long)row.get(1));
      setTitle((String)row.get(2));
      setContent((String)row.get(3));
      setStatus((Integer)row.get(4));
    }
    else
    {
      // Partial row: only columns present in the row are set, and absent ones keep their current
      // value. A present column holding null still clears the field.
      if (row.isColumnValuePresent(0))
      {
        setTemplateId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1))
      {
        setZcAccountId((Long)row.get(1));
      }
      if (row.isColumnValuePresent(2))
      {
        setTitle((String)row.get(2));
      }
      if (row.isColumnValuePresent(3))
      {
        setContent((String)row.get(3));
      }
      if (row.isColumnValuePresent(4))
      {
        setStatus((Integer)row.get(4));
      }
    }
  }
  
  @Override
  public void updateRelations()
  {
    ZC_Account smsTemplateFk1Entity  = null;
    // Without an account id nothing is looked up and zcAccountIdBean keeps its earlier value.
    if( zcAccountId != null )
    {
      // When ZC_ACCOUNT_ID is a key column of ZC_Account the dataset is searched by key; otherwise
      // it falls back to an equality predicate on that column.
      if( ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
      {
        ZC_Account.ZCAccountEntityKey smsTemplateFk1EntityKey = new ZC_Account.ZCAccountEntityKey(zcAccountId);
        smsTemplateFk1Entity  = (ZC_Account) parentDataSet.getEntity("ZC_Account", smsTemplateFk1EntityKey);
      }
      else
      {
        BeanPredicate  smsTemplateFk1Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
        smsTemplateFk1Entity  = (ZC_Account) parentDataSet.getEntity(smsTemplateFk1Predicate);
      }
    }
    // When no account is found nothing changes, so the bean and relation index stay as they were.
    if( smsTemplateFk1Entity!= null )
    {
      setZcAccountIdBean(smsTemplateFk1Entity);
      // Records this template under the account in the dataset's relation index, keyed by the
      // foreign key column.
      parentDataSet.updateRelationIndex(smsTemplateFk1Entity,this,"ZC_ACCOUNT_ID");
    }
  }
  
  /**
   * Operator codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4 and 5
   * greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in. Codes 10
   * to 13 (starts with, ends with, contains, not contains) exist only for TITLE and CONTENT.
   */
  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("TEMPLATE_ID".equals(columnName)) 
    {
      switch(operator)
      {
        case 0:
        return BeanPredicateUtil.equal(getTemplateId(), value);
        case 1:
        return BeanPredicateUtil.notEqual(getTemplateId(), value);
        case 4:
        // Ordering operators cast the value to the column's type, so a value of another type
        // throws ClassCastException; equal and not equal take any Object.
        return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long) value);
        case 5:
        return BeanPredicateUtil.greaterThan(getTemplateId(), (Long) value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long) value);
        case 7:
        return BeanPredicateUtil.lessThan(getTemplateId(), (Long) value);
        case 8:
        // For in and not in the value must be a Collection, such as the List the factory methods
        // take.
        return BeanPredicateUtil.in(getTemplateId(), (Collection) value);
        case 9:
        return BeanPredicateUtil.notIn(getTemplateId(), (Collection) value);
      }
    }
    else if ("ZC_ACCOUNT_ID".equals(columnName)) 
    {
      switch(operator)
      {
        case 0:
        return BeanPredicateUtil.equal(getZcAccountId(), value);
        case 1:
        return BeanPredicateUtil.notEqual(getZcAccountId(), value);
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);
        case 5:
        return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);
        case 7:
        return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);
        case 8:
        return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);
        case 9:
        return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);
      }
    }
    else if ("TITLE".equals(columnName)) 
    {
      switch(operator)
      {
        case 0:
        return BeanPredicateUtil.equal(getTitle(), value);
        case 1:
        return BeanPredicateUtil.notEqual(getTitle(), value);
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getTitle(), (String) value);
        case 5:
        return BeanPredicateUtil.greaterThan(getTitle(), (String) value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getTitle(), (String) value);
        case 7:
        return BeanPredicateUtil.lessThan(getTitle(), (String) value);
        case 8:
        return BeanPredicateUtil.in(getTitle(), (Collection) value);
        case 9:
        return BeanPredicateUtil.notIn(getTitle(), (Collection) value);
        case 10:
        return BeanPredicateUtil.startsWith(getTitle(), (String) value);
        case 11:
        return BeanPredicateUtil.endsWith(getTitle(), (String) value);
        case 12:
        return BeanPredicateUtil.contains(getTitle(), (String) value);
        case 13:
        return BeanPredicateUtil.notContains(getTitle(), (String) value);
      }
    }
    else if ("CONTENT".equals(columnName)) 
    {
      switch(operator)
      {
        case 0:
        return BeanPredicateUtil.equal(getContent(), value);
        case 1:
        return BeanPredicateUtil.notEqual(getContent(), value);
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getContent(), (String) value);
        case 5:
        return BeanPredicateUtil.greaterThan(getContent(), (String) value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getContent(), (String) value);
        case 7:
        return BeanPredicateUtil.lessThan(getContent(), (String) value);
        case 8:
        return BeanPredicateUtil.in(getContent(), (Collection) value);
        case 9:
        return BeanPredicateUtil.notIn(getContent(), (Collection) value);
        case 10:
        return BeanPredicateUtil.startsWith(getContent(), (String) value);
        case 11:
        return BeanPredicateUtil.endsWith(getContent(), (String) value);
        case 12:
        return BeanPredicateUtil.contains(getContent(), (String) value);
        case 13:
        return BeanPredicateUtil.notContains(getContent(), (String) value);
      }
    }
    else if ("STATUS".equals(columnName)) 
    {
      switch(operator)
      {
        case 0:
        return BeanPredicateUtil.equal(getStatus(), value);
        case 1:
        return BeanPredicateUtil.notEqual(getStatus(), value);
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer) value);
        case 5:
        return BeanPredicateUtil.greaterThan(getStatus(), (Integer) value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer) value);
        case 7:
        return BeanPredicateUtil.lessThan(getStatus(), (Integer) value);
        case 8:
        return BeanPredicateUtil.in(getStatus(), (Collection) value);
        case 9:
        return BeanPredicateUtil.notIn(getStatus(), (Collection) value);
      }
    }
    // Reached for an unknown column or for an operator with no case for that column, such as 2, or
    // 10 on a numeric column; either way the row does not match.
    return false;
  }
  
  @Override
  public boolean equals(Object object)
  {
    if( object== null)
    {
      return false;
    }
    
    if(this == object)
    {
      return true;
    }
    
    // instanceof accepts subclasses, unlike the exact class check in the key's equals.
    if(!( object instanceof SMS_Template))
    {
      return false;
    }
    SMS_Template passedSMS_Template = (SMS_Template) object;

    boolean isPassedTemplateIdNull = passedSMS_Template.getTemplateId() == null;
    boolean isThisTemplateIdNull = this.templateId == null;

    // Two templates are equal when both ids are null or both are equal, whatever the other columns
    // hold. Example: ids 7 and 7 with different titles are equal; ids null and 7 are not.
    if ( isPassedTemplateIdNull || isThisTemplateIdNull)
    {
      if (isPassedTemplateIdNull != isThisTemplateIdNull)
      {
        return false;
      }
    }
    else if (!passedSMS_Template.getTemplateId().equals(this.templateId))
    {
      return false;
    }

    return true;
  }
  
  /**
   * Transient cache; readExternal runs after the no-argument constructor, which sets it back to
   * -1.
   */
  private transient int hashCode;
  
  @Override
  public int hashCode()
  {
    // Computed on first call and kept while the result differs from -1. Example: templateId 5
    // gives -1 + 5 = 4; a null id leaves -1, so the check repeats on every call.
    if (hashCode == -1)
    {
      if( templateId != null )
      {
        hashCode += templateId.hashCode();
      }
    }
    return hashCode;
  }
  
  @Override
  public String toString()
  {
    // Example output: SMS_Template={TEMPLATE_ID=7,ZC_ACCOUNT_ID=3,TITLE=Hi,CONTENT=null,STATUS=1};
    // null values print as the word null.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("TEMPLATE_ID");
    sb.append(equal);
    sb.append(getTemplateId());
    sb.append(comma);
    
    sb.append("ZC_ACCOUNT_ID");
    sb.append(equal);
    sb.append(getZcAccountId());
    sb.append(comma);
    
    sb.append("TITLE");
    sb.append(equal);
    sb.append(getTitle());
    sb.append(comma);
    
    sb.append("CONTENT");
    sb.append(equal);
    sb.append(getContent());
    sb.append(comma);
    
    sb.append("STATUS");
    sb.append(equal);
    sb.append(getStatus());
    sb.append("}");
    return sb.toString();
  }
  
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Each field is preceded by a marker byte: 'p' means null and nothing follows, 's' means a
    // value follows. The field order here must match readExternal exactly.
    if( templateId == null )
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(templateId);
    }
    if( zcAccountId == null )
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(zcAccountId);
    }
    if( title == null )
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds 65535
      // bytes, so a very long title or content fails to serialize.
      out.writeUTF(title);
    }
    if( content == null )
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeUTF(content);
    }
    if( status == null )
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeInt(status);
    }
  }
  
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Any byte other than 'p' is read as a present value; after 'p' the field stays at the null it
    // got from the constructor.
    if( in.readByte() != 'p' )
    {
      templateId=in.readLong();;
    }
    if( in.readByte() != 'p' )
    {
      zcAccountId=in.readLong();;
    }
    if( in.readByte() != 'p' )
    {
      title=in.readUTF();
    }
    if( in.readByte() != 'p' )
    {
      content=in.readUTF();
    }
    if( in.readByte() != 'p' )
    {
      status=in.readInt();;
    }
  }
  
  /**
   * BeanPredicate
   */
  static public BeanPredicate templateIdEqual(Long templateId)
  {
    // Each factory pairs a column with one operator code from evaluate; changing a code here
    // changes which case evaluate runs.
    return new BeanPredicate("SMS_Template", "TEMPLATE_ID", templateId, 0);
  }
  static public BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
  {
    return new BeanPredicate("SMS_Template", "TEMPLATE_ID", templateId, 4);
  }
  static public BeanPredicate templateIdGreaterThan(Long templateId)
  {
    return new BeanPredicate("SMS_Template", "TEMPLATE_ID", templateId, 5);
  }
  /**
   * The in and not-in factories take a List, which evaluate receives as the Collection for codes 8
   * and 9.
   */
  static public BeanPredicate templateIdIn(List<Long> templateId)
  {
    return new BeanPredicate("SMS_Template","TEMPLATE_ID", templateId, 8);
  }
  static public BeanPredicate templateIdLessThanOrEqual(Long templateId)
  {
    return new BeanPredicate("SMS_Template", "TEMPLATE_ID", templateId, 6);
  }
  static public BeanPredicate templateIdLessThan(Long templateId)
  {
    return new BeanPredicate("SMS_Template", "TEMPLATE_ID", templateId, 7);
  }
  static public BeanPredicate templateIdNotEqual(Long templateId)
  {
    return new BeanPredicate("SMS_Template", "TEMPLATE_ID", templateId, 1);
  }
  static public BeanPredicate templateIdNotIn(List<Long> templateId)
  {
    return new BeanPredicate("SMS_Template","TEMPLATE_ID", templateId, 9);
  }
  
  static public BeanPredicate zcAccountIdEqual(Long zcAccountId)
  {
    return new BeanPredicate("SMS_Template", "ZC_ACCOUNT_ID", zcAccountId, 0);
  }
  static public BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("SMS_Template", "ZC_ACCOUNT_ID", zcAccountId, 4);
  }
  static public BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
  {
    return new BeanPredicate("SMS_Template", "ZC_ACCOUNT_ID", zcAccountId, 5);
  }
  static public BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("SMS_Template","ZC_ACCOUNT_ID", zcAccountId, 8);
  }
  static public BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("SMS_Template", "ZC_ACCOUNT_ID", zcAccountId, 6);
  }
  static public BeanPredicate zcAccountIdLessThan(Long zcAccountId)
  {
    return new BeanPredicate("SMS_Template", "ZC_ACCOUNT_ID", zcAccountId, 7);
  }
  static public BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
  {
    return new BeanPredicate("SMS_Template", "ZC_ACCOUNT_ID", zcAccountId, 1);
  }
  static public BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("SMS_Template","ZC_ACCOUNT_ID", zcAccountId, 9);
  }
  
  /**
   * Only the text columns have substring factories, matching evaluate's codes 10 to 13.
   */
  static public BeanPredicate titleContains(String title)
  {
    return new BeanPredicate("SMS_Template", "TITLE", title, 12);
  }
  static public BeanPredicate titleEndsWith(String title)
  {
    return new BeanPredicate("SMS_Template", "TITLE", title, 11);
  }
  static public BeanPredicate titleNotContains(String title)
  {
    return new BeanPredicate("SMS_Template", "TITLE", title, 13);
  }
  static public BeanPredicate titleStartsWith(String title)
  {
    return new BeanPredicate("SMS_Template", "TITLE", title, 10);
  }
  static public BeanPredicate titleEqual(String title)
  {
    return new BeanPredicate("SMS_Template", "TITLE", title, 0);
  }
  static public BeanPredicate titleIn(List<String> title)
  {
    return new BeanPredicate("SMS_Template","TITLE", title, 8);
  }
  static public BeanPredicate titleNotEqual(String title)
  {
    return new BeanPredicate("SMS_Template", "TITLE", title, 1);
  }
  static public BeanPredicate titleNotIn(List<String> title)
  {
    return new BeanPredicate("SMS_Template","TITLE", title, 9);
  }
  
  static public BeanPredicate contentContains(String content)
  {
    return new BeanPredicate("SMS_Template", "CONTENT", content, 12);
  }
  static public BeanPredicate contentEndsWith(String content)
  {
    return new BeanPredicate("SMS_Template", "CONTENT", content, 11);
  }
  static public BeanPredicate contentNotContains(String content)
  {
    return new BeanPredicate("SMS_Template", "CONTENT", content, 13);
  }
  static public BeanPredicate contentStartsWith(String content)
  {
    return new BeanPredicate("SMS_Template", "CONTENT", content, 10);
  }
  static public BeanPredicate contentEqual(String content)
  {
    return new BeanPredicate("SMS_Template", "CONTENT", content, 0);
  }
  static public BeanPredicate contentIn(List<String> content)
  {
    return new BeanPredicate("SMS_Template","CONTENT", content, 8);
  }
  static public BeanPredicate contentNotEqual(String content)
  {
    return new BeanPredicate("SMS_Template", "CONTENT", content, 1);
  }
  static public BeanPredicate contentNotIn(List<String> content)
  {
    return new BeanPredicate("SMS_Template","CONTENT", content, 9);
  }
  
  /**
   * STATUS has ordering factories but no substring ones, like the other numeric columns.
   */
  static public BeanPredicate statusEqual(Integer status)
  {
    return new BeanPredicate("SMS_Template", "STATUS", status, 0);
  }
  static public BeanPredicate statusGreaterThanOrEqual(Integer status)
  {
    return new BeanPredicate("SMS_Template", "STATUS", status, 4);
  }
  static public BeanPredicate statusGreaterThan(Integer status)
  {
    return new BeanPredicate("SMS_Template", "STATUS", status, 5);
  }
  static public BeanPredicate statusIn(List<Integer> status)
  {
    return new BeanPredicate("SMS_Template","STATUS", status, 8);
  }
  static public BeanPredicate statusLessThanOrEqual(Integer status)
  {
    return new BeanPredicate("SMS_Template", "STATUS", status, 6);
  }
  static public BeanPredicate statusLessThan(Integer status)
  {
    return new BeanPredicate("SMS_Template", "STATUS", status, 7);
  }
  static public BeanPredicate statusNotEqual(Integer status)
  {
    return new BeanPredicate("SMS_Template", "STATUS", status, 1);
  }
  static public BeanPredicate statusNotIn(List<Integer> status)
  {
    return new BeanPredicate("SMS_Template","STATUS", status, 9);
  }
  
    
  /**
   * ZC_Account is the base table and SMS_Template the referencing one, joined on ZC_ACCOUNT_ID in
   * both; jointype is passed through unchanged.
   */
  static public  Join getZcAccountIdJoin(int jointype)
   {
       String refColumnNames[] = {"ZC_ACCOUNT_ID"};
       String baseColumnNames[] = {"ZC_ACCOUNT_ID"};
       Join join = new Join("ZC_Account", "SMS_Template",baseColumnNames,refColumnNames,jointype);
      return join;
   }
    
  /**
   * Same column pair with the tables swapped, so SMS_Template becomes the base of the join.
   */
  static public  Join getReversedZcAccountIdJoin(int jointype)
   {
       String refColumnNames[] = {"ZC_ACCOUNT_ID"};
       String baseColumnNames[] = {"ZC_ACCOUNT_ID"};
       Join join = new Join("SMS_Template", "ZC_Account",refColumnNames,baseColumnNames,jointype);
      return join;
   }
    
  static public  Join getZcAccountIdJoin(int jointype, String baseTableAlias, String refTableAlias)
   {
       String refColumnNames[] = {"ZC_ACCOUNT_ID"};
       String baseColumnNames[] = {"ZC_ACCOUNT_ID"};
       // A null or empty alias gives an unaliased table; otherwise the alias names the table in
       // the query.
       Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty())? new Table("ZC_Account"): new Table("ZC_Account", baseTableAlias);
       Table refTable = (refTableAlias==null || refTableAlias.isEmpty())? new Table("SMS_Template"): new Table("SMS_Template", refTableAlias);
       Join join = new Join(baseTable, refTable,baseColumnNames,refColumnNames,jointype);
      return join;
   }
    
  static public  Join getReversedZcAccountIdJoin(int jointype, String baseTableAlias, String refTableAlias)
   {
       String refColumnNames[] = {"ZC_ACCOUNT_ID"};
       String baseColumnNames[] = {"ZC_ACCOUNT_ID"};
       // Here baseTableAlias applies to SMS_Template and refTableAlias to ZC_Account, the reverse
       // of the non-reversed overload.
       Table refTable = (refTableAlias==null || refTableAlias.isEmpty())? new Table("ZC_Account"): new Table("ZC_Account", refTableAlias);
       Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty())? new Table("SMS_Template"): new Table("SMS_Template", baseTableAlias);
       Join join = new Join(baseTable, refTable,baseColumnNames,refColumnNames,jointype);
      return join;
   }
}
