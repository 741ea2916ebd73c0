package com.zoho.creator.cpaunittest.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Range;
import com.zoho.creator.cpa.exception.ConversationException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.CommentSet;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.conversation.Pagination;
import com.zoho.creator.cpaimpl.conversation.Pagination.FetchType;
import com.zoho.creator.cpaimpl.conversation.Post;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaunittest.app.ConversationApp;
import com.zoho.creator.cpaunittest.app.ConversationApp.ReadForm;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * This class tests all reading operation of comments
*/
public class CommentReadTest {
	/**
	 * Comment author for every comment created in init.
	 */
	private static Long ownerUserId;

	private static RecordPostKey recordPostKeyA;
	private static RecordPostKey recordPostKeyB;

	//Record with 10 Top level comments and in each top level comment there are 6 replies
	private static Long firstTopCommentIdB;
	/**
	 * Id of "Test11", the first reply under "Test1" of record B.
	 */
	private static Long firstReplyCommentIdB;

	@BeforeClass
	public static void init() throws Exception {
		ConversationApp.ReadForm readForm = ConversationApp.ReadForm.getInstance();

		Long readFormId = readForm.form.getId();
		Long recordLinkIdFFId = readForm.recordLinkId.getId();

		// Every comment is added as the super admin's user, and the tests compare addedUser
		// against this id.
		ownerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(MetaManagerBeanImpl.getInstance().getSuperAdminZuid());

		RecordQuery query = RecordQuery.getInstance(readFormId);
		// The record link id is needed to build each post key, and the records field identifies
		// which record is which.
		query.addSelectField(FormFieldSet.getInstance(new Long[] {recordLinkIdFFId, readForm.records.getId()}));
		query.setDBSortOrder(true);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query);

		Iterator<Optional<Record>> records = recordSet.getRecords();

