/*
 * Integration tests for comment writes through ConversationManager against the write form of
 * ConversationApp. A single @BeforeAll reads the first records of that form in database sort order
 * and gives each test its own record link id. It creates posts and seed comments where a test
 * needs existing data, and stores the ids in static fields that the tests read. The tests cover
 * first-comment creation, top-level and reply inserts, updates, deletes, bulk post deletion by
 * record, and rejection of mentions that do not resolve to an active user. @AfterAll deletes the
 * posts by key.
 */
package com.zoho.creator.cpaunittest.conversation;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.conversation.Post;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaunittest.app.ConversationApp;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class CommentWriteTest {

	/**
	 * Key for a record that init leaves without a post, so that
	 * createPostAndInsertFirstCommentTest can create the post itself.
	 */
	private static RecordPostKey keyForCreatePostAndInsertComment;

	private static RecordPostKey recordPostKeyForInsert;
	private static RecordPostKey recordPostKeyForUpdate;
	private static RecordPostKey recordPostKeyForDelete;

	/**
	 * Record link ids of the last three records, each given a post in init;
	 * deletePostsForRecordsTest removes those posts in one call.
	 */
	private static List<Long> recordLinkIdsForDelete;
	/**
	 * User id of the super admin account; every comment in these tests is added as this user.
	 */
	private static Long ownerUserId ;
	private static Long postIdForInsert;
	private static Long postIdForUpdate;
	private static Long postIdForDelete;

	/**
	 * Seed top-level comment and its reply on the delete post; deleteCommentTest removes the reply
	 * first and then this comment.
	 */
	private static Long topCommentIdForDelete;
	private static Long replyCommentIdForDelete;
	/**
	 * Seed comment on the update post that updateCommentTest and the mention update tests all
	 * overwrite, so its final content depends on which of them ran last.
	 */
	private static Long commentIdForUpdate;

	/**
	 * Resolved from the customTestMailId1 and customTestMailId2 unit test properties; the tests
	 * expect a mention of the first to be rejected and a mention of the second to pass, with
	 * mentions written as @{userId}.
	 */
	private static Long metionInactiveUserId;
	private static Long metionActiveUserId;

	@BeforeAll
	public static void init() throws Exception {
		ConversationApp.WriteForm writeForm = ConversationApp.WriteForm.getInstance();
		Long writeFormId = writeForm.form.getId();
		Long recordLinkIdFFId = writeForm.recordLinkId.getId();
		ownerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(MetaManagerBeanImpl.getInstance().getSuperAdminZuid());

		// Reads only the record link id field of the first records in database sort order; init
		// then consumes seven records, so next() throws and setup fails if fewer are returned.
		RecordQuery query = RecordQuery.getInstance(writeFormId);
		query.addSelectField(FormFieldSet.getInstance(new Long[]{recordLinkIdFFId}));
		query.setDBSortOrder(true);
		query.setRange(0, 8);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);

		Iterator<Optional<Record>> optionalRecordIterator = recordSet.getRecords();
		// Each slot calls next() once in a fixed order, so records map to tests by position: first
		// for first-comment creation, second for insert, third for update, fourth for delete, and
		// the next three for bulk deletion. A missing record leaves that slot's key and post id
		// null.
		Optional<Record> OptionalRecord = optionalRecordIterator.next();
		if(OptionalRecord.isPresent()) {
			Record record = OptionalRecord.get();
			Long recordLinkId = (Long) record.getValue(recordLinkIdFFId);
			keyForCreatePostAndInsertComment = new RecordPostKey(writeFormId, recordLinkId);
		}

		OptionalRecord = optionalRecordIterator.next();
		if(OptionalRecord.isPresent()) {
			Record record = OptionalRecord.get();
			Long recordLinkId = (Long) record.getValue(recordLinkIdFFId);
			recordPostKeyForInsert = new RecordPostKey(writeFormId, recordLinkId);
			postIdForInsert = ConversationManager.createPost(recordPostKeyForInsert);
		}

		OptionalRecord = optionalRecordIterator.next();
		if(OptionalRecord.isPresent()) {
			Record record = OptionalRecord.get();
			Long recordLinkId = (Long) record.getValue(recordLinkIdFFId);
			recordPostKeyForUpdate = new RecordPostKey(writeFormId, recordLinkId);
			postIdForUpdate = ConversationManager.createPost(recordPostKeyForUpdate);
		}

		// Seeded during setup so that updateCommentTest's modifiedTime check compares against an
		// addedTime recorded before the test's own update.
		Comment comment = new Comment();
		comment.setPostId(postIdForUpdate);
		comment.setAddedUser(ownerUserId);
		comment.setContent("Testing updateCommentTest comment");
		ConversationManager.insertComment(comment);
		commentIdForUpdate = comment.getCommentId();

		OptionalRecord = optionalRecordIterator.next();
		if(OptionalRecord.isPresent()) {
			Record record = OptionalRecord.get();
			Long recordLinkId = (Long) record.getValue(recordLinkIdFFId);
			recordPostKeyForDelete = new RecordPostKey(writeFormId, recordLinkId);
			postIdForDelete = ConversationManager.createPost(recordPostKeyForDelete);
		}

		Comment topComment = new Comment();
		topComment.setPostId(postIdForDelete);
		topComment.setAddedUser(ownerUserId);
		topComment.setContent("Testing deleteCommentTest topComment");
		ConversationManager.insertComment(topComment);
		topCommentIdForDelete = topComment.getCommentId();

		// The reply links to the top comment through its parent id; deleteCommentTest later
		// expects the top comment's reply count to drop from one to zero when this reply is
		// removed.
		Comment replyComment = new Comment();
		replyComment.setPostId(postIdForDelete);
		replyComment.setAddedUser(ownerUserId);
		replyComment.setContent("Testing deleteCommentTest replyComment");
		replyComment.setParentCommentId(topComment.getCommentId());
		ConversationManager.insertComment(replyComment);
		replyCommentIdForDelete = replyComment.getCommentId();

		recordLinkIdsForDelete = new ArrayList<Long>();
		metionInactiveUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(PropertiesUtil.CPAUnitTestProperties.get("customTestMailId1"));
		metionActiveUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(PropertiesUtil.CPAUnitTestProperties.get("customTestMailId2"));
		// Three more records each get a post, and their link ids are kept for both the bulk delete
		// test and teardown.
		for (int i = 1; i <= 3; i++) {
			OptionalRecord = optionalRecordIterator.next();
			if(OptionalRecord.isPresent()) {
				Record record = OptionalRecord.get();
				Long recordLinkId = (Long) record.getValue(recordLinkIdFFId);
				ConversationManager.createPost(new RecordPostKey(writeFormId, recordLinkId));
				recordLinkIdsForDelete.add(recordLinkId);
			}
		}
	}

	/**
	 * Deletes every post by key, including posts a test may already have removed, such as the
	 * three bulk-deleted ones.
	 */
	@AfterAll
	public static void destroy() throws Exception {
		ConversationManager.deletePost(keyForCreatePostAndInsertComment);
		ConversationManager.deletePost(recordPostKeyForInsert);
		ConversationManager.deletePost(recordPostKeyForUpdate);
		ConversationManager.deletePost(recordPostKeyForDelete);

		for (Long recordLinkId : recordLinkIdsForDelete) {
			ConversationManager.deletePost(new RecordPostKey(ConversationApp.WriteForm.getInstance().form.getId(), recordLinkId));
		}
	}

	/**
	 * createPostAndInsertFirstComment receives only the key, and the comment has no post id set;
	 * the test then reads the comment id from the same Comment object and expects exactly one
	 * comment, at top level.
	 */
	@Test
	public void createPostAndInsertFirstCommentTest() throws Exception {
		Comment firstComment = new Comment();
		firstComment.setAddedUser(ownerUserId);
		firstComment.setContent("Testing createPostAndInsertFirstCommentTest");
		ConversationManager.createPostAndInsertFirstComment(keyForCreatePostAndInsertComment , firstComment);
		Post post = ConversationManager.getPost(keyForCreatePostAndInsertComment);
		// checks
		Assertions.assertTrue(ConversationManager.checkPostExists(keyForCreatePostAndInsertComment), "Post should have been created");
		Assertions.assertTrue(ConversationManager.checkCommentExists(post.getPostId(), firstComment.getCommentId()), "Comment should have been created");
		Assertions.assertEquals(1, post.getCommentCount().intValue() , "Post commentCount should be 1" );
		Assertions.assertEquals(1, post.getTopLevelCommentCount().intValue() , "Post topLevelCommentCount should be 1" );
	}

	/**
	 * Inserts a top-level comment and then a reply to it on a post that init left empty, so the
	 * count goes from 0 to 2. The invalid mention tests also target this post and must be
	 * rejected, or they would add to that count.
	 */
	@Test
	public void insertCommentTest() throws Exception {
		Comment topComment = new Comment();
		topComment.setPostId(postIdForInsert);
		topComment.setAddedUser(ownerUserId);
		topComment.setContent("Testing insertCommentTest topComment");
		ConversationManager.insertComment(topComment);
		Assertions.assertTrue(ConversationManager.checkCommentExists(postIdForInsert, topComment.getCommentId()), "Comment should have been inserted");

		Comment replyComment = new Comment();
		replyComment.setPostId(postIdForInsert);
		replyComment.setAddedUser(ownerUserId);
		replyComment.setContent("Testing insertCommentTest replyComment");
		replyComment.setParentCommentId(topComment.getCommentId());
		ConversationManager.insertComment(replyComment);
		Assertions.assertTrue(ConversationManager.checkCommentExists(postIdForInsert, replyComment.getCommentId()), "Comment's reply should have been inserted");

		Assertions.assertEquals(2, ConversationManager.getPost(postIdForInsert).getCommentCount().intValue(), "Post commentCount should be 2");
	}

	/**
	 * Builds the comment from its post and comment ids alone and sets only the new content before
	 * updating.
	 */
	@Test
	public void updateCommentTest() throws Exception {
		Comment comment = new Comment(postIdForUpdate, commentIdForUpdate);
		comment.setContent("Testing updateCommentTest comment : Updated Content");
		ConversationManager.updateComment(comment);
		Comment updatedComment = ConversationManager.getComment(postIdForUpdate, commentIdForUpdate);

		Assertions.assertEquals(comment.getContent(), updatedComment.getContent(), "UpdatedComment content should be equal");
		Assertions.assertTrue(updatedComment.getModifiedTime().after(updatedComment.getAddedTime()), "UpdatedComment modifiedTime should occur after addedTime");
	}

	/**
	 * Order matters: removing the reply first lets the test see the post count fall from 2 to 1
	 * and the top comment's reply count fall from 1 to 0; deleting the top comment then brings the
	 * post count to 0.
	 */
	@Test
	public void deleteCommentTest() throws Exception {
		ConversationManager.deleteComment(new Comment(postIdForDelete, replyCommentIdForDelete));

		Assertions.assertFalse(ConversationManager.checkCommentExists(postIdForDelete, replyCommentIdForDelete), "ReplyComment should not exist");
		Assertions.assertEquals(1, ConversationManager.getPost(postIdForDelete).getCommentCount().intValue(), "The new commentCount should be 1");
		Assertions.assertEquals(0, ConversationManager.getComment(postIdForDelete, topCommentIdForDelete).getReplyCount().intValue(), "The new replyCount should be 0");

		ConversationManager.deleteComment(new Comment(postIdForDelete, topCommentIdForDelete));
		Assertions.assertFalse(ConversationManager.checkCommentExists(postIdForDelete, topCommentIdForDelete), "TopComment should not exist");
		Assertions.assertEquals(0, ConversationManager.getPost(postIdForDelete).getCommentCount().intValue(), "The new commentCount should be 0");
	}

	/**
	 * Removes all three posts with one call given the form id and the list of record link ids,
	 * then checks each key on its own.
	 */
	@Test
	public void deletePostsForRecordsTest() throws Exception {
		ConversationManager.deletePostsForRecords(ConversationApp.WriteForm.getInstance().form.getId(), recordLinkIdsForDelete);

		for (Long recordLinkId : recordLinkIdsForDelete) {
			Assertions.assertFalse(ConversationManager.checkPostExists(new RecordPostKey(ConversationApp.WriteForm.getInstance().form.getId(), recordLinkId)), "Post should not exist");
		}
	}

	/**
	 * A mention whose braces hold a non-numeric token must make insertComment throw
	 * DataProcessException.
	 */
	@Test
	public void insertInvalidMentionContent() {
		Comment comment = new Comment();
		comment.setPostId(postIdForInsert);
		comment.setAddedUser(ownerUserId);
		comment.setContent("Hi @{invalid} , Inserting Invalid mention content");

		Assertions.assertThrows(DataProcessException.class, () -> ConversationManager.insertComment(comment));

	}

	/**
	 * Uses the update post rather than the insert post, so this successful insert cannot change
	 * insertCommentTest's expected count of 2.
	 */
	@Test
	public void insertValidUserMention() throws Exception {
		Comment comment = new Comment();
		comment.setPostId(postIdForUpdate);
		comment.setAddedUser(ownerUserId);
		comment.setContent("Hi @{" + metionActiveUserId + "} , Inserting valid mentions");

		ConversationManager.insertComment(comment);
		Assertions.assertTrue(ConversationManager.checkCommentExists(postIdForUpdate, comment.getCommentId()), "Comment should have been inserted");
	}

	/**
	 * A numeric id that the test expects to match no user must also be rejected.
	 */
	@Test
	public void insertInvalidUserMention() {
		Comment comment = new Comment();
		comment.setPostId(postIdForInsert);
		comment.setAddedUser(ownerUserId);
		comment.setContent("Hi @{12345678} , Inserting invalid user mentions");

		Assertions.assertThrows(DataProcessException.class, () -> ConversationManager.insertComment(comment));
	}

	/**
	 * A mention of the user treated as inactive is rejected in the same way as an unknown id.
	 */
	@Test
	public void insertInactiveUserMention() {
		Comment comment = new Comment();
		comment.setPostId(postIdForInsert);
		comment.setAddedUser(ownerUserId);
		comment.setContent("Hi @{" + metionInactiveUserId + "} , Inserting invalid user mentions");

		Assertions.assertThrows(DataProcessException.class, () -> ConversationManager.insertComment(comment));
	}

	/**
	 * updateComment is expected to apply the same mention check as insertComment and throw
	 * DataProcessException for a malformed token.
	 */
	@Test
	public void updateInvalidMentionContent() {
		Comment comment = new Comment(postIdForUpdate, commentIdForUpdate);
		comment.setContent("Hi @{abc123} , Inserting Invalid mention content");

		Assertions.assertThrows(DataProcessException.class, () -> ConversationManager.updateComment(comment));
	}

	/**
	 * A mention of the active user passes, and the stored content keeps the @{id} form unchanged.
	 */
	@Test
	public void updateValidUserMention() throws Exception {
		Comment comment = new Comment(postIdForUpdate, commentIdForUpdate);
		comment.setContent("Hi @{" + metionActiveUserId + "} , Inserting valid mention content");

		ConversationManager.updateComment(comment);
		Comment updatedComment = ConversationManager.getComment(postIdForUpdate, commentIdForUpdate);

		Assertions.assertEquals(comment.getContent(), updatedComment.getContent(), "UpdatedComment content should be equal");
	}

	@Test
	public void updateInvalidUserMention() {
		Comment comment = new Comment(postIdForUpdate, commentIdForUpdate);
		comment.setContent("Hi @{87654321} , Inserting Invalid mention content");

		Assertions.assertThrows(DataProcessException.class, () -> ConversationManager.updateComment(comment));
	}
}
