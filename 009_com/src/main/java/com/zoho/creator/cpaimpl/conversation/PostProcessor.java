/*
 * Stores and reads conversation posts in two tables: Post holds each post's id, type and comment
 * count, and Record_Post ties a post id to a form id and a record link id. One shared instance,
 * reached through getInstance, builds select, insert and delete queries and runs them through
 * CreatorDataAccess. Creating a record post writes the Post row first and then the Record_Post row
 * under the same generated id. Lookups by record key read Record_Post, while comment counts and
 * bulk deletes join Post to Record_Post on POST_ID. Bulk operations split their id lists into
 * batches so that each IN criterion stays within a fixed size.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.conversation.exception.PostProcessException;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaimpl.conversation.util.ConversationEnums;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Keeps no per-call state beyond its static constants, so the single instance can serve every
 * caller.
 */
class PostProcessor {

    private static final Logger LOGGER = Logger.getLogger(PostProcessor.class.getName());

    /**
     * The only instance; the private constructor stops other code from creating more, so callers
     * go through getInstance.
     */
    private static final PostProcessor INSTANCE = new PostProcessor();

    /**
     * Table and column names shared by every query below; a rename in the schema must be made
     * here.
     */
    private static final String TABLE_POST = "Post";
    private static final String TABLE_RECORD_POST = "Record_Post";
    private static final String COL_POST_ID = "POST_ID";
    private static final String COL_FORM_ID = "FORM_ID";
    private static final String COL_RECORD_LINK_ID = "RECORD_LINK_ID";
    private static final String COL_POST_TYPE = "POST_TYPE";
    private static final String COL_COMMENT_COUNT = "COMMENT_COUNT";

    // Comparison codes for CDACriteria and the join type code
    private static final int EQUAL = 0;
    private static final int IN = 8;
    private static final int INNER_JOIN = 2;

    private PostProcessor() {}

