/*
 * Holds one row of the Comment table as a mutable bean whose identity is the pair POST_ID and
 * COMMENT_ID. Values arrive in three ways: through the setters, through update from a Row or a
 * positional EntityRow, or through readExternal. updateRelations then links the parent comment,
 * the post and the adding user through the owning EntityDataSet, so the data set and the key
 * values must be set first. evaluate tests one column condition in memory, using the operator
 * codes that the static BeanPredicate factories emit. The Join builders and getPrimaryKeyCriteria
 * describe the same columns for queries. equals, hashCode and CommentEntityKey use only the two
 * key columns.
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
 * Identity rests only on postId and commentId. Two instances with equal ids but different content
 * are equal and hash alike, so set the ids before placing an instance in a hash-based collection.
 */
public class Comment implements Entity, Externalizable
{
	/**
	 * Cache for hashCode(), where -1 means not yet computed. Every constructor resets it and no
	 * setter touches it, so the value computed on the first call stays even if the ids change
	 * later.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set that updateRelations uses for lookups and relation indexing. It is null
	 * after the no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable deserialization requires; readExternal
	 * then fills the columns.
	 */
	public Comment()
	{
		this.hashCode = -1;
	}

	public Comment(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the nine column values from source into a new instance owned by parentDataSet. The
	 * three linked beans are not copied, so call updateRelations to relink them within the new
	 * data set.
	 */
	public Comment(EntityDataSet parentDataSet,Comment source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		postId = source.getPostId();		commentId = source.getCommentId();		parentCommentId = source.getParentCommentId();		content = source.getContent();		replyCount = source.getReplyCount();		level = source.getLevel();		addedUser = source.getAddedUser();		addedTime = source.getAddedTime();		modifiedTime = source.getModifiedTime();	}

	/**
	 * Immutable composite key of a primitive postId and commentId, used to look up a comment in an
	 * EntityDataSet. Its hash is fixed at construction.
	 */
	public static class CommentEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long postId;
		private final long commentId;
		
		/**
		 * Takes the key values in pkColumns order, postId then commentId. Each element must be a
		 * Long, because casting an Integer or a null element to long fails with ClassCastException
		 * or NullPointerException.
		 */
		protected CommentEntityKey(Object...pkColArray)
		{
			// Any count other than two is rejected; for example, passing just a postId throws
			// RuntimeException.
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			postId = (long) pkColArray[0];			commentId = (long) pkColArray[1];
			// The hash is -1 plus each Long.hashCode. For postId 3 and commentId 10 it is -1 + 3 +
			// 10 = 12. Keys that differ only by swapping the two ids hash alike, but equals still
			// tells them apart.
			int hashValue = -1;
			hashValue += Long.hashCode(postId);			hashValue += Long.hashCode(commentId);			hashcode = hashValue;
		}
		
		/**
		 * Typed constructor used by updateRelations. It hashes the same way as the varargs one, so
		 * both build equal keys with equal hashes for the same ids.
		 */
		public CommentEntityKey(long postId,long commentId)
		{
			this.postId = postId;			this.commentId = commentId;
			int hashValue = -1;
			hashValue += Long.hashCode(postId);			hashValue += Long.hashCode(commentId);			hashcode = hashValue;
		}
		
		/**
		 * Equal only to another CommentEntityKey with the same postId and commentId. A key object
		 * of any other class is never equal, even with the same numbers.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if(!(object instanceof CommentEntityKey) )
			{
				return false;
			}
			CommentEntityKey passedEntityKey = (CommentEntityKey)object;
			if(postId != passedEntityKey.postId)
			{
				return false;
			}
			if(commentId != passedEntityKey.commentId)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		
		/**
		 * Renders the key as [postId,commentId], for example [3,10].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[",rightBrace = "]",comma =",";
			sb.append(leftBrace);
			sb.append(postId);
			sb.append(comma);
			sb.append(commentId);
			sb.append(rightBrace);
			return sb.toString();	
		}
	}

	/**
	 * Delegates to the copy constructor, so the copy carries column values but no linked beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Comment(parentDataSet, this);
	}

	/**
	 * Table name used when building a Row, in the table-name checks of both update methods and in
	 * key lookups. The static predicates and joins repeat the literal instead of calling this
	 * method.
	 */
	public String getTableNameInDataBase()
	{
		return "Comment";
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
	 * Boxes the two ids into the varargs CommentEntityKey constructor. Both ids must be non-null,
	 * since the long cast of a null element there throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object pkValues[] = {postId,commentId};
		return new CommentEntityKey(pkValues);
	}

	/**
	 * Builds a Row for this table that carries only the two key columns, which is enough to
	 * identify the record without the other seven values.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row(getTableNameInDataBase());
		row.set("POST_ID",postId);		row.set("COMMENT_ID",commentId);		return row;
	}

	/**
	 * ANDs a criterion on Comment.POST_ID with one on Comment.COMMENT_ID, each built from this
	 * object's current id values.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate predicates[] = new Predicate[2];
				Column POST_IDColumn = new Column("Comment","POST_ID");		pkCriteria = new Criteria(POST_IDColumn,postId, 0);		Column COMMENT_IDColumn = new Column("Comment","COMMENT_ID");		pkCriteria = pkCriteria.and( new Criteria(COMMENT_IDColumn,commentId, 0));		return pkCriteria;
	}
	/**
	 * Key column names in key order. isPrimaryKey and getPKColumnDetails read this array, and
	 * CommentEntityKey expects its values in the same order.
	 */
	private static String[] pkColumns = {"POST_ID","COMMENT_ID"};
	/**
	 * Column values are boxed so that null can mean an absent value. equals, hashCode,
	 * writeExternal and updateRelations all test for null explicitly.
	 */
	private  Long postId;
	private  Long commentId;
	private  Long parentCommentId;
	private  String content;
	private  Integer replyCount;
	private  Integer level;
	private  Long addedUser;
	private  Long addedTime;
	private  Long modifiedTime;
	/**
	 * Linked objects filled only by updateRelations. writeExternal does not write them and the
	 * copy constructor does not copy them.
	 */
	private  Comment postIdParentCommentIdBean;
	private  Post postIdBean;
	private  MyUsers addedUserBean;
	
	
	
	static final long serialVersionUID = 855167051L;

	/**
	 * Returns the shared static key-column array itself.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column, checked by membership alone.
	 * isPrimaryKey("POST_ID") is true although it names one of the two key columns, and a call
	 * with no names returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a value by database column name. An unknown or null name returns null, the same
	 * result as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("POST_ID".equals(columnName))
		{
			return getPostId();
		}
		if("COMMENT_ID".equals(columnName))
		{
			return getCommentId();
		}
		if("PARENT_COMMENT_ID".equals(columnName))
		{
			return getParentCommentId();
		}
		if("CONTENT".equals(columnName))
		{
			return getContent();
		}
		if("REPLY_COUNT".equals(columnName))
		{
			return getReplyCount();
		}
		if("LEVEL".equals(columnName))
		{
			return getLevel();
		}
		if("ADDED_USER".equals(columnName))
		{
			return getAddedUser();
		}
		if("ADDED_TIME".equals(columnName))
		{
			return getAddedTime();
		}
		if("MODIFIED_TIME".equals(columnName))
		{
			return getModifiedTime();
		}
		return null;
	}



	/**
	 * The setters only assign. They do not refresh the cached hash or the linked beans, so after
	 * an id changes, call updateRelations to relink.
	 */
	public void setPostId(Long postId)
	{
		this.postId=postId;
	}
	public Long getPostId()
	{
		return postId;
	}
	public void setCommentId(Long commentId)
	{
		this.commentId=commentId;
	}
	public Long getCommentId()
	{
		return commentId;
	}
	public void setParentCommentId(Long parentCommentId)
	{
		this.parentCommentId=parentCommentId;
	}
	public Long getParentCommentId()
	{
		return parentCommentId;
	}
	public void setContent(String content)
	{
		this.content=content;
	}
	public String getContent()
	{
		return content;
	}
	public void setReplyCount(Integer replyCount)
	{
		this.replyCount=replyCount;
	}
	public Integer getReplyCount()
	{
		return replyCount;
	}
	public void setLevel(Integer level)
	{
		this.level=level;
	}
	public Integer getLevel()
	{
		return level;
	}
	public void setAddedUser(Long addedUser)
	{
		this.addedUser=addedUser;
	}
	public Long getAddedUser()
	{
		return addedUser;
	}
	public void setAddedTime(Long addedTime)
	{
		this.addedTime=addedTime;
	}
	public Long getAddedTime()
	{
		return addedTime;
	}
	public void setModifiedTime(Long modifiedTime)
	{
		this.modifiedTime=modifiedTime;
	}
	public Long getModifiedTime()
	{
		return modifiedTime;
	}
	/**
	 * Self-reference to the parent comment in the same post, set by updateRelations.
	 */
	public void setPostIdParentCommentIdBean(Comment postIdParentCommentIdBean)
	{
		this.postIdParentCommentIdBean = postIdParentCommentIdBean;
	}
	public Comment getPostIdParentCommentIdBean()
	{
		return postIdParentCommentIdBean;
	}
	public void setPostIdBean(Post postIdBean)
	{
		this.postIdBean = postIdBean;
	}
	public Post getPostIdBean()
	{
		return postIdBean;
	}
	public void setAddedUserBean(MyUsers addedUserBean)
	{
		this.addedUserBean = addedUserBean;
	}
	public MyUsers getAddedUserBean()
	{
		return addedUserBean;
	}
	
	/**
	 * Combines the two equality predicates with commons-collections allPredicate, so an object
	 * passes only when both its postId and its commentId match.
	 */
	public static Predicate getPKPredicate(Long postId, Long commentId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{postIdEqual(postId) , commentIdEqual(commentId)});
	}

	

