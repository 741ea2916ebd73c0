/*
 * Stores and looks up conversation posts in the Post table and, for posts tied to a form record,
 * in a Record_Post row that links the post id to a form id and record link id. Every public-facing
 * lookup by key accepts only RecordPostKey; any other key, including null, ends in a
 * ConversationException. Creation runs in two steps: a Post row with a fresh id and a zero comment
 * count, then the Record_Post row carrying that id. The bulk methods split their id lists into
 * fixed-size batches and reuse one query object, swapping its criteria on each pass.
 */
package com.zoho.creator.cpaimpl.conversation;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.ConversationException;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaimpl.conversation.util.ConversationEnums;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

class PostProcessor
{
	/**
	 * Holds no per-call state, so the single shared instance can serve every caller.
	 */
	private static final Logger LOGGER=Logger.getLogger(PostProcessor.class.getName());
	private static final PostProcessor INSTANCE=new PostProcessor();

	private PostProcessor()
	{

	}

	static PostProcessor getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Reports whether a Record_Post row exists for the key's form id and record link id, by asking
	 * whether the query returns a first row; the post's content is not read.
	 */
	boolean checkExists(PostKey postKey) throws Exception
	{
		if(postKey instanceof RecordPostKey)
		{
			RecordPostKey recordPostKey=(RecordPostKey)postKey;

			SelectQuery selectQuery=new SelectQueryImpl(Table.getTable("Record_Post"));
			selectQuery.addSelectColumn(Column.getColumn("Record_Post","POST_ID"));

			Criteria formIdCriteria=ZCCriteria.get(Column.getColumn("Record_Post","FORM_ID"),recordPostKey.getFormId(),0);
			Criteria recLinkIdCriteria=ZCCriteria.get(Column.getColumn("Record_Post","RECORD_LINK_ID"),recordPostKey.getRecordLinkId(),0);

			Criteria criteria=formIdCriteria.and(recLinkIdCriteria);
			selectQuery.setCriteria(criteria);

			try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				return zcDataSet.next();
			}
		}