		// Only records whose value is "RecordA" or "RecordB" get a post. If either is missing, its
		// post key and captured ids stay null and the dependent tests fail.
		while(records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				if(record.getValue(readForm.records.getId()).equals("RecordA")) {
					// A record post key combines the form id with that record's link id.
					recordPostKeyA = new RecordPostKey(readForm.form.getId(), (Long)record.getValue(recordLinkIdFFId));
					Long postId = ConversationManager.createPost(recordPostKeyA);
					// Reply counts per top-level comment "Test1" to "Test5". The same array is
					// repeated in getTopLevelCommentsTest and getAllCommentsTest, so all three
					// must change together. The trailing 0 gives one top-level comment with no
					// replies. Total for record A: 5 + 2+3+5+10+0 = 25.
					int []replyCount = {2, 3, 5, 10, 0};

					for(int i = 1; i <= 5; i++) {
						Comment comment = new Comment();

						comment.setPostId(postId);
						comment.setContent("Test"+i);
						comment.setAddedUser(ownerUserId);
						// The parent is inserted before its replies so that its comment id can be
						// read when linking each reply. Insertion order also sets the "TestN"
						// ordering the read tests assert.
						ConversationManager.insertComment(comment);

						for(int j = 1; j <= replyCount[i-1]; j++) {
							Comment reply = new Comment();

							reply.setPostId(postId);
							reply.setContent("Test"+i+j);
							reply.setAddedUser(ownerUserId);
							reply.setParentCommentId(comment.getCommentId());
							ConversationManager.insertComment(reply);
						}
					}
				} else if(record.getValue(readForm.records.getId()).equals("RecordB")) {
					recordPostKeyB = new RecordPostKey(readForm.form.getId(), (Long)record.getValue(recordLinkIdFFId));
					Long postId = ConversationManager.createPost(recordPostKeyB);

					// Record B gets 10 top-level comments with 6 replies each: 10 + 60 = 70
					// comments.
					for(int i = 1; i <= 10; i++) {
						Comment comment = new Comment();

						comment.setPostId(postId);
						comment.setContent("Test"+i);
						comment.setAddedUser(ownerUserId);
						ConversationManager.insertComment(comment);

						// Keeps the ids of "Test1" and its first reply "Test11" for the direct
						// lookup, parent and sibling tests.
						if(i == 1) {
							firstTopCommentIdB = comment.getCommentId();
						}

						for(int j = 1; j <= 6; j++) {
							Comment reply = new Comment();

							reply.setPostId(postId);
							reply.setContent("Test"+i+j);
							reply.setAddedUser(ownerUserId);
							reply.setParentCommentId(comment.getCommentId());
							ConversationManager.insertComment(reply);

							if(i == 1 && j == 1) {
								firstReplyCommentIdB = reply.getCommentId();
							}
						}
					}
				}
			}
		}
	}

	@AfterClass
	public static void destroy() throws Exception {
		// Both posts are created in init and removed here, after all tests have run.
		ConversationManager.deletePost(recordPostKeyA);
		ConversationManager.deletePost(recordPostKeyB);
	}
	
	/**
	 * 
	 * This method tests {@link ConversationManager#getComment(Long, Long)} method. It asserts all fields of comment object. 
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test
	public void getCommentTest() throws Exception {
		Post postB = ConversationManager.getPost(recordPostKeyB);
		Comment topComment = ConversationManager.getComment(postB.getPostId(), firstTopCommentIdB);
		assertEquals("TopComment postId should be equal", postB.getPostId(), topComment.getPostId());
		assertEquals("TopComment commentId should be equal", firstTopCommentIdB, topComment.getCommentId());
		assertEquals("TopComment content should be equal", "Test1", topComment.getContent());
		assertEquals("TopComment addedUserId should be equal", ownerUserId, topComment.getAddedUser());
        assertNotNull("TopComment parentCommentId should not be null", topComment.getParentCommentId());
		assertEquals("TopComment replyCount should be 1", 6, topComment.getReplyCount().intValue());
		assertEquals("TopComment level should be 1", 1, topComment.getLevel().intValue());
        assertNotNull("TopComment addedTime should not be null", topComment.getAddedTime());
		// No comment is edited in this class, so modified time is expected to equal added time.
		assertEquals("TopComment addedTime and modifiedTime should be equal", topComment.getAddedTime(), topComment.getModifiedTime());

		Comment replyComment = ConversationManager.getComment(postB.getPostId(), firstReplyCommentIdB);
		assertEquals("ReplyComment postId should be equal", postB.getPostId(), replyComment.getPostId());
		assertEquals("ReplyComment commentId should be equal", firstReplyCommentIdB, replyComment.getCommentId());
		assertEquals("ReplyComment content should be equal", "Test11", replyComment.getContent());
		assertEquals("ReplyComment addedUserId should be equal", ownerUserId, replyComment.getAddedUser());
		assertEquals("ReplyComment parentCommentId should be equal", firstTopCommentIdB, replyComment.getParentCommentId());
		assertEquals("ReplyComment replyCount should be 0", 0, replyComment.getReplyCount().intValue());
		// Replies sit one level below top-level comments, which are level 1.
		assertEquals("ReplyComment level should be 2", 2, replyComment.getLevel().intValue());
        assertNotNull("ReplyComment addedTime should not be null", replyComment.getAddedTime());
		assertEquals("ReplyComment addedTime and modifiedTime should be equal", replyComment.getAddedTime(), replyComment.getModifiedTime());	
	}
	
	/**
	 * 
	 * This method tests ConversationManager#getTopLevelComments with the post key. It asserts all fields of comment object.
	 * It also tests ConversationManager#getTopLevelComments with the post id.
	 * Then it asserts that both the commentSet are equal.
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test
	public void getTopLevelCommentsTest() throws Exception {
		Post postA = ConversationManager.getPost(recordPostKeyA);
		CommentSet commentSetA = ConversationManager.getTopLevelComments(postA.getPostKey(), new Range(0, 50));
		CommentSet commentSetA2 = ConversationManager.getTopLevelComments(postA.getPostId(), new Range(0, 50));
		// The post-key and post-id overloads must return equal comment sets for the same post and
		// range.
		assertEquals("Both commentSet should be equal", commentSetA, commentSetA2);

		int commentCounter = 1;
		int []replyCount = {2, 3, 5, 10, 0};

		Iterator<Comment> commentIterator = commentSetA.iterator();
		while(commentIterator.hasNext()) {
			Comment comment = commentIterator.next();

			assertEquals("Comment postId should be equal", postA.getPostId(), comment.getPostId());
			assertNotNull("Comment commentId should not be null", comment.getCommentId());
			// Comments must come back in insertion order, so the counter matches the number in the
			// content.
			assertEquals("Comment content should be equal (if actual content if TestX, there is probably some ordering issue)", "Test"+commentCounter, comment.getContent());
			assertEquals("Comment addedUserId should be equal", ownerUserId, comment.getAddedUser());
            assertNotNull("Comment parentCommentId should not be null", comment.getParentCommentId());
			assertEquals("Comment replyCount should be equal", replyCount[commentCounter-1], comment.getReplyCount().intValue());
			assertEquals("Comment level should be 1", 1, comment.getLevel().intValue());
            assertNotNull("Comment addedTime should not be null", comment.getAddedTime());
			assertNotNull("Comment modifiedTime should not be null", comment.getModifiedTime());

			commentCounter++;
		}
		// Both the iterated count and size() are checked, since either could disagree with the
		// other.
		assertEquals("CommentSetA size should be 5", 5, (commentCounter - 1));
		assertEquals("CommentSetA size() should be 5", 5, commentSetA.size());

		Post postB = ConversationManager.getPost(recordPostKeyB);
		CommentSet commentSetB = ConversationManager.getTopLevelComments(postB.getPostKey(), new Range(0, 50));
		commentCounter = 1;

		commentIterator = commentSetB.iterator();
		while(commentIterator.hasNext()) {
			Comment comment = commentIterator.next();

			assertEquals("Comment postId should be equal", postB.getPostId(), comment.getPostId());
			assertNotNull("Comment commentId should not be null", comment.getCommentId());
			assertEquals("Comment content should be equal (if actual content is TestX, there is probably some ordering issue)", "Test"+commentCounter, comment.getContent());
			assertEquals("Comment addedUserId should be equal", ownerUserId, comment.getAddedUser());
            assertNotNull("Comment parentCommentId should not be null", comment.getParentCommentId());
			assertEquals("Comment replyCount should be equal to 6", 6, comment.getReplyCount().intValue());
			assertEquals("Comment level should be 1", 1, comment.getLevel().intValue());
            assertNotNull("Comment addedTime should not be null", comment.getAddedTime());
			assertNotNull("Comment modifiedTime should not be null", comment.getModifiedTime());

			commentCounter++;
		}
		assertEquals("CommentSetB size should be 10", 10, (commentCounter - 1));
		assertEquals("CommentSetB size() should be 10", 10, commentSetB.size());
	}
	
	/**
	 * 
	 * This method tests {@link ConversationManager#getImmediateChildComments(Comment, Range)} method. It asserts all fields of comment object.
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test
	public void getImmediateChildCommentsTest() throws Exception {
		Post postA = ConversationManager.getPost(recordPostKeyA);
		CommentSet commentSetA = ConversationManager.getTopLevelComments(postA.getPostKey(), new Range(0, 50));

		Comment commentTest1 = null, commentTest3 = null, commentTest11 = null;

		Iterator<Comment> commentIterator = commentSetA.iterator();
		while(commentIterator.hasNext()) {
			Comment comment = commentIterator.next();

			if(comment.getContent().equals("Test1")) {
				commentTest1 = comment;
			}
			if(comment.getContent().equals("Test3")) {
				commentTest3 = comment;
			}
		}
		assertNotNull("Comment \"Test1\" should be present", commentTest1);
		assertNotNull("Comment \"Test3\" should be present", commentTest3);

		CommentSet commentSetTest1 = ConversationManager.getImmediateChildComments(commentTest1, new Range(0, 50));
		int commentCounter = 1;

		commentIterator = commentSetTest1.iterator();
		while(commentIterator.hasNext()) {
			Comment comment = commentIterator.next();

			assertEquals("Comment postId should be equal", postA.getPostId(), comment.getPostId());
			assertNotNull("Comment commentId should not be null", comment.getCommentId());
			assertEquals("Comment content should be equal (if actual content is Test1X, there is probably some ordering issue)", "Test1"+commentCounter, comment.getContent());
			assertEquals("Comment addedUserId should be equal", ownerUserId, comment.getAddedUser());
			assertEquals("Comment parentCommentId should be equal", commentTest1.getCommentId(), comment.getParentCommentId());
			assertEquals("Comment replyCount should be equal to 0", 0, comment.getReplyCount().intValue());
			assertEquals("Comment level should be 2", 2, comment.getLevel().intValue());
            assertNotNull("Comment addedTime should not be null", comment.getAddedTime());
			assertNotNull("Comment modifiedTime should not be null", comment.getModifiedTime());

			commentCounter++;
			// "Test11" is a reply with no replies of its own; it is used below to check that an
			// empty child set is returned.
			if(comment.getContent().equals("Test11")) {
				commentTest11 = comment;
			}
		}
		assertEquals("CommentSetTest1 size should be 2", 2, (commentCounter - 1));
		assertEquals("CommentSetTest1 size() should be 2", 2, commentSetTest1.size());

		// The range holds exactly the 5 replies of "Test3", so the size check also shows that none
		// were cut off.
		CommentSet commentSetTest3 = ConversationManager.getImmediateChildComments(commentTest3, new Range(0, 5));
		commentCounter = 1;

		commentIterator = commentSetTest3.iterator();
		while(commentIterator.hasNext()) {
			Comment comment = commentIterator.next();

			assertEquals("Comment postId should be equal", postA.getPostId(), comment.getPostId());
			assertNotNull("Comment commentId should not be null", comment.getCommentId());
			assertEquals("Comment content should be equal (if actual content is Test3X, there is probably some ordering issue)", "Test3"+commentCounter, comment.getContent());
			assertEquals("Comment addedUserId should be equal", ownerUserId, comment.getAddedUser());
			assertEquals("Comment parentCommentId should be equal", commentTest3.getCommentId(), comment.getParentCommentId());
			assertEquals("Comment replyCount should be equal to 0", 0, comment.getReplyCount().intValue());
			assertEquals("Comment level should be 2", 2, comment.getLevel().intValue());
            assertNotNull("Comment addedTime should not be null", comment.getAddedTime());
			assertNotNull("Comment modifiedTime should not be null", comment.getModifiedTime());

			commentCounter++;
		}
		assertEquals("CommentSetTest3 size should be 5", 5, (commentCounter - 1));
		assertEquals("CommentSetTest3 size() should be 5", 5, commentSetTest3.size());

		// A reply has no children, so both the iterator and size() must report an empty set.
		CommentSet commentSetTest11 = ConversationManager.getImmediateChildComments(commentTest11, new Range(0, 50));

		commentIterator = commentSetTest11.iterator();
		assertFalse("CommentSetTest11 size should be 0", commentIterator.hasNext());
		assertEquals("CommentSetTest11 size() should be 0", 0, commentSetTest11.size());
	}
	
	/**
	 * 
	 * This method tests ConversationManager#getAllComments with the post key and with the post id.
	 * It asserts all fields of comment object.
	 * It asserts that cannot get all comments for post B.
	 * Then it asserts that both the commentSet are equal.
	 *  
	 * @throws Exception if any unhandled error occurs
	 */

	@Test
	public void getAllCommentsTest() throws Exception {
		Post postA = ConversationManager.getPost(recordPostKeyA);
		Post postB = ConversationManager.getPost(recordPostKeyB);

		// Post A, with 25 comments, is expected to allow fetching all comments at once; post B,
		// with 70, is not.
		assertTrue("Post RecordA should be able to get all comments", postA.canGetAllComments());
		assertFalse("Post RecordB should not be able to get all comments", postB.canGetAllComments());

		CommentSet commentSetA = ConversationManager.getAllComments(postA.getPostKey());
		CommentSet commentSetA2 = ConversationManager.getAllComments(postA.getPostId());

		assertEquals("Both commentSet should be equal", commentSetA, commentSetA2);

		int commentCounter = 1;
		int []replyCount = {2, 3, 5, 10, 0};

		Iterator<Comment> commentIterator = commentSetA.iterator();
		while(commentIterator.hasNext()) {
			Comment topComment = commentIterator.next();

			assertEquals("TopComment postId should be equal", postA.getPostId(), topComment.getPostId());
			assertNotNull("TopComment commentId should not be null", topComment.getCommentId());
			assertEquals("TopComment content should be equal (if actual content is TestX, there is probably some ordering issue)", "Test"+commentCounter, topComment.getContent());
			assertEquals("TopComment addedUserId should be equal", ownerUserId, topComment.getAddedUser());
            assertNotNull("TopComment parentCommentId should not be null", topComment.getParentCommentId());
			assertEquals("TopComment replyCount should be equal", replyCount[commentCounter-1], topComment.getReplyCount().intValue());
			assertEquals("TopComment level should be 1", 1, topComment.getLevel().intValue());
            assertNotNull("TopComment addedTime should not be null", topComment.getAddedTime());
			assertNotNull("TopComment modifiedTime should not be null", topComment.getModifiedTime());

			int replyCommentCounter = 1;

			// Children are read from each top-level comment as returned by getAllComments; no
			// separate fetch is made.
			Iterator<Comment> replyIterator = topComment.getChildComments().iterator();
			while(replyIterator.hasNext()) {
				Comment replyComment = replyIterator.next();

				assertEquals("Comment postId should be equal", postA.getPostId(), replyComment.getPostId());
				assertNotNull("Comment commentId should not be null", replyComment.getCommentId());
				// Replies of the fourth comment run up to "Test410", built from the same
				// "Test"+i+j pattern used in init.
				assertEquals("Comment content should be equal (if actual content is TestXY, there is probably some ordering issue)", "Test"+commentCounter+replyCommentCounter, replyComment.getContent());
				assertEquals("Comment addedUserId should be equal", ownerUserId, replyComment.getAddedUser());
				assertEquals("Comment parentCommentId should be equal", topComment.getCommentId(), replyComment.getParentCommentId());
				assertEquals("Comment replyCount should be equal to 0", 0, replyComment.getReplyCount().intValue());
				assertEquals("Comment level should be 2", 2, replyComment.getLevel().intValue());
                assertNotNull("Comment addedTime should not be null", replyComment.getAddedTime());
				assertNotNull("Comment modifiedTime should not be null", replyComment.getModifiedTime());

				replyCommentCounter++;
			}
			commentCounter++;
			// Each top-level comment's replyCount must match the children actually returned,
			// including 0 for "Test5".
			assertEquals("CommentSetAReply size should be equal", topComment.getReplyCount().intValue(), (replyCommentCounter - 1));
			assertEquals("CommentSetAReply size() should be equal", topComment.getReplyCount().intValue(), topComment.getChildComments().size());
		}
		assertEquals("CommentSetA size should be 5", 5, (commentCounter - 1));
		assertEquals("commentSetA size() should be 5", 5, commentSetA.size());
	}
	
	/**
	 * 
	 * This method tests {@link ConversationManager#getImmediateParentComment(Long, Long)} method.
	 * It tests the normal cases of it. Other possible exceptions are tested in the further methods.
	 * In this test, it is asserted that all fields of fetched parentComment object are correct.
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test
	public void getImmediateParentCommentTest() throws Exception {
		//Record B is given above
		Post postB = ConversationManager.getPost(recordPostKeyB);

		Comment parentComment = ConversationManager.getImmediateParentComment(postB.getPostId(), firstReplyCommentIdB);

		assertEquals("ParentComment postId should be equal", postB.getPostId(), parentComment.getPostId());
		assertEquals("ParentComment commentId should be equal", firstTopCommentIdB, parentComment.getCommentId());
		assertEquals("ParentComment content should be equal", "Test1", parentComment.getContent());
		assertEquals("ParentComment addedUser should be equal", ownerUserId, parentComment.getAddedUser());
        assertNotNull("ParentComment parentCommentId should not be null", parentComment.getParentCommentId());
		// "Test1" of record B was given 6 replies in init.
		assertEquals("ParentComment replyCount should be 6", 6, parentComment.getReplyCount().intValue());
		assertEquals("ParentComment level should be 1", 1, parentComment.getLevel().intValue());
		assertNotNull("ParentComment addedTime should not be null", parentComment.getAddedTime());
		assertNotNull("ParentComment modifiedTime should not be null", parentComment.getModifiedTime());
		assertEquals("ParentComment addedTime, modifiedTime should be equal", parentComment.getAddedTime(), parentComment.getModifiedTime());
	}
	
	/**
	 * 
	 * This method tests the behavior of {@link ConversationManager#getImmediateParentComment(Long, Long)} method for a non-existing comment.
	 * It is asserted that null is returned in this case.
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test
	public void getImmediateParentCommentForNonExistingCommentTest() throws Exception {
		//Record B is given above
		Post postB = ConversationManager.getPost(recordPostKeyB);
		// The id is assumed not to belong to any comment. Here the parent lookup is expected to
		// return null, whereas a missing anchor in getSiblingComments is expected to throw
		// ConversationException.
		Comment parentComment = ConversationManager.getImmediateParentComment(postB.getPostId(), 1009890L);
		assertNull("ParentComment for Non existing comment should be null", parentComment);
	}
	
	/**
	 * 
	 * This method tests the behavior of {@link ConversationManager#getImmediateParentComment(Long, Long)} method for top level comment.
	 * It is asserted that exceptional error code is thrown for this.
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test (expected = ConversationException.class)
	public void getImmediateParentCommentForTopLvlCommentExceptionTest() throws Exception {
		//Record B is given above
		Post postB = ConversationManager.getPost(recordPostKeyB);

		// A top-level comment has no parent. The call is expected to throw ConversationException
		// rather than return null.
		ConversationManager.getImmediateParentComment(postB.getPostId(), firstTopCommentIdB);
	}
	
	/**
	 * Checks one page of sibling comments of post B. A null parentCommentId means the siblings are
	 * top-level comments; otherwise they are replies of that parent. startIndex is the number
	 * suffix of the first expected comment and expectedSize is how many should come back. For
	 * example, (6, 5) expects "Test6" through "Test10" in that order.
	 */
	private void testGetSiblingCommentsMethod(Pagination pagination, Long parentCommentId, int startIndex, int expectedSize) throws Exception {
		Post postB = ConversationManager.getPost(recordPostKeyB);
		CommentSet siblingCommentSet = ConversationManager.getSiblingComments(postB.getPostId(), pagination);

		int commentCounter = startIndex;
		Iterator<Comment> iterator = siblingCommentSet.iterator();
		while(iterator.hasNext()) {
			Comment siblingComment = iterator.next();

			assertEquals("SiblingComment postId should be equal", postB.getPostId(), siblingComment.getPostId());
			assertNotNull("SiblingComment commentId should not be null", siblingComment.getCommentId());
			assertEquals("SiblingComment addedUserId should be equal", ownerUserId, siblingComment.getAddedUser());
			assertNotNull("SiblingComment addedTime should not be null", siblingComment.getAddedTime());
			assertNotNull("SiblingComment modifiedTime should not be null", siblingComment.getModifiedTime());
			assertEquals("SiblingComment addedTime, modifiedTime should be equal", siblingComment.getAddedTime(), siblingComment.getModifiedTime());

			if(parentCommentId == null) {
				assertEquals("SiblingComment content should be equal", "Test"+commentCounter, siblingComment.getContent());
				assertNotNull("SiblingComment parentCommentId should not be null", siblingComment.getParentCommentId());
				assertEquals("SiblingComment replyCount should be equal", 6, siblingComment.getReplyCount().intValue());

			} else {
				// Reply content was built as "Test"+i+j, so the expected sibling is the parent's
				// content plus the running counter. For example, parent "Test1" and counter 2 give
				// "Test12".
				String parentContent = ConversationManager.getComment(postB.getPostId(), parentCommentId).getContent();
				assertEquals("SiblingComment content should be equal", (parentContent+commentCounter), siblingComment.getContent());
				assertEquals("SiblingComment parentCommentId should be equal", parentCommentId, siblingComment.getParentCommentId());
				assertEquals("SiblingComment replyCount should be 0", 0, siblingComment.getReplyCount().intValue());
			}
			commentCounter++;
		}
		// The counter advanced once per returned comment, so counter minus startIndex is the
		// number of comments actually iterated.
		assertEquals("SiblingCommentSet size mismatch", expectedSize, (commentCounter - startIndex));
	}
	
	/**
	 * 
	 * This method tests the flow of {@link ConversationManager#getSiblingComments(Long, Pagination)} method
	 * when fetching the sibling comments after the commentId "Test6" of postB and also including "Test6".
	 * The remaining data is all fields of comment object are asserted using testGetSiblingCommentsMethod method.
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test
	public void getSiblingCommentsWithAfterInclusiveTest() throws Exception {
		Post postB = ConversationManager.getPost(recordPostKeyB);

		CommentSet commentSetB = ConversationManager.getTopLevelComments(postB.getPostKey(), new Range(0, 50));
		Comment commentTest6 = null;

		Iterator<Comment> iterator = commentSetB.iterator();
		while(iterator.hasNext()) {
			Comment comment = iterator.next();
			String content = comment.getContent();
			if(content.equals("Test6")) {
				commentTest6 = comment;
			}
		}
		assertNotNull("Comment \"Test6\" should be present", commentTest6);

		// Only inclusive is set here. The expected "Test6" to "Test10" result relies on the
		// default fetch type reading comments after the anchor.
		Pagination pagination = new Pagination(commentTest6.getCommentId());
		pagination.setInclusive();

		testGetSiblingCommentsMethod(pagination, null, 6, 5);
	}
	
	/**
	 * 
	 * This method tests the flow of {@link ConversationManager#getSiblingComments(Long, Pagination)} method
	 * when fetching the sibling comments before the commentId "Test7" of postB with limit set to 4.
	 * The remaining data is all fields of comment object are asserted using testGetSiblingCommentsMethod method.
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test
	public void getSiblingCommentsWithBeforeExclusiveTest() throws Exception {
		Post postB = ConversationManager.getPost(recordPostKeyB);

		CommentSet commentSetB = ConversationManager.getTopLevelComments(postB.getPostKey(), new Range(0, 50));
		Comment commentTest7 = null;

		Iterator<Comment> iterator = commentSetB.iterator();
		while(iterator.hasNext()) {
			Comment comment = iterator.next();
			String content = comment.getContent();
			if(content.equals("Test7")) {
				commentTest7 = comment;
			}
		}
		assertNotNull("Comment \"Test7\" should be present", commentTest7);

		Pagination pagination = new Pagination(commentTest7.getCommentId());
		pagination.setFetchType(FetchType.BEFORE);
		pagination.setLimit(4);

		// Fetching before "Test7", excluding it, with limit 4 should give the four nearest earlier
		// siblings, "Test3" to "Test6", still in ascending order.
		testGetSiblingCommentsMethod(pagination, null, 3, 4);
	}
	
	/**
	 * 
	 * This method tests the flow of {@link ConversationManager#getSiblingComments(Long, Pagination)} method
	 * when fetching the sibling comments before the commentId "firstReplyCommentIdB" of postB and also including "firstReplyCommentIdB".
	 * The remaining data is all fields of comment object are asserted using testGetSiblingCommentsMethod method.
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test
	public void getSiblingCommentsWithBeforeInclusiveTest() throws Exception {
		Pagination pagination = new Pagination(firstReplyCommentIdB);//Comment "Test11" of postB
        pagination.setFetchType(FetchType.BEFORE);
        pagination.setInclusive();
        pagination.setLimit(25);

		// "Test11" is the first reply of "Test1", so nothing comes before it. Inclusive fetching
		// returns only the anchor itself, even with limit 25.
		testGetSiblingCommentsMethod(pagination, firstTopCommentIdB, 1, 1);
	}
	
	/**
	 * 
	 * This method tests the flow of {@link ConversationManager#getSiblingComments(Long, Pagination)} method
	 * when fetching the sibling comments after the commentId "Test11" of postB with limit set to 30.
	 * The remaining data is all fields of comment object are asserted using testGetSiblingCommentsMethod method.
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test
	public void getSiblingCommentsWithAfterExclusiveTest() throws Exception {
		Pagination pagination = new Pagination(firstReplyCommentIdB);//Comment "Test11" of postB
        pagination.setFetchType(FetchType.AFTER);
        pagination.setLimit(30);

		// After "Test11", excluding it, the remaining replies are "Test12" to "Test16", which is
		// 5. A limit of 30 is accepted here, while 100 in the max-limit test is rejected, so the
		// allowed maximum lies between these two values.
		testGetSiblingCommentsMethod(pagination, firstTopCommentIdB, 2, 5);
	}
	
	/**
	 * 
	 * This method tests the flow of {@link ConversationManager#getSiblingComments(Long, Pagination)} method
	 * when fetching the sibling comments after Non existing comment with id "908789 " of postB.
	 * In this test, it just asserts that the exceptional error code is thrown for this case since other data is tested 
	 * in other methods.
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test (expected = ConversationException.class)
	public void getSiblingCommentsForNonExistingCommentExceptionTest() throws Exception {
		Pagination pagination = new Pagination(908789L);
        // The exception is expected from getSiblingComments before any assertion in the helper
        // runs, so the remaining arguments are never checked.
        testGetSiblingCommentsMethod(pagination, null, 2, 5);
	}
	
	/**
	 * 
	 * This method tests the flow of {@link ConversationManager#getSiblingComments(Long, Pagination)} method
	 * when fetching the sibling comments after comment with id "firstReplyCommentIdB " of postB with fetch as null.
	 * In this test, it just asserts that the exceptional error code is thrown for this case since other data is tested 
	 * in other methods.
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test (expected = DataValidationException.class)
	public void getSiblingCommentsWithNullFetchTypeExceptionTest() throws Exception {
		Pagination pagination = new Pagination(firstReplyCommentIdB);
		// Clearing the fetch type must be rejected as invalid input rather than falling back to
		// the default.
		pagination.setFetchType(null);
        testGetSiblingCommentsMethod(pagination, firstTopCommentIdB, 2, 5);
	}
	
	/**
	 * 
	 * This method tests the flow of {@link ConversationManager#getSiblingComments(Long, Pagination)} method
	 * when fetching the sibling comments for null comment id.
	 * In this test, it just asserts that the exceptional error code is thrown for this case since other data is tested 
	 * in other methods. 
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test (expected = DataValidationException.class)
	public void getSiblingCommentsWithNullCommentIdExceptionTest() throws Exception {
		// A null anchor comment id must be rejected as invalid input before any lookup.
		Pagination pagination = new Pagination(null);
        testGetSiblingCommentsMethod(pagination, firstTopCommentIdB, 2, 5);
	}
	
	/**
	 * 
	 * This method tests the flow of {@link ConversationManager#getSiblingComments(Long, Pagination)} method
	 * when fetching the sibling comments with negative limit.
	 * In this test, it just asserts that the exceptional error code is thrown for this case since other data is tested 
	 * in other methods.
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test (expected = DataValidationException.class)
	public void getSiblingCommentsWithNegativeLimitExceptionTest() throws Exception {
		Pagination pagination = new Pagination(firstReplyCommentIdB);
		// A negative limit is expected to fail validation with DataValidationException, not with
		// the LimitationException used for limits that are too large.
		pagination.setLimit(-3);
        testGetSiblingCommentsMethod(pagination, firstTopCommentIdB, 2, 5);
	}
	
	/**
	 * 
	 * This method tests the flow of {@link ConversationManager#getSiblingComments(Long, Pagination)} method
	 * when fetching the sibling comments with limit more than max allowed limit.
	 * In this test, it just asserts that the exceptional error code is thrown for this case since other data is tested 
	 * in other methods.
	 * 
	 * @throws Exception if any unhandled error occurs
	 */

	@Test (expected = LimitationException.class)
	public void getSiblingCommentsExceedingMaxLimitExceptionTest() throws Exception {
		Pagination pagination = new Pagination(firstReplyCommentIdB);
		// This limit is expected to exceed the allowed maximum, so the failure is a
		// LimitationException rather than a validation error.
		pagination.setLimit(100);
        testGetSiblingCommentsMethod(pagination, firstTopCommentIdB, 2, 5);
	}

	/**
	 * 
	 * This method tests {@link ConversationManager#fillCommentCountMapForRecords(Long, Map)} method which takes a recordVsCommentCountMap 
	 * as input and fills the null comment count to correct value for all the records whose record link id is present in the map
	 * and asserts that all the comment counts are set correctly.
	 * 
	 * @throws Exception if any unhandled error occurs
	 * 
	 */

	@Test
	public void getCommentCountForRecordsTest() throws Exception {
		Map<Long, Integer> recordVsCommentCountMap = new HashMap<Long, Integer>();
		// Null values are placeholders that the method is expected to fill in. The map size stays
		// 2, so no entries are expected to be added or removed.
		recordVsCommentCountMap.put(recordPostKeyA.getRecordLinkId(), null);
		recordVsCommentCountMap.put(recordPostKeyB.getRecordLinkId(), null);

		ConversationManager.fillCommentCountMapForRecords(recordPostKeyA.getFormId(), recordVsCommentCountMap);
		assertEquals("Record CommentCount map should be of size 2", 2, recordVsCommentCountMap.size());
		// 25 = 5 top-level comments + 20 replies (2+3+5+10+0) created for record A.
		assertEquals("CommentCount for record A should be ", Integer.valueOf(25), recordVsCommentCountMap.get(recordPostKeyA.getRecordLinkId()));
		// 70 = 10 top-level comments + 10 × 6 replies created for record B.
		assertEquals("CommentCount for record B should be ", Integer.valueOf(70), recordVsCommentCountMap.get(recordPostKeyB.getRecordLinkId()));
	}
	
	/**
	 * 
	 * This method tests {@link ConversationManager#getTotalCommentCountForRecords(Long, List)} which asserts that a record link id list
	 * is given and returns the sum of comment count for all those records. Then it is asserted that the returned 
	 * comment count is correct.
	 *  
	 * @throws Exception if any unhandled error occurs
	 */

	@Test
	public void getTotalCommentCountForRecordsTest() throws Exception {
		List<Long> recordLinkIds = Arrays.asList(recordPostKeyA.getRecordLinkId(), recordPostKeyB.getRecordLinkId());
		Long totalCommentCount = ConversationManager.getTotalCommentCountForRecords(recordPostKeyA.getFormId(), recordLinkIds);
		// 95 is the sum of record A's 25 and record B's 70 comments.
		assertEquals("CommentCount for record A and B should be ", Long.valueOf(95), totalCommentCount);
	}
	
	/**
	 * 
	 * This method tests {@link QueryManager#getRecordSet(RecordQuery)} where CommentCount is fetched using Iterator.
	 * It gives a RecordQuery with the records field selected. It iterates through all records of Reading Form.
	 * For each record, it asserts that the comment count is fetched correctly.
	 *  
	 * @throws Exception if any unhandled error occurs
	 */

	@Test
	public void getCommentCountForRecordSetTest() throws Exception {
		RecordQuery query = RecordQuery.getInstance(ReadForm.getInstance().form.getId());
		query.addSelectField(FormFieldSet.getInstance(new Long[] {ReadForm.getInstance().records.getId()}));
		query.setDBSortOrder(true);

		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query);

		Iterator<Optional<Record>> records = recordSet.getRecords();

		while(records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				if(record.getValue(ReadForm.getInstance().records.getId()).equals("RecordA")) {
					assertEquals("CommentCount for record A should be ", Integer.valueOf(25), record.getCommentCount());
				}
				if(record.getValue(ReadForm.getInstance().records.getId()).equals("RecordB")) {
					assertEquals("CommentCount for record B should be ", Integer.valueOf(70), record.getCommentCount());
				}
				if(record.getValue(ReadForm.getInstance().records.getId()).equals("RecordC")) {
					// No post is created for "RecordC" in init, so its count is expected to be 0.
					assertEquals("CommentCount for record C should be ", Integer.valueOf(0), record.getCommentCount());
				}
			}
		}
	}
	
	/**
	 * 
	 * This method tests {@link QueryManager#getRecordSet(RecordQuery, BatchSize)} where CommentCount is fetched using Iterator.
	 * It gives a RecordQuery with the records field selected and a BatchSize mentioning the number of records 
	 * needed at once. 
	 * It iterates through all records of Reading Form.
	 * For each record, it asserts that the comment count is fetched correctly.
	 *  
	 * @throws Exception if any unhandled error occurs
	 */

	@Test
	public void getCommentCountForBulkRecordSetTest() throws Exception {
		RecordQuery query = RecordQuery.getInstance(ReadForm.getInstance().form.getId());
		query.addSelectField(FormFieldSet.getInstance(new Long[] {ReadForm.getInstance().records.getId()}));
		query.setDBSortOrder(true);

		// With BatchSize.ONE the records come in several batches, which checks that comment counts
		// are also filled when records are read batch by batch.
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query, BatchSize.ONE);

		// A do-while reads the batch already loaded before calling fillNextBatch; a plain while
		// loop would skip the first batch.
		do {
			Iterator<Optional<Record>> records = recordSet.getRecords();

			while(records.hasNext()) {
				Optional<Record> optionalRecord = records.next();
				if(optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					if(record.getValue(ReadForm.getInstance().records.getId()).equals("RecordA")) {
						assertEquals("CommentCount for record A should be ", Integer.valueOf(25), record.getCommentCount());
					}
					if(record.getValue(ReadForm.getInstance().records.getId()).equals("RecordB")) {
						assertEquals("CommentCount for record B should be ", Integer.valueOf(70), record.getCommentCount());
					}
					if(record.getValue(ReadForm.getInstance().records.getId()).equals("RecordC")) {
						assertEquals("CommentCount for record C should be ", Integer.valueOf(0), record.getCommentCount());
					}
				}
			}
	    } while(recordSet.fillNextBatch());
	}
}