	/**
	 * Copies all nine columns from a persistence Row by column name. A null row leaves the object
	 * unchanged. A row from another table throws IllegalArgumentException before any field is
	 * touched. Each value is cast to the field's type, so a column holding another type fails with
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setPostId((Long)row.get("POST_ID"));		setCommentId((Long)row.get("COMMENT_ID"));		setParentCommentId((Long)row.get("PARENT_COMMENT_ID"));		setContent((String)row.get("CONTENT"));		setReplyCount((Integer)row.get("REPLY_COUNT"));		setLevel((Integer)row.get("LEVEL"));		setAddedUser((Long)row.get("ADDED_USER"));		setAddedTime((Long)row.get("ADDED_TIME"));		setModifiedTime((Long)row.get("MODIFIED_TIME"));	}

	/**
	 * Fills fields from an EntityRow by position: 0 POST_ID, 1 COMMENT_ID, 2 PARENT_COMMENT_ID, 3
	 * CONTENT, 4 REPLY_COUNT, 5 LEVEL, 6 ADDED_USER, 7 ADDED_TIME, 8 MODIFIED_TIME. This is the
	 * same order as get and toString. A null row is ignored and a row from another table throws
	 * IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all nine are set in one pass. Otherwise only the present
		// positions are assigned, so a partial row holding just index 3 changes content and keeps
		// every other field.
		if(row.allColumnValuesPresent())
		{
						setPostId((Long)row.get(0));			setCommentId((Long)row.get(1));			setParentCommentId((Long)row.get(2));			setContent((String)row.get(3));			setReplyCount((Integer)row.get(4));			setLevel((Integer)row.get(5));			setAddedUser((Long)row.get(6));			setAddedTime((Long)row.get(7));			setModifiedTime((Long)row.get(8));					}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setPostId((Long)row.get(0));			}
			if(row.isColumnValuePresent(1))
			{
				setCommentId((Long)row.get(1));			}
			if(row.isColumnValuePresent(2))
			{
				setParentCommentId((Long)row.get(2));			}
			if(row.isColumnValuePresent(3))
			{
				setContent((String)row.get(3));			}
			if(row.isColumnValuePresent(4))
			{
				setReplyCount((Integer)row.get(4));			}
			if(row.isColumnValuePresent(5))
			{
				setLevel((Integer)row.get(5));			}
			if(row.isColumnValuePresent(6))
			{
				setAddedUser((Long)row.get(6));			}
			if(row.isColumnValuePresent(7))
			{
				setAddedTime((Long)row.get(7));			}
			if(row.isColumnValuePresent(8))
			{
				setModifiedTime((Long)row.get(8));			}
					}
	}


	/**
	 * Resolves three foreign keys against parentDataSet and records each link both on this object
	 * and in the data set's relation index. A lookup is skipped when its key values are null. A
	 * lookup that finds nothing leaves the existing linked bean as it was. parentDataSet must be
	 * non-null whenever the key values are present.
	 */
	public void updateRelations()
	{
		// The parent comment is the one in the same post whose COMMENT_ID equals this
		// parentCommentId. For example, postId 3 and parentCommentId 7 look up key [3,7]. Since
		// both POST_ID and COMMENT_ID are in pkColumns, the lookup goes through CommentEntityKey.
		Comment commentFk1Entity = null;		if(postId != null && parentCommentId != null )		{			if(isPrimaryKey("POST_ID","COMMENT_ID"))			{				CommentEntityKey key = new CommentEntityKey(postId,parentCommentId);				commentFk1Entity = (Comment) parentDataSet.getEntity(getTableNameInDataBase(), key);			}			else			{				BeanPredicate commentFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{postIdEqual(postId), commentIdEqual(parentCommentId)});				commentFk1Entity = (Comment) parentDataSet.getEntity(commentFk1Predicate);			}		}		if(commentFk1Entity != null)		{			setPostIdParentCommentIdBean(commentFk1Entity);			parentDataSet.updateRelationIndex(commentFk1Entity,this,"POST_ID","PARENT_COMMENT_ID");		}
		// Links the post by this comment's postId. The lookup uses Post's key when Post reports
		// POST_ID as a key column and a Post predicate otherwise.
		Post commentFk2Entity = null;		if(postId != null )		{			if(Post.isPrimaryKey("POST_ID"))			{				Post.PostEntityKey key = new Post.PostEntityKey(postId);				commentFk2Entity = (Post) parentDataSet.getEntity("Post", key);			}			else			{				BeanPredicate commentFk2Predicate = Post.postIdEqual(postId);				commentFk2Entity = (Post) parentDataSet.getEntity(commentFk2Predicate);			}		}		if(commentFk2Entity != null)		{			setPostIdBean(commentFk2Entity);			parentDataSet.updateRelationIndex(commentFk2Entity,this,"POST_ID");		}
		// Links the adding user by matching ADDED_USER against the MyUsers USER_ID column, by key
		// or by predicate depending on MyUsers.isPrimaryKey.
		MyUsers commentFk3Entity = null;		if(addedUser != null )		{			if(MyUsers.isPrimaryKey("USER_ID"))			{				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(addedUser);				commentFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);			}			else			{				BeanPredicate commentFk3Predicate = MyUsers.userIdEqual(addedUser);				commentFk3Entity = (MyUsers) parentDataSet.getEntity(commentFk3Predicate);			}		}		if(commentFk3Entity != null)		{			setAddedUserBean(commentFk3Entity);			parentDataSet.updateRelationIndex(commentFk3Entity,this,"ADDED_USER");		}	}

	/**
	 * Tests one condition on one column against the current value. The column name picks the
	 * field, then the operator code picks the BeanPredicateUtil test: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. For CONTENT there are
	 * also 10 starts with, 11 ends with, 12 contains and 13 not contains. Ordering and string
	 * tests cast value to the column's type and the in tests cast it to Collection, so a
	 * mismatched value throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{		if("POST_ID".equals(columnName))		{			switch(operator)			{				case 0 :					return BeanPredicateUtil.equal(getPostId(), value);				case 1 :					return BeanPredicateUtil.notEqual(getPostId(), value);				case 4 :					return BeanPredicateUtil.greaterThanOrEqual(getPostId(), (Long)value);				case 5 :					return BeanPredicateUtil.greaterThan(getPostId(), (Long)value);				case 6 :					return BeanPredicateUtil.lessThanOrEqual(getPostId(), (Long)value);				case 7 :					return BeanPredicateUtil.lessThan(getPostId(), (Long)value);				case 8 :					return BeanPredicateUtil.in(getPostId(), (Collection)value);				case 9 :					return BeanPredicateUtil.notIn(getPostId(), (Collection)value);			}		}		else if("COMMENT_ID".equals(columnName))		{			switch(operator)			{				case 0 :					return BeanPredicateUtil.equal(getCommentId(), value);				case 1 :					return BeanPredicateUtil.notEqual(getCommentId(), value);				case 4 :					return BeanPredicateUtil.greaterThanOrEqual(getCommentId(), (Long)value);				case 5 :					return BeanPredicateUtil.greaterThan(getCommentId(), (Long)value);				case 6 :					return BeanPredicateUtil.lessThanOrEqual(getCommentId(), (Long)value);				case 7 :					return BeanPredicateUtil.lessThan(getCommentId(), (Long)value);				case 8 :					return BeanPredicateUtil.in(getCommentId(), (Collection)value);				case 9 :					return BeanPredicateUtil.notIn(getCommentId(), (Collection)value);			}		}		else if("PARENT_COMMENT_ID".equals(columnName))		{			switch(operator)			{				case 0 :					return BeanPredicateUtil.equal(getParentCommentId(), value);				case 1 :					return BeanPredicateUtil.notEqual(getParentCommentId(), value);				case 4 :					return BeanPredicateUtil.greaterThanOrEqual(getParentCommentId(), (Long)value);				case 5 :					return BeanPredicateUtil.greaterThan(getParentCommentId(), (Long)value);				case 6 :					return BeanPredicateUtil.lessThanOrEqual(getParentCommentId(), (Long)value);				case 7 :					return BeanPredicateUtil.lessThan(getParentCommentId(), (Long)value);				case 8 :					return BeanPredicateUtil.in(getParentCommentId(), (Collection)value);				case 9 :					return BeanPredicateUtil.notIn(getParentCommentId(), (Collection)value);			}		}		else if("CONTENT".equals(columnName))		{			switch(operator)			{				case 0 :					return BeanPredicateUtil.equal(getContent(), value);				case 1 :					return BeanPredicateUtil.notEqual(getContent(), value);				case 4 :					return BeanPredicateUtil.greaterThanOrEqual(getContent(), (String)value);				case 5 :					return BeanPredicateUtil.greaterThan(getContent(), (String)value);				case 6 :					return BeanPredicateUtil.lessThanOrEqual(getContent(), (String)value);				case 7 :					return BeanPredicateUtil.lessThan(getContent(), (String)value);				case 8 :					return BeanPredicateUtil.in(getContent(), (Collection)value);				case 9 :					return BeanPredicateUtil.notIn(getContent(), (Collection)value);				case 10 :					return BeanPredicateUtil.startsWith(getContent(), (String)value);				case 11 :					return BeanPredicateUtil.endsWith(getContent(), (String)value);				case 12 :					return BeanPredicateUtil.contains(getContent(), (String)value);				case 13 :					return BeanPredicateUtil.notContains(getContent(), (String)value);			}		}		else if("REPLY_COUNT".equals(columnName))		{			switch(operator)			{				case 0 :					return BeanPredicateUtil.equal(getReplyCount(), value);				case 1 :					return BeanPredicateUtil.notEqual(getReplyCount(), value);				case 4 :					return BeanPredicateUtil.greaterThanOrEqual(getReplyCount(), (Integer)value);				case 5 :					return BeanPredicateUtil.greaterThan(getReplyCount(), (Integer)value);				case 6 :					return BeanPredicateUtil.lessThanOrEqual(getReplyCount(), (Integer)value);				case 7 :					return BeanPredicateUtil.lessThan(getReplyCount(), (Integer)value);				case 8 :					return BeanPredicateUtil.in(getReplyCount(), (Collection)value);				case 9 :					return BeanPredicateUtil.notIn(getReplyCount(), (Collection)value);			}		}		else if("LEVEL".equals(columnName))		{			switch(operator)			{				case 0 :					return BeanPredicateUtil.equal(getLevel(), value);				case 1 :					return BeanPredicateUtil.notEqual(getLevel(), value);				case 4 :					return BeanPredicateUtil.greaterThanOrEqual(getLevel(), (Integer)value);				case 5 :					return BeanPredicateUtil.greaterThan(getLevel(), (Integer)value);				case 6 :					return BeanPredicateUtil.lessThanOrEqual(getLevel(), (Integer)value);				case 7 :					return BeanPredicateUtil.lessThan(getLevel(), (Integer)value);				case 8 :					return BeanPredicateUtil.in(getLevel(), (Collection)value);				case 9 :					return BeanPredicateUtil.notIn(getLevel(), (Collection)value);			}		}		else if("ADDED_USER".equals(columnName))		{			switch(operator)			{				case 0 :					return BeanPredicateUtil.equal(getAddedUser(), value);				case 1 :					return BeanPredicateUtil.notEqual(getAddedUser(), value);				case 4 :					return BeanPredicateUtil.greaterThanOrEqual(getAddedUser(), (Long)value);				case 5 :					return BeanPredicateUtil.greaterThan(getAddedUser(), (Long)value);				case 6 :					return BeanPredicateUtil.lessThanOrEqual(getAddedUser(), (Long)value);				case 7 :					return BeanPredicateUtil.lessThan(getAddedUser(), (Long)value);				case 8 :					return BeanPredicateUtil.in(getAddedUser(), (Collection)value);				case 9 :					return BeanPredicateUtil.notIn(getAddedUser(), (Collection)value);			}		}		else if("ADDED_TIME".equals(columnName))		{			switch(operator)			{				case 0 :					return BeanPredicateUtil.equal(getAddedTime(), value);				case 1 :					return BeanPredicateUtil.notEqual(getAddedTime(), value);				case 4 :					return BeanPredicateUtil.greaterThanOrEqual(getAddedTime(), (Long)value);				case 5 :					return BeanPredicateUtil.greaterThan(getAddedTime(), (Long)value);				case 6 :					return BeanPredicateUtil.lessThanOrEqual(getAddedTime(), (Long)value);				case 7 :					return BeanPredicateUtil.lessThan(getAddedTime(), (Long)value);				case 8 :					return BeanPredicateUtil.in(getAddedTime(), (Collection)value);				case 9 :					return BeanPredicateUtil.notIn(getAddedTime(), (Collection)value);			}		}		else if("MODIFIED_TIME".equals(columnName))		{			switch(operator)			{				case 0 :					return BeanPredicateUtil.equal(getModifiedTime(), value);				case 1 :					return BeanPredicateUtil.notEqual(getModifiedTime(), value);				case 4 :					return BeanPredicateUtil.greaterThanOrEqual(getModifiedTime(), (Long)value);				case 5 :					return BeanPredicateUtil.greaterThan(getModifiedTime(), (Long)value);				case 6 :					return BeanPredicateUtil.lessThanOrEqual(getModifiedTime(), (Long)value);				case 7 :					return BeanPredicateUtil.lessThan(getModifiedTime(), (Long)value);				case 8 :					return BeanPredicateUtil.in(getModifiedTime(), (Collection)value);				case 9 :					return BeanPredicateUtil.notIn(getModifiedTime(), (Collection)value);			}		}
		// Reached for an unknown column name or for an operator code with no case for that column,
		// such as 2 or 3 on any column, or 10 on POST_ID. The answer is then false rather than an
		// error.
		return false;	}
	
	/**
	 * Compares only postId and commentId, each null-safely: two nulls match, while a null and a
	 * value do not. Content, counts and times play no part.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Comment) )
		{
			return false;
		}
		Comment passedComment = (Comment)object;
		boolean isPassedPostIdNull = passedComment.getPostId() == null;
		boolean isThisPostIdNull = this.postId == null;
		if( !isPassedPostIdNull && !isThisPostIdNull)
		{
			if( passedComment.getPostId().equals(this.postId) == false )
			{
				return false;
			}
		}
		else if( isPassedPostIdNull != isThisPostIdNull )
		{
			return false;
		}
		
		boolean isPassedCommentIdNull = passedComment.getCommentId() == null;
		boolean isThisCommentIdNull = this.commentId == null;
		if( !isPassedCommentIdNull && !isThisCommentIdNull)
		{
			if( passedComment.getCommentId().equals(this.commentId) == false )
			{
				return false;
			}
		}
		else if( isPassedCommentIdNull != isThisCommentIdNull )
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Computes the hash on the first call as -1 plus the hashes of the non-null ids, then caches
	 * it. postId 5 and commentId 7 give -1 + 5 + 7 = 11, the same value as a CommentEntityKey for
	 * those ids. With both ids null the result stays -1.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.postId != null)
			{
				this.hashCode += this.postId.hashCode(); 
			}
			
			if(this.commentId != null)
			{
				this.hashCode += this.commentId.hashCode(); 
			}
			
		}
		return this.hashCode;
	}

	/**
	 * Lists all nine columns as Comment={POST_ID=3,COMMENT_ID=10,...}, with absent values printed
	 * as null; the linked beans are left out.
	 */
	public String toString()
	{
		String equal = "=",comma =",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase())
			.append(equal)
			.append("{")
			.append("POST_ID")		.append(equal)	.append(getPostId())	.append(comma)			.append("COMMENT_ID")		.append(equal)	.append(getCommentId())	.append(comma)			.append("PARENT_COMMENT_ID")		.append(equal)	.append(getParentCommentId())	.append(comma)			.append("CONTENT")		.append(equal)	.append(getContent())	.append(comma)			.append("REPLY_COUNT")		.append(equal)	.append(getReplyCount())	.append(comma)			.append("LEVEL")		.append(equal)	.append(getLevel())	.append(comma)			.append("ADDED_USER")		.append(equal)	.append(getAddedUser())	.append(comma)			.append("ADDED_TIME")		.append(equal)	.append(getAddedTime())	.append(comma)			.append("MODIFIED_TIME")		.append(equal)	.append(getModifiedTime())				.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in a fixed order that readExternal repeats. Reordering one side
		// without the other shifts every later field.
		if(postId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(postId);
		}
		if(commentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(commentId);
		}
		if(parentCommentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(parentCommentId);
		}
		if(content == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF stores the string as modified UTF-8 with a two-byte length, so content
			// whose encoded form exceeds 65535 bytes throws UTFDataFormatException.
			out.writeUTF(content);
		}
		if(replyCount == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(replyCount);
		}
		if(level == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(level);
		}
		if(addedUser == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(addedUser);
		}
		if(addedTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(addedTime);
		}
		if(modifiedTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedTime);
		}
	}

	/**
	 * Reads the markers and values in the order writeExternal wrote them. A 'p' marker leaves the
	 * field untouched, which is null on an instance made by the no-arg constructor; any other
	 * marker byte is read as a present value. The cached hash, parentDataSet and linked beans are
	 * not restored, so set the data set and call updateRelations after reading.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() == 'p')
		{
		}
		else
		{
			postId = in.readLong();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			commentId = in.readLong();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			parentCommentId = in.readLong();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			content = in.readUTF();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			replyCount = in.readInt();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			level = in.readInt();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			addedUser = in.readLong();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			addedTime = in.readLong();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			modifiedTime = in.readLong();
		}
	}	



	/**
	 * Each factory wraps the table name, the column name, the value and the operator code that
	 * evaluate dispatches on; here it is 0, equality on POST_ID.
	 */
	public static BeanPredicate postIdEqual(Long postId)
	{
		return new BeanPredicate("Comment", "POST_ID",postId,0);
	}

	public static BeanPredicate postIdGreaterThanOrEqual(Long postId)
	{
		return new BeanPredicate("Comment", "POST_ID",postId,4);
	}

	public static BeanPredicate postIdGreaterThan(Long postId)
	{
		return new BeanPredicate("Comment", "POST_ID",postId,5);
	}

	/**
	 * The In and NotIn factories take a List, which matches evaluate's cast of the value to
	 * Collection for codes 8 and 9.
	 */
	public static BeanPredicate postIdIn(List<Long> postId)
	{
		return new BeanPredicate("Comment", "POST_ID",postId,8);
	}

	public static BeanPredicate postIdLessThanOrEqual(Long postId)
	{
		return new BeanPredicate("Comment", "POST_ID",postId,6);
	}

	public static BeanPredicate postIdLessThan(Long postId)
	{
		return new BeanPredicate("Comment", "POST_ID",postId,7);
	}

	public static BeanPredicate postIdNotEqual(Long postId)
	{
		return new BeanPredicate("Comment", "POST_ID",postId,1);
	}

	public static BeanPredicate postIdNotIn(List<Long> postId)
	{
		return new BeanPredicate("Comment", "POST_ID",postId,9);
	}

	public static BeanPredicate commentIdEqual(Long commentId)
	{
		return new BeanPredicate("Comment", "COMMENT_ID",commentId,0);
	}

	public static BeanPredicate commentIdGreaterThanOrEqual(Long commentId)
	{
		return new BeanPredicate("Comment", "COMMENT_ID",commentId,4);
	}

	public static BeanPredicate commentIdGreaterThan(Long commentId)
	{
		return new BeanPredicate("Comment", "COMMENT_ID",commentId,5);
	}

	public static BeanPredicate commentIdIn(List<Long> commentId)
	{
		return new BeanPredicate("Comment", "COMMENT_ID",commentId,8);
	}

	public static BeanPredicate commentIdLessThanOrEqual(Long commentId)
	{
		return new BeanPredicate("Comment", "COMMENT_ID",commentId,6);
	}

	public static BeanPredicate commentIdLessThan(Long commentId)
	{
		return new BeanPredicate("Comment", "COMMENT_ID",commentId,7);
	}

	public static BeanPredicate commentIdNotEqual(Long commentId)
	{
		return new BeanPredicate("Comment", "COMMENT_ID",commentId,1);
	}

	public static BeanPredicate commentIdNotIn(List<Long> commentId)
	{
		return new BeanPredicate("Comment", "COMMENT_ID",commentId,9);
	}

	public static BeanPredicate parentCommentIdEqual(Long parentCommentId)
	{
		return new BeanPredicate("Comment", "PARENT_COMMENT_ID",parentCommentId,0);
	}

	public static BeanPredicate parentCommentIdGreaterThanOrEqual(Long parentCommentId)
	{
		return new BeanPredicate("Comment", "PARENT_COMMENT_ID",parentCommentId,4);
	}

	public static BeanPredicate parentCommentIdGreaterThan(Long parentCommentId)
	{
		return new BeanPredicate("Comment", "PARENT_COMMENT_ID",parentCommentId,5);
	}

	public static BeanPredicate parentCommentIdIn(List<Long> parentCommentId)
	{
		return new BeanPredicate("Comment", "PARENT_COMMENT_ID",parentCommentId,8);
	}

	public static BeanPredicate parentCommentIdLessThanOrEqual(Long parentCommentId)
	{
		return new BeanPredicate("Comment", "PARENT_COMMENT_ID",parentCommentId,6);
	}

	public static BeanPredicate parentCommentIdLessThan(Long parentCommentId)
	{
		return new BeanPredicate("Comment", "PARENT_COMMENT_ID",parentCommentId,7);
	}

	public static BeanPredicate parentCommentIdNotEqual(Long parentCommentId)
	{
		return new BeanPredicate("Comment", "PARENT_COMMENT_ID",parentCommentId,1);
	}

	public static BeanPredicate parentCommentIdNotIn(List<Long> parentCommentId)
	{
		return new BeanPredicate("Comment", "PARENT_COMMENT_ID",parentCommentId,9);
	}

	/**
	 * Only CONTENT gets the string operators 10 to 13, and evaluate handles those codes only for
	 * this column.
	 */
	public static BeanPredicate contentContains(String content)
	{
		return new BeanPredicate("Comment", "CONTENT",content,12);
	}

	public static BeanPredicate contentEndsWith(String content)
	{
		return new BeanPredicate("Comment", "CONTENT",content,11);
	}

	public static BeanPredicate contentNotContains(String content)
	{
		return new BeanPredicate("Comment", "CONTENT",content,13);
	}

	public static BeanPredicate contentStartsWith(String content)
	{
		return new BeanPredicate("Comment", "CONTENT",content,10);
	}

	public static BeanPredicate contentEqual(String content)
	{
		return new BeanPredicate("Comment", "CONTENT",content,0);
	}

	public static BeanPredicate contentIn(List<String> content)
	{
		return new BeanPredicate("Comment", "CONTENT",content,8);
	}

	public static BeanPredicate contentNotEqual(String content)
	{
		return new BeanPredicate("Comment", "CONTENT",content,1);
	}

	public static BeanPredicate contentNotIn(List<String> content)
	{
		return new BeanPredicate("Comment", "CONTENT",content,9);
	}

	/**
	 * The REPLY_COUNT and LEVEL factories take Integer, the type evaluate casts to for their
	 * ordering tests, while the id and time columns use Long.
	 */
	public static BeanPredicate replyCountEqual(Integer replyCount)
	{
		return new BeanPredicate("Comment", "REPLY_COUNT",replyCount,0);
	}

	public static BeanPredicate replyCountGreaterThanOrEqual(Integer replyCount)
	{
		return new BeanPredicate("Comment", "REPLY_COUNT",replyCount,4);
	}

	public static BeanPredicate replyCountGreaterThan(Integer replyCount)
	{
		return new BeanPredicate("Comment", "REPLY_COUNT",replyCount,5);
	}

	public static BeanPredicate replyCountIn(List<Integer> replyCount)
	{
		return new BeanPredicate("Comment", "REPLY_COUNT",replyCount,8);
	}

	public static BeanPredicate replyCountLessThanOrEqual(Integer replyCount)
	{
		return new BeanPredicate("Comment", "REPLY_COUNT",replyCount,6);
	}

	public static BeanPredicate replyCountLessThan(Integer replyCount)
	{
		return new BeanPredicate("Comment", "REPLY_COUNT",replyCount,7);
	}

	public static BeanPredicate replyCountNotEqual(Integer replyCount)
	{
		return new BeanPredicate("Comment", "REPLY_COUNT",replyCount,1);
	}

	public static BeanPredicate replyCountNotIn(List<Integer> replyCount)
	{
		return new BeanPredicate("Comment", "REPLY_COUNT",replyCount,9);
	}

	public static BeanPredicate levelEqual(Integer level)
	{
		return new BeanPredicate("Comment", "LEVEL",level,0);
	}

	public static BeanPredicate levelGreaterThanOrEqual(Integer level)
	{
		return new BeanPredicate("Comment", "LEVEL",level,4);
	}

	public static BeanPredicate levelGreaterThan(Integer level)
	{
		return new BeanPredicate("Comment", "LEVEL",level,5);
	}

	public static BeanPredicate levelIn(List<Integer> level)
	{
		return new BeanPredicate("Comment", "LEVEL",level,8);
	}

	public static BeanPredicate levelLessThanOrEqual(Integer level)
	{
		return new BeanPredicate("Comment", "LEVEL",level,6);
	}

	public static BeanPredicate levelLessThan(Integer level)
	{
		return new BeanPredicate("Comment", "LEVEL",level,7);
	}

	public static BeanPredicate levelNotEqual(Integer level)
	{
		return new BeanPredicate("Comment", "LEVEL",level,1);
	}

	public static BeanPredicate levelNotIn(List<Integer> level)
	{
		return new BeanPredicate("Comment", "LEVEL",level,9);
	}

	public static BeanPredicate addedUserEqual(Long addedUser)
	{
		return new BeanPredicate("Comment", "ADDED_USER",addedUser,0);
	}

	public static BeanPredicate addedUserGreaterThanOrEqual(Long addedUser)
	{
		return new BeanPredicate("Comment", "ADDED_USER",addedUser,4);
	}

	public static BeanPredicate addedUserGreaterThan(Long addedUser)
	{
		return new BeanPredicate("Comment", "ADDED_USER",addedUser,5);
	}

	public static BeanPredicate addedUserIn(List<Long> addedUser)
	{
		return new BeanPredicate("Comment", "ADDED_USER",addedUser,8);
	}

	public static BeanPredicate addedUserLessThanOrEqual(Long addedUser)
	{
		return new BeanPredicate("Comment", "ADDED_USER",addedUser,6);
	}

	public static BeanPredicate addedUserLessThan(Long addedUser)
	{
		return new BeanPredicate("Comment", "ADDED_USER",addedUser,7);
	}

	public static BeanPredicate addedUserNotEqual(Long addedUser)
	{
		return new BeanPredicate("Comment", "ADDED_USER",addedUser,1);
	}

	public static BeanPredicate addedUserNotIn(List<Long> addedUser)
	{
		return new BeanPredicate("Comment", "ADDED_USER",addedUser,9);
	}

	public static BeanPredicate addedTimeEqual(Long addedTime)
	{
		return new BeanPredicate("Comment", "ADDED_TIME",addedTime,0);
	}

	public static BeanPredicate addedTimeGreaterThanOrEqual(Long addedTime)
	{
		return new BeanPredicate("Comment", "ADDED_TIME",addedTime,4);
	}

	public static BeanPredicate addedTimeGreaterThan(Long addedTime)
	{
		return new BeanPredicate("Comment", "ADDED_TIME",addedTime,5);
	}

	public static BeanPredicate addedTimeIn(List<Long> addedTime)
	{
		return new BeanPredicate("Comment", "ADDED_TIME",addedTime,8);
	}

	public static BeanPredicate addedTimeLessThanOrEqual(Long addedTime)
	{
		return new BeanPredicate("Comment", "ADDED_TIME",addedTime,6);
	}

	public static BeanPredicate addedTimeLessThan(Long addedTime)
	{
		return new BeanPredicate("Comment", "ADDED_TIME",addedTime,7);
	}

	public static BeanPredicate addedTimeNotEqual(Long addedTime)
	{
		return new BeanPredicate("Comment", "ADDED_TIME",addedTime,1);
	}

	public static BeanPredicate addedTimeNotIn(List<Long> addedTime)
	{
		return new BeanPredicate("Comment", "ADDED_TIME",addedTime,9);
	}

	public static BeanPredicate modifiedTimeEqual(Long modifiedTime)
	{
		return new BeanPredicate("Comment", "MODIFIED_TIME",modifiedTime,0);
	}

	public static BeanPredicate modifiedTimeGreaterThanOrEqual(Long modifiedTime)
	{
		return new BeanPredicate("Comment", "MODIFIED_TIME",modifiedTime,4);
	}

	public static BeanPredicate modifiedTimeGreaterThan(Long modifiedTime)
	{
		return new BeanPredicate("Comment", "MODIFIED_TIME",modifiedTime,5);
	}

	public static BeanPredicate modifiedTimeIn(List<Long> modifiedTime)
	{
		return new BeanPredicate("Comment", "MODIFIED_TIME",modifiedTime,8);
	}

	public static BeanPredicate modifiedTimeLessThanOrEqual(Long modifiedTime)
	{
		return new BeanPredicate("Comment", "MODIFIED_TIME",modifiedTime,6);
	}

	public static BeanPredicate modifiedTimeLessThan(Long modifiedTime)
	{
		return new BeanPredicate("Comment", "MODIFIED_TIME",modifiedTime,7);
	}

	public static BeanPredicate modifiedTimeNotEqual(Long modifiedTime)
	{
		return new BeanPredicate("Comment", "MODIFIED_TIME",modifiedTime,1);
	}

	public static BeanPredicate modifiedTimeNotIn(List<Long> modifiedTime)
	{
		return new BeanPredicate("Comment", "MODIFIED_TIME",modifiedTime,9);
	}
	
	/**
	 * Self-join of Comment to Comment that pairs the base row's POST_ID and COMMENT_ID with the
	 * referencing row's POST_ID and PARENT_COMMENT_ID. The base side is the parent and the
	 * referencing side holds its replies, the same pairing updateRelations matches.
	 */
	public static Join getPostIdParentCommentIdJoin(int joinType)
	{
		String baseColumns[] = {"POST_ID","COMMENT_ID"};
		String refColumns[]  = {"POST_ID","PARENT_COMMENT_ID"};
		return new Join("Comment", "Comment",baseColumns, refColumns, joinType);
	}
		/**
		 * Swaps the sides: the reply's POST_ID and PARENT_COMMENT_ID become the base columns and
		 * the parent's key columns become the referenced ones.
		 */
		public static Join getReversedPostIdParentCommentIdJoin(int joinType)
	{
		String refColumns[] = {"POST_ID","COMMENT_ID"};
		String baseColumns[]  = {"POST_ID","PARENT_COMMENT_ID"};
		return new Join("Comment", "Comment",baseColumns, refColumns, joinType);
	}

	/**
	 * Alias variant of the self-join. A null or empty alias yields an unaliased Comment table on
	 * that side.
	 */
	public static Join getPostIdParentCommentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"POST_ID","COMMENT_ID"};
		String refColumns[]  = {"POST_ID","PARENT_COMMENT_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()?new Table("Comment"):new Table("Comment",baseTableAlias));
		Table refTable  = (refTableAlias == null || refTableAlias.isEmpty()?new Table("Comment"):new Table("Comment",refTableAlias));
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
		public static Join getReversedPostIdParentCommentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"POST_ID","PARENT_COMMENT_ID"};
		String refColumns[]  = {"POST_ID","COMMENT_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()?new Table("Comment"):new Table("Comment",baseTableAlias));
		Table refTable  = (refTableAlias == null || refTableAlias.isEmpty()?new Table("Comment"):new Table("Comment",refTableAlias));
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	/**
	 * Post is the base and Comment the referencing table, joined on POST_ID; the Reversed forms
	 * make Comment the base.
	 */
	public static Join getPostIdJoin(int joinType)
	{
		String baseColumns[] = {"POST_ID"};
		String refColumns[]  = {"POST_ID"};
		return new Join("Post", "Comment",baseColumns, refColumns, joinType);
	}
		public static Join getReversedPostIdJoin(int joinType)
	{
		String refColumns[] = {"POST_ID"};
		String baseColumns[]  = {"POST_ID"};
		return new Join("Comment", "Post",baseColumns, refColumns, joinType);
	}

	/**
	 * The same Post-to-Comment join with optional aliases; a null or empty alias leaves that side
	 * unaliased.
	 */
	public static Join getPostIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"POST_ID"};
		String refColumns[]  = {"POST_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()?new Table("Post"):new Table("Post",baseTableAlias));
		Table refTable  = (refTableAlias == null || refTableAlias.isEmpty()?new Table("Comment"):new Table("Comment",refTableAlias));
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
		public static Join getReversedPostIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"POST_ID"};
		String refColumns[]  = {"POST_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()?new Table("Comment"):new Table("Comment",baseTableAlias));
		Table refTable  = (refTableAlias == null || refTableAlias.isEmpty()?new Table("Post"):new Table("Post",refTableAlias));
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	/**
	 * Joins MyUsers.USER_ID as the base to Comment.ADDED_USER, the same link updateRelations
	 * resolves for addedUserBean.
	 */
	public static Join getAddedUserJoin(int joinType)
	{
		String baseColumns[] = {"USER_ID"};
		String refColumns[]  = {"ADDED_USER"};
		return new Join("MyUsers", "Comment",baseColumns, refColumns, joinType);
	}
		public static Join getReversedAddedUserJoin(int joinType)
	{
		String refColumns[] = {"USER_ID"};
		String baseColumns[]  = {"ADDED_USER"};
		return new Join("Comment", "MyUsers",baseColumns, refColumns, joinType);
	}

	public static Join getAddedUserJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"USER_ID"};
		String refColumns[]  = {"ADDED_USER"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()?new Table("MyUsers"):new Table("MyUsers",baseTableAlias));
		Table refTable  = (refTableAlias == null || refTableAlias.isEmpty()?new Table("Comment"):new Table("Comment",refTableAlias));
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
		/**
		 * Comment is the base here, so ADDED_USER sits in the base column list and USER_ID in the
		 * referenced one. Aliases fall back to unaliased tables as in the other builders.
		 */
		public static Join getReversedAddedUserJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"ADDED_USER"};
		String refColumns[]  = {"USER_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()?new Table("Comment"):new Table("Comment",baseTableAlias));
		Table refTable  = (refTableAlias == null || refTableAlias.isEmpty()?new Table("MyUsers"):new Table("MyUsers",refTableAlias));
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
}