		// Reached for any key that is not a RecordPostKey; a null key also lands here because
		// instanceof is false for null.
		throw new ConversationException(ConversationException.InternalErrorCode.POST_PROCESS_EXCEPTION,"Invalid type of PostKey was provided. Given PostKey :"+postKey);
	}

	/**
	 * Checks only the Post table, so it answers true even for a post that has no Record_Post row.
	 */
	boolean checkExists(Long postId) throws Exception
	{
		SelectQuery selectQuery=new SelectQueryImpl(Table.getTable("Post"));
		selectQuery.addSelectColumn(Column.getColumn("Post","POST_ID"));

		Criteria postIdCriteria=ZCCriteria.get(Column.getColumn("Post","POST_ID"),postId,0);
		selectQuery.setCriteria(postIdCriteria);

		try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			return zcDataSet.next();
		}
	}

	Long createRecordPost(RecordPostKey recordPostKey) throws Exception
	{
		// The Post row goes in first because its generated id is the value written into
		// Record_Post.POST_ID below.
		Long postId=createPost(ConversationEnums.PostType.RECORD_POST);

		LinkedHashSet<Column> columns=new LinkedHashSet<>();
		columns.add(Column.getColumn("Record_Post","POST_ID"));
		columns.add(Column.getColumn("Record_Post","FORM_ID"));
		columns.add(Column.getColumn("Record_Post","RECORD_LINK_ID"));

		// Parameter positions 1 to 3 match the columns' insertion order, which the LinkedHashSet
		// keeps; reordering the adds above would shift the values into the wrong columns.
		try(InsertStatement zcInsertStatement=CreatorDataAccess.getDBAccess().getInsertStatement("Record_Post",columns)) {
			zcInsertStatement.setValue(1,BasicDataType.BIGINT,postId);
			zcInsertStatement.setValue(2,BasicDataType.BIGINT,recordPostKey.getFormId());
			zcInsertStatement.setValue(3,BasicDataType.BIGINT,recordPostKey.getRecordLinkId());
			zcInsertStatement.executeUpdate();

			return postId;
		}
	}

	/**
	 * Returns null, not an exception, when the key is a RecordPostKey but no row matches; only an
	 * unsupported key type throws.
	 */
	Long getPostId(PostKey postKey) throws Exception
	{
		if(postKey instanceof RecordPostKey)
		{
			Long postId=null;
			RecordPostKey recordPostKey=(RecordPostKey)postKey;

			SelectQuery selectQuery=new SelectQueryImpl(Table.getTable("Record_Post"));
			selectQuery.addSelectColumn(Column.getColumn("Record_Post","POST_ID"));

			Criteria formIdCriteria=ZCCriteria.get(Column.getColumn("Record_Post","FORM_ID"),recordPostKey.getFormId(),0);
			Criteria recLinkIdCriteria=ZCCriteria.get(Column.getColumn("Record_Post","RECORD_LINK_ID"),recordPostKey.getRecordLinkId(),0);

			Criteria criteria=formIdCriteria.and(recLinkIdCriteria);
			selectQuery.setCriteria(criteria);

			try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if(zcDataSet.next())
				{
					// Only the first matching row is read; any further rows for the same form and
					// record link id are ignored.
					postId=(Long)zcDataSet.getValue("POST_ID");
				}
				return postId;
			}
		}

		throw new ConversationException(ConversationException.InternalErrorCode.POST_PROCESS_EXCEPTION,"Invalid type of PostKey was provided. Given PostKey :"+postKey);
	}

	/**
	 * Returns null when no Post row has this id. When found, the top-level comment count comes
	 * from a separate query in CommentProcessor, and the key is filled only for record posts.
	 */
	Post getPost(Long postId) throws Exception
	{
		Post post=null;
		SelectQuery selectQuery=new SelectQueryImpl(Table.getTable("Post"));
		selectQuery.addSelectColumn(Column.getColumn("Post","*"));

		Criteria postIdCriteria=ZCCriteria.get(Column.getColumn("Post","POST_ID"),postId,0);
		selectQuery.setCriteria(postIdCriteria);

		try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(zcDataSet.next())
			{
				post=new Post(postId);
				post.setPostType(ConversationEnums.PostType.fromIntValue((Integer)zcDataSet.getValue("POST_TYPE")));
				post.setCommentCount((Integer)zcDataSet.getValue("COMMENT_COUNT"));
				post.setTopLevelCommentCount(CommentProcessor.getInstance().getRootCommentReplyCount(postId));
				if(post.getPostType().equals(ConversationEnums.PostType.RECORD_POST)) {
					// getRecordPostKey returns null when no Record_Post row carries this id, so a
					// record post can come back with a null key.
					post.setPostKey(getRecordPostKey(postId));
				}
			}
			return post;
		}
	}

	void deletePost(Long postId) throws Exception
	{
		DeleteQuery deleteQuery=new DeleteQueryImpl("Post");

		Criteria postIdCriteria=ZCCriteria.get(Column.getColumn("Post","POST_ID"),postId,0);
		deleteQuery.setCriteria(postIdCriteria);

		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}

	/**
	 * Rewrites the caller's map in place: its keys are the record link ids to look up, and each
	 * value becomes that record's comment count for the given form. For example, {5:7, 9:3} where
	 * only record 5 has a post with 2 comments ends as {5:2, 9:0}.
	 */
	void fillCommentCountMapForRecords(Long formId,Map<Long,Integer> recLinkIdVsCommentCountMap) throws Exception
	{
		SelectQuery selectQuery=new SelectQueryImpl(Table.getTable("Post"));

		selectQuery.addSelectColumn(Column.getColumn("Record_Post","RECORD_LINK_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Post","COMMENT_COUNT"));

		Join join=new Join("Post","Record_Post",new String[]{"POST_ID"},new String[]{"POST_ID"},2);
		selectQuery.addJoin(join);

		Criteria formIdCriteria=ZCCriteria.get(Column.getColumn("Record_Post","FORM_ID"),formId,0);

		// Records without a post keep a count of 0
		recLinkIdVsCommentCountMap.replaceAll((k, v) -> 0);
		// The ids are copied into a list because Lists.partition needs a List; the puts below only
		// overwrite existing keys, as every returned id comes from a batch.
		List<Long> recLinkIds=new ArrayList<>(recLinkIdVsCommentCountMap.keySet());

		// Lists.partition yields views of at most the given size, so with a limit of N a list of
		// 2N+1 ids runs three queries, the last for one id; an empty map runs none and every value
		// stays 0.
		List<List<Long>> batches=Lists.partition(recLinkIds,CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
		for(List<Long> batch : batches)
		{
			Criteria recLinkIddCriteria=ZCCriteria.get(Column.getColumn("Record_Post","RECORD_LINK_ID"),batch.toArray(),8);

			Criteria criteria=formIdCriteria.and(recLinkIddCriteria);
			// setCriteria replaces the previous batch's criteria on the shared query rather than
			// adding to it.
			selectQuery.setCriteria(criteria);

			try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while(zcDataSet.next())
				{
					recLinkIdVsCommentCountMap.put((Long)zcDataSet.getValue("RECORD_LINK_ID"),(Integer)zcDataSet.getValue("COMMENT_COUNT"));
				}
			}
		}
	}

	/**
	 * Adds up COMMENT_COUNT over the given records' posts within one form, one summed query per
	 * batch, collecting the total in a long. An empty list runs no query and returns 0.
	 */
	Long getTotalCommentCountForRecords(Long formId,List<Long> recordLinkIds) throws Exception
	{
		Long totalCommentCount=0L;
		SelectQuery selectQuery=new SelectQueryImpl(Table.getTable("Post"));

		selectQuery.addSelectColumn(Column.getColumn("Post","COMMENT_COUNT").summation());

		Join join=new Join("Post","Record_Post",new String[]{"POST_ID"},new String[]{"POST_ID"},2);
		selectQuery.addJoin(join);

		Criteria formIdCriteria=ZCCriteria.get(Column.getColumn("Record_Post","FORM_ID"),formId,0);

		List<List<Long>> batches=Lists.partition(recordLinkIds,CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
		for(List<Long> batch : batches)
		{
			Criteria recLinkIddCriteria=ZCCriteria.get(Column.getColumn("Record_Post","RECORD_LINK_ID"),batch.toArray(),8);

			Criteria criteria=formIdCriteria.and(recLinkIddCriteria);
			selectQuery.setCriteria(criteria);

			try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if(zcDataSet.next())
				{
					// The sum is null when no post matches the batch
					Integer batchCommentCount=(Integer)zcDataSet.getValue(1);
					if(batchCommentCount!=null)
					{
						// Records without a post contribute nothing, so a batch whose records all
						// lack posts leaves the total unchanged.
						totalCommentCount+=batchCommentCount.longValue();
					}
				}
			}
		}

		return totalCommentCount;
	}

	/**
	 * Deletes Post rows reached through the join to Record_Post, limited to the given form and
	 * record link ids; an empty list issues no delete.
	 */
	void deletePostsForRecords(Long formId,List<Long> recordLinkIds) throws Exception
	{
		DeleteQuery deleteQuery=new DeleteQueryImpl("Post");
		Join join=new Join("Post","Record_Post",new String[]{"POST_ID"},new String[]{"POST_ID"},2);
		deleteQuery.addJoin(join);

		Criteria formIdCriteria=ZCCriteria.get(Column.getColumn("Record_Post","FORM_ID"),formId,0);

		List<List<Long>> batches=Lists.partition(recordLinkIds,CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
		for(List<Long> batch : batches)
		{
			Criteria recLinkIdCriteria=ZCCriteria.get(Column.getColumn("Record_Post","RECORD_LINK_ID"),batch.toArray(),8);

			Criteria criteria=formIdCriteria.and(recLinkIdCriteria);
			deleteQuery.setCriteria(criteria);

			CreatorDataAccess.getDBAccess().delete(deleteQuery);
		}

	}

	/**
	 * Same batched delete as for records but keyed only by form id, so every record post under
	 * each listed form is removed.
	 */
	void deletePostsForForms(List<Long> formIds) throws Exception
	{
		DeleteQuery deleteQuery=new DeleteQueryImpl("Post");
		Join join=new Join("Post","Record_Post",new String[]{"POST_ID"},new String[]{"POST_ID"},2);
		deleteQuery.addJoin(join);

		List<List<Long>> batches=Lists.partition(formIds,CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
		for(List<Long> batch : batches)
		{
			Criteria formIdCriteria=ZCCriteria.get(Column.getColumn("Record_Post","FORM_ID"),batch.toArray(),8);

			deleteQuery.setCriteria(formIdCriteria);

			CreatorDataAccess.getDBAccess().delete(deleteQuery);
		}
	}

	/**
	 * Reverse lookup from a post id to its form id and record link id; returns null when no
	 * Record_Post row has that post id.
	 */
	RecordPostKey getRecordPostKey(Long postId) throws Exception
	{
		RecordPostKey recordPostKey=null;
		SelectQuery selectQuery=new SelectQueryImpl(Table.getTable("Record_Post"));

		selectQuery.addSelectColumn(Column.getColumn("Record_Post","FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Post","RECORD_LINK_ID"));

		Criteria postIdCriteria=ZCCriteria.get(Column.getColumn("Record_Post","POST_ID"),postId,0);
		selectQuery.setCriteria(postIdCriteria);

		try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(zcDataSet.next())
			{
				recordPostKey=new RecordPostKey((Long)zcDataSet.getValue("FORM_ID"),(Long)zcDataSet.getValue("RECORD_LINK_ID"));
			}
			return recordPostKey;
		}
	}

	/**
	 * Inserts the bare Post row shared by all post types. The id is produced by CPAUtil from the
	 * Post table's definition before the insert, and the comment count always starts at 0.
	 */
	private Long createPost(ConversationEnums.PostType postType) throws Exception
	{
		TableDefinition postTableDef=MetaDataUtil.getTableDefinitionByName("Post");

		Long postId=(Long)CPAUtil.generateUniqueValue(postTableDef,"POST_ID");

		LinkedHashSet<Column> columns=new LinkedHashSet<>();
		columns.add(Column.getColumn("Post","POST_ID"));
		columns.add(Column.getColumn("Post","POST_TYPE"));
		columns.add(Column.getColumn("Post","COMMENT_COUNT"));

		try(InsertStatement zcInsertStatement=CreatorDataAccess.getDBAccess().getInsertStatement("Post",columns)) {
			zcInsertStatement.setValue(1,BasicDataType.BIGINT,postId);
			// The type is stored as its integer value; getPost turns it back with fromIntValue, so
			// the two mappings must stay in step.
			zcInsertStatement.setValue(2,BasicDataType.TINYINT,postType.getIntValue());
			zcInsertStatement.setValue(3,BasicDataType.INTEGER,0);
			zcInsertStatement.executeUpdate();

			return postId;
		}
	}

	/**
	 * Finds a post by its record key through the join instead of by id. Unlike getPost(Long), it
	 * leaves the top-level comment count unset and returns null when nothing matches.
	 */
	private Post getPost(PostKey postKey) throws Exception
	{
		if(postKey instanceof RecordPostKey)
		{
			Post post=null;
			RecordPostKey recordPostKey=(RecordPostKey)postKey;
			SelectQuery selectQuery=new SelectQueryImpl(Table.getTable("Post"));
			selectQuery.addSelectColumn(Column.getColumn("Post","*"));

			Join join=new Join("Post","Record_Post",new String[]{"POST_ID"},new String[]{"POST_ID"},2);
			selectQuery.addJoin(join);

			Criteria formIddCriteria=ZCCriteria.get(Column.getColumn("Record_Post","FORM_ID"),recordPostKey.getFormId(),0);
			Criteria recLinkIddCriteria=ZCCriteria.get(Column.getColumn("Record_Post","RECORD_LINK_ID"),recordPostKey.getRecordLinkId(),0);

			Criteria criteria=formIddCriteria.and(recLinkIddCriteria);
			selectQuery.setCriteria(criteria);

			try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if(zcDataSet.next())
				{
					// The post is built from the given key, and its id is taken from the joined
					// row.
					post=new Post(postKey);
					post.setPostId((Long)zcDataSet.getValue("POST_ID"));
					post.setPostType(ConversationEnums.PostType.fromIntValue((Integer)zcDataSet.getValue("POST_TYPE")));
					post.setCommentCount((Integer)zcDataSet.getValue("COMMENT_COUNT"));
				}
				return post;
			}
		}

		throw new ConversationException(ConversationException.InternalErrorCode.POST_PROCESS_EXCEPTION,"Invalid type of PostKey was provided. Given PostKey :"+postKey);
	}

	/**
	 * Deletes the Post row joined to the key's Record_Post entry; a key that matches nothing
	 * deletes nothing and raises no error.
	 */
	private void deletePost(PostKey postKey) throws Exception
	{
		if(postKey instanceof RecordPostKey)
		{
			RecordPostKey recordPostKey=(RecordPostKey)postKey;
			DeleteQuery deleteQuery=new DeleteQueryImpl("Post");
			Join join=new Join("Post","Record_Post",new String[]{"POST_ID"},new String[]{"POST_ID"},2);
			deleteQuery.addJoin(join);

			Criteria formIddCriteria=ZCCriteria.get(Column.getColumn("Record_Post","FORM_ID"),recordPostKey.getFormId(),0);
			Criteria recLinkIddCriteria=ZCCriteria.get(Column.getColumn("Record_Post","RECORD_LINK_ID"),recordPostKey.getRecordLinkId(),0);

			Criteria criteria=formIddCriteria.and(recLinkIddCriteria);
			deleteQuery.setCriteria(criteria);

			CreatorDataAccess.getDBAccess().delete(deleteQuery);
			// Returning here keeps a successful delete from falling through to the exception
			// below.
			return;
		}

		throw new ConversationException(ConversationException.InternalErrorCode.POST_PROCESS_EXCEPTION,"Invalid type of PostKey was provided. Given PostKey :"+postKey);
	}
}
