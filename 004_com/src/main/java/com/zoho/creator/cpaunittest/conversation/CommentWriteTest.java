/*
 * JUnit tests for the write side of record conversations: creating a post together with its first
 * comment, inserting top comments and replies, updating and deleting comments, removing posts for
 * several records at once, and rejecting bad mentions. A single @BeforeClass pass reads the first
 * records of the write form, builds one RecordPostKey per record, and prepares the posts and
 * comments that the tests later change. The static fields carry these ids from setup into the
 * tests and then into @AfterClass cleanup. Mention tests reuse the insert and update posts, so
 * checks on those posts are either relative or compare against content the same test just wrote.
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

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class CommentWriteTest {
		
	private static RecordPostKey keyForCreatePostAndInsertComment;
	private static RecordPostKey recordPostKeyForInsert;
	private static RecordPostKey recordPostKeyForUpdate;
	private static RecordPostKey recordPostKeyForDelete;
	/**
	 * Link ids of the three records whose posts are made at the end of init, to be removed
	 * together by deletePostsForRecordsTest.
	 */
	private static List<Long> recordLinkIdsForDelete;
	private static Long ownerUserId;
	private static Long postIdForInsert;
	private static Long postIdForUpdate;
	private static Long postIdForDelete;
	private static Long topCommentIdForDelete;
	private static Long replyCommentIdForDelete;
	private static Long commentIdForUpdate;
	
	/**
	 * User ids looked up from two test mail ids in the unit test properties. The first is used
	 * where a mention must fail and the second where it must pass.
	 */
	private static Long metionInactiveUserId;
	private static Long metionActiveUserId;
	
	@BeforeClass
	public static void init() throws Exception{

		ConversationApp.WriteForm writeForm = ConversationApp.WriteForm.getInstance();
		Long writeFormId = writeForm.form.getId();
		Long recordLinkIdFFId = writeForm.recordLinkId.getId();
		
		// Every comment in setup and in the tests is added as the user behind the super admin
		// zuid.
		ownerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(MetaManagerBeanImpl.getInstance().getSuperAdminZuid());
		
		RecordQuery query = RecordQuery.getInstance(writeFormId);
		query.addSelectField(FormFieldSet.getInstance(new Long[]{recordLinkIdFFId}));
		query.setDBSortOrder(true);
		// Setup takes seven records in turn: one each for the create, insert, update and delete
		// cases, then three for bulk deletion. A range of eight leaves one spare, and each next()
		// below assumes another record is there.
		query.setRange(0, 8);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
		Iterator<Optional<Record>> optionalRecordIterator = recordSet.getRecords();
		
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
		
		// This insert must come after postIdForUpdate is set above. Its id is read from the same
		// Comment object after insertComment, so the tests rely on the insert filling it in.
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
		
		// The delete post gets two comments: a top comment, and a reply that points at it through
		// setParentCommentId. This gives a post comment count of 2 and a reply count of 1 on the
		// top comment, which deleteCommentTest counts down from.
		Comment topComment = new Comment();
		topComment.setPostId(postIdForDelete);
		topComment.setAddedUser(ownerUserId);
		topComment.setContent("Testing deleteCommentTest topComment");
		ConversationManager.insertComment(topComment);
		topCommentIdForDelete = topComment.getCommentId();
		
		Comment replyComment = new Comment();
		replyComment.setPostId(postIdForDelete);
		replyComment.setAddedUser(ownerUserId);
		replyComment.setContent("Testing deleteCommentTest replyComment");
		replyComment.setParentCommentId(topComment.getCommentId());
		ConversationManager.insertComment(replyComment);
		replyCommentIdForDelete = replyComment.getCommentId();
		
		recordLinkIdsForDelete = new ArrayList<>();
		
		metionInactiveUserId =  ZCAccountUsers.getInstance().getUserIdFromEmailid(PropertiesUtil.CPAUnitTestProperties.get("customTestMailId1"));
		metionActiveUserId =  ZCAccountUsers.getInstance().getUserIdFromEmailid(PropertiesUtil.CPAUnitTestProperties.get("customTestMailId2"));
		
		// Three more posts are created here and their link ids kept, so deletePostsForRecordsTest
		// has posts to remove in one call.
		for(int i=1; i<=3; i++) {
			OptionalRecord = optionalRecordIterator.next();
			if(OptionalRecord.isPresent()) {
				Record record = OptionalRecord.get();
				Long recordLinkId = (Long) record.getValue(recordLinkIdFFId);
				ConversationManager.createPost(new RecordPostKey(writeFormId, recordLinkId));
				recordLinkIdsForDelete.add(recordLinkId);
			}
		}
	
	}
	
	@AfterClass
	public static void destroy() throws Exception{
		
		// Cleanup deletes by key rather than by post id. The bulk delete set is passed through
		// here as well, even when deletePostsForRecordsTest has already removed those posts.
		ConversationManager.deletePost(keyForCreatePostAndInsertComment);
		ConversationManager.deletePost(recordPostKeyForInsert);
		ConversationManager.deletePost(recordPostKeyForUpdate);
		ConversationManager.deletePost(recordPostKeyForDelete);

		for(Long recordLinkId:recordLinkIdsForDelete) {
			ConversationManager.deletePost(new RecordPostKey(ConversationApp.WriteForm.getInstance().form.getId(), recordLinkId));
		}
		
	}
	
	@Test
	public void createPostAndInsertFirstCommentTest() throws Exception {
		
		Comment firstComment = new Comment();
		firstComment.setAddedUser(ownerUserId);
		firstComment.setContent("Testing createPostAndInsertFirstCommentTest");
		// No post exists for this key before this call, so the one call both creates the post and
		// adds the comment. The counts of 1 below hold because this comment is the first and is
		// top level.
		ConversationManager.createPostAndInsertFirstComment(keyForCreatePostAndInsertComment, firstComment);
		
		Post post = ConversationManager.getPost(keyForCreatePostAndInsertComment);
		
		Assert.assertTrue("Post should have been created", ConversationManager.checkPostExists(keyForCreatePostAndInsertComment));
		Assert.assertTrue("Comment should have been created", ConversationManager.checkCommentExists(post.getPostId(), firstComment.getCommentId()));
		Assert.assertEquals("Post commentCount should be 1", 1, post.getCommentCount().intValue());
		Assert.assertEquals("Post topLevelCommentCount should be 1", 1, post.getTopLevelCommentCount().intValue());		
		
	}

	@Test
	public void insertCommentTest() throws Exception {
		
		Comment topComment = new Comment();
		topComment.setPostId(postIdForInsert);
		topComment.setAddedUser(ownerUserId);
		topComment.setContent("Testing insertCommentTest topComment");
		// The count is taken before inserting because the mention tests also add comments to this
		// post and may run first, so only the growth is checked.
		int commentCountBefore = ConversationManager.getPost(postIdForInsert).getCommentCount().intValue();
		ConversationManager.insertComment(topComment);
		Assert.assertTrue("Comment should have been inserted", ConversationManager.checkCommentExists(postIdForInsert, topComment.getCommentId()));
		
		Comment replyComment = new Comment();
		replyComment.setPostId(postIdForInsert);
		replyComment.setAddedUser(ownerUserId);
		replyComment.setContent("Testing insertCommentTest replyComment");
		// Setting the parent id makes this a reply to the comment just inserted, whose id must
		// already be known at this point.
		replyComment.setParentCommentId(topComment.getCommentId());
		ConversationManager.insertComment(replyComment);
		Assert.assertTrue("Comment's reply should have been inserted", ConversationManager.checkCommentExists(postIdForInsert, replyComment.getCommentId()));
		
		// A reply counts toward commentCount, so one top comment plus one reply adds 2.
		Assert.assertEquals("Post commentCount should grow by 2", commentCountBefore + 2, ConversationManager.getPost(postIdForInsert).getCommentCount().intValue());
		
	}

	@Test
	public void updateCommentTest() throws Exception {
		
		// The two-argument constructor names an existing comment by post id and comment id; only
		// the content is set before updateComment.
		Comment comment = new Comment(postIdForUpdate, commentIdForUpdate);
		comment.setContent("Testing updateCommentTest comment : Updated Content");

		ConversationManager.updateComment(comment);
		Comment updatedComment = ConversationManager.getComment(postIdForUpdate, commentIdForUpdate);

		Assert.assertEquals("UpdatedComment content should be equal", comment.getContent(), updatedComment.getContent());
		// This passes only if the update moved modifiedTime strictly past addedTime, which was set
		// when init inserted the comment.
		Assert.assertTrue("UpdatedComment modifiedTime should occur after addedTime", updatedComment.getModifiedTime().after(updatedComment.getAddedTime()));

	}

	@Test
	public void deleteCommentTest() throws Exception {
		
		// Starting from init's 2 comments, removing the reply drops the post count to 1 and the
		// top comment's reply count from 1 to 0. Removing the top comment afterwards leaves 0.
		ConversationManager.deleteComment(new Comment(postIdForDelete, replyCommentIdForDelete));
		Assert.assertFalse("ReplyComment should not exist", ConversationManager.checkCommentExists(postIdForDelete, replyCommentIdForDelete));
		Assert.assertEquals("The new commentCount should be 1", 1, ConversationManager.getPost(postIdForDelete).getCommentCount().intValue());
		Assert.assertEquals("The new replyCount should be 0", 0, ConversationManager.getComment(postIdForDelete, topCommentIdForDelete).getReplyCount().intValue());
		
		ConversationManager.deleteComment(new Comment(postIdForDelete, topCommentIdForDelete));
		Assert.assertFalse("TopComment should not exist", ConversationManager.checkCommentExists(postIdForDelete, topCommentIdForDelete));
		Assert.assertEquals("The new commentCount should be 0", 0, ConversationManager.getPost(postIdForDelete).getCommentCount().intValue());
		
	}

	@Test
	public void deletePostsForRecordsTest() throws Exception {
		
		// All three posts are removed through one call that takes the form id and the list of link
		// ids; each key is then checked to be gone.
		ConversationManager.deletePostsForRecords(ConversationApp.WriteForm.getInstance().form.getId(), recordLinkIdsForDelete);
		for(Long recordLinkId:recordLinkIdsForDelete) {
			Assert.assertFalse("Post should not exist", ConversationManager.checkPostExists(new RecordPostKey(ConversationApp.WriteForm.getInstance().form.getId(), recordLinkId)));
		}

	}

	
	//Mention
	@Test(expected = DataProcessException.class)
	public void insertInvalidMentionContent() throws Exception {
	
		// The mention form is @{id}. A non-numeric id like this one must make insertComment throw
		// DataProcessException, which the annotation requires.
		Comment comment = new Comment();
		comment.setPostId(postIdForInsert);
		comment.setAddedUser(ownerUserId);
		comment.setContent("Hi @{invalid} , Inserting Invalid mention content");
		ConversationManager.insertComment(comment);
	
	}
	
	@Test
	public void insertValidUserMention() throws Exception {

		Comment comment = new Comment();
		comment.setPostId(postIdForInsert);
		comment.setAddedUser(ownerUserId);
		// The active user's id is placed inside @{}, so the mention names a real user and the
		// insert succeeds.
		comment.setContent("Hi @{"+metionActiveUserId+"} , Inserting valid mentions");
		ConversationManager.insertComment(comment);
		Assert.assertTrue("Comment should have been inserted", ConversationManager.checkCommentExists(postIdForInsert, comment.getCommentId()));
	
	}
	
	@Test(expected = DataProcessException.class)
	public void insertInvalidUserMention() throws Exception {

		Comment comment = new Comment();
		comment.setPostId(postIdForInsert);
		comment.setAddedUser(ownerUserId);
		// A well-formed numeric id is expected to be rejected as well, so the check goes beyond
		// the format.
		comment.setContent("Hi @{12345678} , Inserting invalid user mentions");
		ConversationManager.insertComment(comment);
	
	}	
	
	@Test(expected = DataProcessException.class)
	public void insertInactiveUserMention() throws Exception {

		Comment comment = new Comment();
		comment.setPostId(postIdForInsert);
		comment.setAddedUser(ownerUserId);
		// The user from the first test mail id must be refused as a mention target, so a valid
		// format and an id taken from the account are not enough on their own.
		comment.setContent("Hi @{"+metionInactiveUserId+"} , Inserting invalid user mentions");
		ConversationManager.insertComment(comment);
	
	}
	
	@Test(expected = DataProcessException.class)
	public void updateInvalidMentionContent() throws Exception {
	
		// updateComment applies the same mention checks as insertComment, so malformed content
		// must throw here too.
		Comment comment = new Comment(postIdForUpdate, commentIdForUpdate);
		comment.setContent("Hi @{abc123} , Inserting Invalid mention content");
		ConversationManager.updateComment(comment);
	
	}

	@Test
	public void updateValidUserMention() throws Exception {
	
		Comment comment = new Comment(postIdForUpdate, commentIdForUpdate);
		comment.setContent("Hi @{"+metionActiveUserId+"} , Inserting valid mention content");
		// This shares commentIdForUpdate with updateCommentTest. The content check compares
		// against what this test just wrote, so the order in which the tests run does not matter.
		ConversationManager.updateComment(comment);
		
		Comment updatedComment = ConversationManager.getComment(postIdForUpdate, commentIdForUpdate);
		Assert.assertEquals("UpdatedComment content should be equal", comment.getContent(), updatedComment.getContent());
	
	}	
	
	@Test(expected = DataProcessException.class)
	public void updateInvalidUserMention() throws Exception {
	
		Comment comment = new Comment(postIdForUpdate, commentIdForUpdate);
		// As with insert, an update with this numeric mention must throw DataProcessException.
		comment.setContent("Hi @{87654321} , Inserting Invalid mention content");
		ConversationManager.updateComment(comment);
		
	}
}
