/*
 * Holds one row of the Post table as a mutable entity with a Long post id and two Integer columns,
 * post type and comment count. Database rows, as Row or EntityRow, are copied into the fields
 * through update. The entity goes back out as a key, a key-only Row, a key Criteria, or a byte
 * stream via writeExternal and readExternal. Identity rests on the post id alone: equals,
 * hashCode, PostEntityKey and the primary-key helpers read only postId. Column filtering runs by
 * column name and numeric operator id, either directly through evaluate or through static
 * factories that build BeanPredicate objects for the same columns and ids.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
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

public class Post implements com.zoho.creator.entitymodel.Entity, Externalizable 
{
  static final long serialVersionUID = 1925373492L;
    
  private int hashCode = -1;
  /**
   * The data set this entity belongs to. writeExternal does not write it, so a deserialized Post
   * has none until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  
  public Post()
  {
    this.hashCode = -1;
  }
  
  
  public Post(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  /**
   * Copies the three column values from the given entity but takes the new parent data set. The
   * hash cache starts unset, so it is rebuilt from the copied postId. The boxed values are
   * immutable, so the copy and the source cannot affect each other through these shared
   * references.
   */
  public Post(EntityDataSet parentDataSet, Post passedEntityToClone)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    
    postId = passedEntityToClone.getPostId();
    postType = passedEntityToClone.getPostType();
    commentCount = passedEntityToClone.getCommentCount();
    
  }

  /**
   * Primary key value object: two keys are equal when their post ids match. The hash is computed
   * once in the constructor, e.g. post id 7 gives Long.hashCode(7) = 7.
   */
  public static class PostEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey 
  {
    private final long postId;
    private final int hashCode;
    
    public PostEntityKey(long postId) 
    {
      this.postId = postId;
      hashCode = Long.hashCode(postId);
    }
    @Override
    public boolean equals(Object object) 
    {
      if (this == object) 
      {
        return true;
      }
      // Compares with getClass rather than instanceof, so an instance of a subclass never equals a
      // PostEntityKey.
      if (object == null || getClass() != object.getClass()) 
      {
        return false;
      }
      PostEntityKey passedEntityKey = (PostEntityKey) object;
      if (postId != passedEntityKey.postId)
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
      return "[" + postId + "]";
    }
     
  }
  @Override
  public com.zoho.creator.entitymodel.Entity getCopy(EntityDataSet parentDataSet) 
  {
    return new Post(parentDataSet,this);
  }
  
  @Override
  public String getTableNameInDataBase() 
  {
    return "Post";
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
   * postId is unboxed into the key's long field, so this needs postId to be set; a null postId
   * throws NullPointerException.
   */
  @Override
  public EntityKey getPrimaryKey() 
  {
    return new PostEntityKey(postId);
  }
  @Override
  public Row getRowWithPK()
  {
    Row row = new Row("Post");
    row.set("POST_ID", postId);
    return row;
  }
  @Override
  public Criteria getPrimaryKeyCriteria() 
  {
    // Builds a condition on Post.POST_ID against this entity's postId, selecting the row this
    // entity stands for.
    Criteria pkCriteria = null;
    Column POST_IDColumn = new Column("Post", "POST_ID");
    pkCriteria = new Criteria(POST_IDColumn,postId, 0);
    return pkCriteria;
  }
  /**
   * getPKColumnDetails returns this array itself, so a caller writing into it also changes what
   * isPrimaryKey accepts.
   */
  private static String[] pkColumns = {"POST_ID"};
  private Long postId;
  private Integer postType;
  private Integer commentCount;
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  /**
   * True only if every given name is in pkColumns, compared case-sensitively.
   * isPrimaryKey("POST_ID") is true and isPrimaryKey("POST_ID", "POST_TYPE") is false. A call with
   * no names is true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... columns)
  {
    for (int i = 0; i < columns.length; i++)
    {
      if (!ArrayUtils.contains(pkColumns, columns[i]))
      {
        return false;
      }
    }
    return true;
  }
  /**
   * An unknown column name returns null, the same as a known column whose value is null, so the
   * return value alone cannot tell the two apart.
   */
  public Object get(String columnName)
  {
    if ("POST_ID".equals(columnName))
    {
      return getPostId();
    }
    else if ("POST_TYPE".equals(columnName))
    {
      return getPostType();
    }
    else if ("COMMENT_COUNT".equals(columnName))
    {
      return getCommentCount();
    }
    return null;
  }
  /**
   * Resets the cached hash because hashCode and equals depend on postId; the other setters leave
   * it alone.
   */
  public void setPostId(Long postId)
  {
    this.postId = postId;
    this.hashCode = -1;
  }
  public Long getPostId()
  {
    return postId;
  }
  public void setPostType(Integer postType)
  {
    this.postType = postType;
  }
  public Integer getPostType()
  {
    return postType;
  }
  public void setCommentCount(Integer commentCount)
  {
    this.commentCount = commentCount;
  }
  public Integer getCommentCount()
  {
    return commentCount;
  }
  
  /**
   * Wraps the single postId predicate in an all-of predicate, which is true exactly when that one
   * predicate is true.
   */
  public static Predicate getPKPredicate(Long postId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{postIdEqual(postId)});
  }
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }
    // The check uses the row's original table name. A row from another table throws before any
    // field changes.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All three fields are overwritten. A value that is not a Long or Integer makes the cast throw
    // ClassCastException, and any field set before the failing cast stays changed.
    setPostId((Long)row.get("POST_ID"));
    setPostType((Integer)row.get("POST_TYPE"));
    setCommentCount((Integer)row.get("COMMENT_COUNT"));
  }
  
  @Override
  public void update(EntityRow row) throws SQLException 
  {
    if (row == null) 
    {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) 
    {
      throw new IllegalArgumentException("Table names do not match");        
    }
    // Indexes 0, 1 and 2 are taken as POST_ID, POST_TYPE and COMMENT_COUNT in that order. A full
    // row overwrites every field. A partial row overwrites only the columns it carries: a row with
    // just index 2 present updates commentCount and keeps postId and postType.
    if (row.allColumnValuesPresent())
    {                
      setPostId((Long)row.get(0));
      setPostType((Integer)row.get(1));
      setCommentCount((Integer)row.get(2));
    }
    else
    {
      if (row.isColumnValuePresent(0)) 
      {
        setPostId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) 
      {
        setPostType((Integer)row.get(1));
      }
      if (row.isColumnValuePresent(2)) 
      {
        setCommentCount((Integer)row.get(2));
      }
    }
  }

  @Override
  public void updateRelations() 
  {
  }
  
  // Operator ids: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
  @Override
  public boolean evaluate(String columnName, Object argValue, int operatorId) 
  {
    // Unknown column names and operator ids outside the listed ones, such as 2 or 3, yield false
    // rather than an error. Equality tests pass argValue uncast. The ordering tests cast it to the
    // column's type and the in tests cast it to Collection, so a wrongly typed argument throws
    // ClassCastException.
    if ("POST_ID".equals(columnName))
    {
      switch(operatorId)
      {
        case 0 :
          return BeanPredicateUtil.equal(getPostId(),argValue);
        case 1 :
          return BeanPredicateUtil.notEqual(getPostId(),argValue);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getPostId(),(Long)argValue);
        case 5 :
          return BeanPredicateUtil.greaterThan(getPostId(),(Long)argValue);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getPostId(),(Long)argValue);
        case 7 :
          return BeanPredicateUtil.lessThan(getPostId(),(Long)argValue);
        case 8 :
          return BeanPredicateUtil.in(getPostId(), (Collection)argValue);
        case 9 :
          return BeanPredicateUtil.notIn(getPostId(), (Collection)argValue);
        default:
          return false;
      }
    }
    else if ("POST_TYPE".equals(columnName))
    {
      switch(operatorId)
      {
        case 0 :
          return BeanPredicateUtil.equal(getPostType(),argValue);
        case 1 :
          return BeanPredicateUtil.notEqual(getPostType(),argValue);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getPostType(),(Integer)argValue);
        case 5 :
          return BeanPredicateUtil.greaterThan(getPostType(),(Integer)argValue);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getPostType(),(Integer)argValue);
        case 7 :
          return BeanPredicateUtil.lessThan(getPostType(),(Integer)argValue);
        case 8 :
          return BeanPredicateUtil.in(getPostType(), (Collection)argValue);
        case 9 :
          return BeanPredicateUtil.notIn(getPostType(), (Collection)argValue);
        default:
          return false;
      }
    }
    else if ("COMMENT_COUNT".equals(columnName))
    {
      switch(operatorId)
      {
        case 0 :
          return BeanPredicateUtil.equal(getCommentCount(),argValue);
        case 1 :
          return BeanPredicateUtil.notEqual(getCommentCount(),argValue);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getCommentCount(),(Integer)argValue);
        case 5 :
          return BeanPredicateUtil.greaterThan(getCommentCount(),(Integer)argValue);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getCommentCount(),(Integer)argValue);
        case 7 :
          return BeanPredicateUtil.lessThan(getCommentCount(),(Integer)argValue);
        case 8 :
          return BeanPredicateUtil.in(getCommentCount(), (Collection)argValue);
        case 9 :
          return BeanPredicateUtil.notIn(getCommentCount(), (Collection)argValue);
        default:
          return false;
      }
    }
    return false;
  }
  /**
   * Equality uses postId only, so two Posts with the same id but a different type or count are
   * equal. Two Posts whose ids are both null are also equal, matching hashCode, which gives -1 for
   * both. instanceof lets a subclass instance compare equal too.
   */
  @Override
  public boolean equals(Object object)
  {
    if (object == null)
    {
      return false;
    }
    if (this == object)
    {
      return true;
    }
    if (!(object instanceof Post))
    {
      return false;
    }
    Post passedPost = (Post) object;
    boolean isPassedPostIdNull = passedPost.getPostId() == null;
    boolean isThisPostIdNull = postId == null;
    if (!isPassedPostIdNull && !isThisPostIdNull)
    {
      if (!passedPost.getPostId().equals(postId))
      {
        return false;
      }
    }
    else if (isPassedPostIdNull != isThisPostIdNull) 
    {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    // The hash is cached with -1 as the "not yet computed" marker. For postId 5 the cached value
    // is -1 + 5 = 4. While postId is null it stays -1 and is recomputed on every call. A later
    // setPostId clears the cached value so it is recomputed.
    if (hashCode == -1)
    {
      // For postId 0 the sum is -1 + 0 = -1, so the result coincides with the marker. The value is
      // then recomputed on each call and stays -1.
      if (postId != null)
      {
        hashCode = hashCode + postId.hashCode();
      }
    }
    
    return hashCode;
  }

  @Override
  public String toString()
  {
    // Produces e.g. Post={POST_ID=5,POST_TYPE=1,COMMENT_COUNT=3}; null fields print as null.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("POST_ID");
    sb.append(equal);
    sb.append(getPostId());
    sb.append(comma);
    sb.append("POST_TYPE");
    sb.append(equal);
    sb.append(getPostType());
    sb.append(comma);
    sb.append("COMMENT_COUNT");
    sb.append(equal);
    sb.append(getCommentCount());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Each field is written as one marker byte, followed by its value when present: 'p' means null
   * with nothing after it, and 's' means a long or int follows. The field order postId, postType,
   * commentCount must match readExternal. Neither parentDataSet nor the hash cache is written.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException 
  {
    if(postId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(postId);
    }
    if(postType == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeInt(postType);
    }
    if(commentCount == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeInt(commentCount);
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
  {
    // Any marker other than 'p' is read as present. An absent field is left unchanged, which is
    // null on an instance made by the public no-arg constructor that Externalizable
    // deserialization uses. postId is assigned directly rather than through setPostId, so the hash
    // cache keeps its value, -1 on a fresh instance.
    if (in.readByte() != 'p')
    {
      postId = in.readLong();
    }
    if (in.readByte() != 'p')
    {
      postType = in.readInt();
    }
    if (in.readByte() != 'p')
    {
      commentCount = in.readInt();
    }
  }

  /**
   * Each factory pairs a column with one of the operator ids that evaluate dispatches on. The In
   * and NotIn forms take a List, which evaluate handles as a Collection.
   */
  public static BeanPredicate postIdEqual(Long postId)
  {
    return new BeanPredicate("Post","POST_ID",postId,0);
  }
  public static BeanPredicate postIdGreaterThanOrEqual(Long postId)
  {
    return new BeanPredicate("Post","POST_ID",postId,4);
  }
  public static BeanPredicate postIdGreaterThan(Long postId)
  {
    return new BeanPredicate("Post","POST_ID",postId,5);
  }
  public static BeanPredicate postIdIn(List<Long> postId)
  {
    return new BeanPredicate("Post","POST_ID",postId,8);
  }
  public static BeanPredicate postIdLessThanOrEqual(Long postId)
  {
    return new BeanPredicate("Post","POST_ID",postId,6);
  }
  public static BeanPredicate postIdLessThan(Long postId)
  {
    return new BeanPredicate("Post","POST_ID",postId,7);
  }
  public static BeanPredicate postIdNotEqual(Long postId)
  {
    return new BeanPredicate("Post","POST_ID",postId,1);
  }
  public static BeanPredicate postIdNotIn(List<Long> postId)
  {
    return new BeanPredicate("Post","POST_ID",postId,9);
  }
  /**
   * POST_TYPE factories take Integer values, matching the Integer casts evaluate applies to this
   * column for ordering tests.
   */
  public static BeanPredicate postTypeEqual(Integer postType)
  {
    return new BeanPredicate("Post","POST_TYPE",postType,0);
  }
  public static BeanPredicate postTypeGreaterThanOrEqual(Integer postType)
  {
    return new BeanPredicate("Post","POST_TYPE",postType,4);
  }
  public static BeanPredicate postTypeGreaterThan(Integer postType)
  {
    return new BeanPredicate("Post","POST_TYPE",postType,5);
  }
  public static BeanPredicate postTypeIn(List<Integer> postType)
  {
    return new BeanPredicate("Post","POST_TYPE",postType,8);
  }
  public static BeanPredicate postTypeLessThanOrEqual(Integer postType)
  {
    return new BeanPredicate("Post","POST_TYPE",postType,6);
  }
  public static BeanPredicate postTypeLessThan(Integer postType)
  {
    return new BeanPredicate("Post","POST_TYPE",postType,7);
  }
  public static BeanPredicate postTypeNotEqual(Integer postType)
  {
    return new BeanPredicate("Post","POST_TYPE",postType,1);
  }
  public static BeanPredicate postTypeNotIn(List<Integer> postType)
  {
    return new BeanPredicate("Post","POST_TYPE",postType,9);
  }
  /**
   * COMMENT_COUNT factories follow the same id scheme, with Integer values and List arguments for
   * the In and NotIn operators 8 and 9.
   */
  public static BeanPredicate commentCountEqual(Integer commentCount)
  {
    return new BeanPredicate("Post","COMMENT_COUNT",commentCount,0);
  }
  public static BeanPredicate commentCountGreaterThanOrEqual(Integer commentCount)
  {
    return new BeanPredicate("Post","COMMENT_COUNT",commentCount,4);
  }
  public static BeanPredicate commentCountGreaterThan(Integer commentCount)
  {
    return new BeanPredicate("Post","COMMENT_COUNT",commentCount,5);
  }
  public static BeanPredicate commentCountIn(List<Integer> commentCount)
  {
    return new BeanPredicate("Post","COMMENT_COUNT",commentCount,8);
  }
  public static BeanPredicate commentCountLessThanOrEqual(Integer commentCount)
  {
    return new BeanPredicate("Post","COMMENT_COUNT",commentCount,6);
  }
  public static BeanPredicate commentCountLessThan(Integer commentCount)
  {
    return new BeanPredicate("Post","COMMENT_COUNT",commentCount,7);
  }
  public static BeanPredicate commentCountNotEqual(Integer commentCount)
  {
    return new BeanPredicate("Post","COMMENT_COUNT",commentCount,1);
  }
  public static BeanPredicate commentCountNotIn(List<Integer> commentCount)
  {
    return new BeanPredicate("Post","COMMENT_COUNT",commentCount,9);
  }
  
}