    static PostProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * Answers whether a post exists for a record key by selecting POST_ID from Record_Post where
     * both FORM_ID and RECORD_LINK_ID match.
     */
    boolean checkExists(PostKey postKey) throws Exception {
        if (postKey instanceof RecordPostKey) {
            RecordPostKey recordPostKey = (RecordPostKey) postKey;
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(TABLE_RECORD_POST));
            selectQuery.addSelectColumn(Column.getColumn(TABLE_RECORD_POST, COL_POST_ID));
            Criteria formIdCriteria = CDACriteria.get(Column.getColumn(TABLE_RECORD_POST, COL_FORM_ID), recordPostKey.getFormId(), EQUAL);
            Criteria recLinkIdCriteria = CDACriteria.get(
                    Column.getColumn(TABLE_RECORD_POST, COL_RECORD_LINK_ID),
                    recordPostKey.getRecordLinkId(), EQUAL
            );
            Criteria criteria = formIdCriteria.and(recLinkIdCriteria);
            selectQuery.setCriteria(criteria);

            // The try-with-resources closes the data set on every path; next() is true as soon as
            // one matching row exists, so duplicate rows still give true.
            try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                return zcDataSet.next();
            }
        } else {
            // A null key also lands here, because instanceof is false for null.
            throw new PostProcessException("Invalid type of PostKey was provided : ", postKey);
        }
    }

    /**
     * Checks the Post table directly by id, without looking at Record_Post, so it is true for a
     * post of any type.
     */
    boolean checkExists(Long postId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(TABLE_POST));
        selectQuery.addSelectColumn(Column.getColumn(TABLE_POST, COL_POST_ID));
        Criteria postIdCriteria = CDACriteria.get(Column.getColumn(TABLE_POST, COL_POST_ID), postId, EQUAL);
        selectQuery.setCriteria(postIdCriteria);

        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
            return zcDataSet.next();
        }
    }

    /**
     * Generates the id and inserts the Post row through createPost, then inserts the Record_Post
     * row with that same id, form id and record link id, and returns the id. If the second insert
     * throws, the Post row from the first is already written.
     */
    Long createRecordPost(RecordPostKey recordPostKey) throws Exception {
        Long postId = createPost(ConversationEnums.PostType.RECORD_POST);

        // A LinkedHashSet keeps insertion order, so positions 1, 2 and 3 in the statement line up
        // with POST_ID, FORM_ID and RECORD_LINK_ID.
        LinkedHashSet<Column> columns = new LinkedHashSet<>();
        columns.add(Column.getColumn(TABLE_RECORD_POST, COL_POST_ID));
        columns.add(Column.getColumn(TABLE_RECORD_POST, COL_FORM_ID));
        columns.add(Column.getColumn(TABLE_RECORD_POST, COL_RECORD_LINK_ID));

        try (ZCInsertStatement zcInsertStatement = CreatorDataAccess.getInsertStatement(TABLE_RECORD_POST, columns)) {
            zcInsertStatement.setValue(1, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), postId);
            zcInsertStatement.setValue(2, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), recordPostKey.getFormId());
            zcInsertStatement.setValue(3, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), recordPostKey.getRecordLinkId());
            zcInsertStatement.executeUpdate();
        }

        return postId;
    }

    /**
     * Returns the POST_ID recorded for the form and record link pair, or null when Record_Post has
     * no such row. Any key type other than RecordPostKey, including null, throws
     * PostProcessException.
     */
    Long getPostId(PostKey postKey) throws Exception {
        if (postKey instanceof RecordPostKey) {
            Long postId = null;
            RecordPostKey recordPostKey = (RecordPostKey) postKey;
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(TABLE_RECORD_POST));
            selectQuery.addSelectColumn(Column.getColumn(TABLE_RECORD_POST, COL_POST_ID));
            Criteria formIdCriteria = CDACriteria.get(Column.getColumn(TABLE_RECORD_POST, COL_FORM_ID), recordPostKey.getFormId(), EQUAL);
            Criteria recLinkIdCriteria = CDACriteria.get(
                    Column.getColumn(TABLE_RECORD_POST, COL_RECORD_LINK_ID),
                    recordPostKey.getRecordLinkId(), EQUAL
            );
            Criteria criteria = formIdCriteria.and(recLinkIdCriteria);
            selectQuery.setCriteria(criteria);

            try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                // Only the first row is read; any further matching rows are ignored.
                if (zcDataSet.next()) {
                    postId = (Long) zcDataSet.getValue(COL_POST_ID);
                }
            }

            return postId;
        } else {
            throw new PostProcessException("Invalid type of PostKey was provided : ", postKey);
        }
    }

    /**
     * Loads a post by id, or returns null when no Post row matches. A found post gets its type and
     * comment count from the row, a top-level count from CommentProcessor, and for record posts a
     * second query fills in its record key.
     */
    Post getPost(Long postId) throws Exception {
        Post post = null;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(TABLE_POST));
        selectQuery.addSelectColumn(Column.getColumn(TABLE_POST, "*"));
        Criteria postIdCriteria = CDACriteria.get(Column.getColumn(TABLE_POST, COL_POST_ID), postId, EQUAL);
        selectQuery.setCriteria(postIdCriteria);

        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                post = new Post(postId);
                // The stored type is an integer code that fromIntValue turns back into the enum
                // value createPost wrote.
                post.setPostType(ConversationEnums.PostType.fromIntValue((Integer) zcDataSet.getValue(COL_POST_TYPE)));
                post.setCommentCount((Integer) zcDataSet.getValue(COL_COMMENT_COUNT));
                post.setTopLevelCommentCount(CommentProcessor.getInstance().getRootCommentReplyCount(postId));
                // For other post types the key is left unset.
                if (post.getPostType().equals(ConversationEnums.PostType.RECORD_POST)) {
                    post.setPostKey(getRecordPostKey(postId));
                }
            }
        }

        return post;
    }

    /**
     * Deletes only the Post row with this id; no Record_Post row is touched by this query.
     */
    void deletePost(Long postId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl(TABLE_POST);
        Criteria postIdCriteria = CDACriteria.get(
                Column.getColumn(TABLE_POST, COL_POST_ID),
                postId, EQUAL
        );
        deleteQuery.setCriteria(postIdCriteria);
        CreatorDataAccess.delete(deleteQuery);
    }

    /**
     * Fills the given map in place: each record link id key ends up with the COMMENT_COUNT of its
     * post in this form, or 0 when it has no post. For example {5: 9, 7: null} is reset to {5: 0,
     * 7: 0}; if only record 7 has a post, with count 4, the map ends as {5: 0, 7: 4}.
     */
    void fillCommentCountMapForRecords(Long formId, Map<Long, Integer> recLinkIdVsCommentCountMap) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(TABLE_POST));
        selectQuery.addSelectColumn(Column.getColumn(TABLE_RECORD_POST, COL_RECORD_LINK_ID));
        selectQuery.addSelectColumn(Column.getColumn(TABLE_POST, COL_COMMENT_COUNT));

        Join join = new Join(TABLE_POST, TABLE_RECORD_POST, new String[]{COL_POST_ID}, new String[]{COL_POST_ID}, INNER_JOIN);
        selectQuery.addJoin(join);

        // Criterion on Record_Post table
        Criteria formIdCriteria = CDACriteria.get(Column.getColumn(TABLE_RECORD_POST, COL_FORM_ID), formId, EQUAL);

        // Resetting every value first is what leaves 0 for records with no post, since the inner
        // join returns no row for them.
        recLinkIdVsCommentCountMap.replaceAll((k, v) -> 0);
        // The keys are copied into a list because Lists.partition needs a List; an empty map gives
        // no batches and runs no query.
        List<Long> recLinkIds = new ArrayList<>(recLinkIdVsCommentCountMap.keySet());
        // With a limit of 1000, for example, 2500 ids run as three queries of 1000, 1000 and 500
        // ids.
        List<List<Long>> batches = Lists.partition(recLinkIds, CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
        for (List<Long> batch : batches) {
            Criteria recLinkIddCriteria = CDACriteria.get(
                    Column.getColumn(TABLE_RECORD_POST, COL_RECORD_LINK_ID),
                    batch.toArray(), IN
            );
            Criteria criteria = formIdCriteria.and(recLinkIddCriteria);
            // The same query object is reused, and each batch sets its own combined criteria
            // before it runs.
            selectQuery.setCriteria(criteria);

            try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                while (zcDataSet.next()) {
                    // The IN criterion holds only keys of the map, so this put only replaces
                    // values and never adds new keys.
                    recLinkIdVsCommentCountMap.put(
                            (Long) zcDataSet.getValue(COL_RECORD_LINK_ID),
                            (Integer) zcDataSet.getValue(COL_COMMENT_COUNT)
                    );
                }
            }
        }
    }

    /**
     * Adds up COMMENT_COUNT over the posts of the given records in one form, running one SUM query
     * per batch and adding the batch sums. An empty list runs no query and returns 0.
     */
    Long getTotalCommentCountForRecords(Long formId, List<Long> recordLinkIds) throws Exception {
        long totalCommentCount = 0;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(TABLE_POST));
        // The select holds only the summed column, so each batch yields a single row whose first
        // column is read by index below.
        selectQuery.addSelectColumn(Column.getColumn(TABLE_POST, COL_COMMENT_COUNT).summation());

        Join join = new Join(TABLE_POST, TABLE_RECORD_POST, new String[]{COL_POST_ID}, new String[]{COL_POST_ID}, INNER_JOIN);
        selectQuery.addJoin(join);

        // Criterion on Record_Post table
        Criteria formIdCriteria = CDACriteria.get(Column.getColumn(TABLE_RECORD_POST, COL_FORM_ID), formId, EQUAL);

        List<List<Long>> batches = Lists.partition(recordLinkIds, CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
        for (List<Long> batch : batches) {
            Criteria recLinkIddCriteria = CDACriteria.get(
                    Column.getColumn(TABLE_RECORD_POST, COL_RECORD_LINK_ID),
                    batch.toArray(), IN
            );
            Criteria criteria = formIdCriteria.and(recLinkIddCriteria);
            selectQuery.setCriteria(criteria);

            try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                if (zcDataSet.next()) {
                    Integer batchSum = (Integer) zcDataSet.getValue(1);
                    // SQL SUM over no matching rows gives null, so a batch whose records have no
                    // posts adds nothing rather than failing on unboxing.
                    if (batchSum != null) {
                        totalCommentCount += batchSum;
                    }
                }
            }
        }

        return totalCommentCount;
    }

    /**
     * Deletes the Post rows whose joined Record_Post row has this form id and one of the given
     * record link ids, one delete per batch. An empty list deletes nothing.
     */
    void deletePostsForRecords(Long formId, List<Long> recordLinkIds) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl(TABLE_POST);

        Join join = new Join(TABLE_POST, TABLE_RECORD_POST, new String[]{COL_POST_ID}, new String[]{COL_POST_ID}, INNER_JOIN);
        deleteQuery.addJoin(join);

        // Criterion on Record_Post table
        Criteria formIdCriteria = CDACriteria.get(Column.getColumn(TABLE_RECORD_POST, COL_FORM_ID), formId, EQUAL);

        // Each batch is a separate delete; if one throws, the batches before it stay deleted.
        List<List<Long>> batches = Lists.partition(recordLinkIds, CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
        for (List<Long> batch : batches) {
            Criteria recLinkIdCriteria = CDACriteria.get(
                    Column.getColumn(TABLE_RECORD_POST, COL_RECORD_LINK_ID),
                    batch.toArray(), IN
            );
            Criteria criteria = formIdCriteria.and(recLinkIdCriteria);
            deleteQuery.setCriteria(criteria);

            CreatorDataAccess.delete(deleteQuery);
        }
    }

    /**
     * Deletes every Post row joined to a Record_Post row whose FORM_ID is in the list, batching
     * the form ids the same way as the record ids above.
     */
    void deletePostsForForms(List<Long> formIds) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl(TABLE_POST);

        Join join = new Join(TABLE_POST, TABLE_RECORD_POST, new String[]{COL_POST_ID}, new String[]{COL_POST_ID}, INNER_JOIN);
        deleteQuery.addJoin(join);

        List<List<Long>> batches = Lists.partition(formIds, CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
        for (List<Long> batch : batches) {
            // Criterion on Record_Post table
            Criteria formIdCriteria = CDACriteria.get(
                    Column.getColumn(TABLE_RECORD_POST, COL_FORM_ID),
                    batch.toArray(), IN
            );
            deleteQuery.setCriteria(formIdCriteria);
            CreatorDataAccess.delete(deleteQuery);
        }
    }

    /**
     * Rebuilds the record key for a post from its Record_Post row, or returns null when the id has
     * no such row, as for posts of other types.
     */
    RecordPostKey getRecordPostKey(Long postId) throws Exception {
        RecordPostKey recordPostKey = null;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(TABLE_RECORD_POST));
        selectQuery.addSelectColumn(Column.getColumn(TABLE_RECORD_POST, COL_FORM_ID));
        selectQuery.addSelectColumn(Column.getColumn(TABLE_RECORD_POST, COL_RECORD_LINK_ID));

        Criteria postIdCriteria = CDACriteria.get(
                Column.getColumn(TABLE_RECORD_POST, COL_POST_ID),
                postId, EQUAL
        );
        selectQuery.setCriteria(postIdCriteria);

        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                recordPostKey = new RecordPostKey(
                        (Long) zcDataSet.getValue(COL_FORM_ID),
                        (Long) zcDataSet.getValue(COL_RECORD_LINK_ID)
                );
            }
        }

        return recordPostKey;
    }

    /**
     * Inserts a new Post row of the given type and returns its id. The id is produced by
     * CPAUtil.generateUniqueValue from the Post table definition rather than by the insert itself,
     * so the caller has it in hand for the Record_Post row.
     */
    private Long createPost(ConversationEnums.PostType postType) throws Exception {
        TableDefinition postTableDef = MetaDataUtil.getTableDefinitionByName(TABLE_POST);
        Long postId = (Long) CPAUtil.generateUniqueValue(postTableDef, COL_POST_ID);

        LinkedHashSet<Column> columns = new LinkedHashSet<>();
        columns.add(Column.getColumn(TABLE_POST, COL_POST_ID));
        columns.add(Column.getColumn(TABLE_POST, COL_POST_TYPE));
        columns.add(Column.getColumn(TABLE_POST, COL_COMMENT_COUNT));

        try (ZCInsertStatement zcInsertStatement = CreatorDataAccess.getInsertStatement(TABLE_POST, columns)) {
            // The type is stored as its integer code under TINYINT, and the comment count starts
            // at 0 for every new post.
            zcInsertStatement.setValue(1, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()),
                    postId);
            zcInsertStatement.setValue(2, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.TINYINT.name()),
                    postType.getIntValue());
            zcInsertStatement.setValue(3, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.INTEGER.name()),
                    0);
            zcInsertStatement.executeUpdate();
        }

        return postId;
    }

    /**
     * Finds a record post and its Post columns in one joined query, keyed by form id and record
     * link id, and returns null when nothing matches. Unlike getPost by id, it does not set the
     * top-level comment count.
     */
    private Post getPost(PostKey postKey) throws Exception {
        if (postKey instanceof RecordPostKey) {
            Post post = null;
            RecordPostKey recordPostKey = (RecordPostKey) postKey;
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(TABLE_POST));
            selectQuery.addSelectColumn(Column.getColumn(TABLE_POST, "*"));

            Join join = new Join(TABLE_POST, TABLE_RECORD_POST, new String[]{COL_POST_ID}, new String[]{COL_POST_ID}, INNER_JOIN);
            selectQuery.addJoin(join);

            Criteria formIdCriteria = CDACriteria.get(Column.getColumn(TABLE_RECORD_POST, COL_FORM_ID), recordPostKey.getFormId(), EQUAL);
            Criteria recLinkIddCriteria = CDACriteria.get(Column.getColumn(TABLE_RECORD_POST, COL_RECORD_LINK_ID), recordPostKey.getRecordLinkId(), EQUAL);
            Criteria criteria = formIdCriteria.and(recLinkIddCriteria);
            selectQuery.setCriteria(criteria);

            try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                if (zcDataSet.next()) {
                    post = new Post(postKey);
                    // The id comes from the joined row, since the post was built from the key
                    // alone.
                    post.setPostId((Long) zcDataSet.getValue(COL_POST_ID));
                    post.setPostType(ConversationEnums.PostType.fromIntValue((Integer) zcDataSet.getValue(COL_POST_TYPE)));
                    post.setCommentCount((Integer) zcDataSet.getValue(COL_COMMENT_COUNT));
                }
            }

            return post;
        } else {
            throw new PostProcessException("Invalid type of PostKey was provided : ", postKey);
        }
    }

    /**
     * Deletes the Post row joined to the Record_Post row matching the key's form id and record
     * link id; a key of another type, or null, throws PostProcessException.
     */
    private void deletePost(PostKey postKey) throws Exception {
        if (postKey instanceof RecordPostKey) {
            RecordPostKey recordPostKey = (RecordPostKey) postKey;
            DeleteQuery deleteQuery = new DeleteQueryImpl(TABLE_POST);

            Join join = new Join(TABLE_POST, TABLE_RECORD_POST, new String[]{COL_POST_ID}, new String[]{COL_POST_ID}, INNER_JOIN);
            deleteQuery.addJoin(join);

            Criteria formIdCriteria = CDACriteria.get(Column.getColumn(TABLE_RECORD_POST, COL_FORM_ID), recordPostKey.getFormId(), EQUAL);
            Criteria recLinkIddCriteria = CDACriteria.get(Column.getColumn(TABLE_RECORD_POST, COL_RECORD_LINK_ID), recordPostKey.getRecordLinkId(), EQUAL);
            Criteria criteria = formIdCriteria.and(recLinkIddCriteria);

            deleteQuery.setCriteria(criteria);

            CreatorDataAccess.delete(deleteQuery);
        } else {
            throw new PostProcessException("Invalid type of PostKey was provided : ", postKey);
        }
    }
}
