/*
 * JUnit checks of reading conversation comments on two records of a test form. A one-time setup
 * finds the records by their text value, creates a post for each, and inserts top-level comments
 * and replies in a known order with known reply counts. The tests then read the data back by
 * single id, top-level page, immediate children, full tree and per-record count, and compare each
 * against those fixed numbers. The static ids and post keys are the only state shared between
 * setup, tests and teardown. Every test only reads, so the tests can run in any order.
 */
package com.zoho.creator.cpaunittest.conversation;

import com.adventnet.ds.query.Range;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.CommentSet;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.conversation.Post;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaunittest.app.ConversationApp.ReadForm;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JUnit makes a new instance for each test method, so all shared fixture data is held in static
 * fields filled once by init.
 */
public class CommentReadTest {

	/**
	 * User id of the account owner, stored as the added user of every inserted comment and
	 * compared against each comment read back.
	 */
	private static Long ownerUserId;
	/**
	 * Post keys for the records whose text value is "RecordA" and "RecordB"; destroy uses them to
	 * delete both posts.
	 */
	private static RecordPostKey recordPostKeyA;
	private static RecordPostKey recordPostKeyB;

	/**
	 * Ids of the first top-level comment ("Test1") and its first reply ("Test11") on the RecordB
	 * post, used by getCommentTest to read single comments.
	 */
	private static Long firstTopCommentIdB;
	private static Long firstReplyCommentIdB;

	/**
	 * Runs once before any test, so the tests can assume both posts and all 95 comments already
	 * exist.
	 */
	@BeforeClass
	public static void init() throws Exception {
		ReadForm readForm = ReadForm.getInstance();
		Long readFormId = readForm.form.getId();
		Long recordLinkIdFFId = readForm.recordLinkId.getId();

		// Maps the owner's zuid to the account user id that the comment's added user holds.
		ownerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(MetaManagerBeanImpl.getInstance().getOwnerZuid());

		RecordQuery query = RecordQuery.getInstance(readFormId);
		// Selects both the record link id, needed to build each post key, and the text field whose
		// value tells RecordA from RecordB.
		query.addSelectField(FormFieldSet.getInstance(recordLinkIdFFId, readForm.records.getId()));
		// Requests database sort order; which record is handled first does not change the result,
		// because each record is matched by its value.
		query.setDBSortOrder(true);
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query);
		Iterator<Optional<Record>> records = recordSet.getRecords();
		while (records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			// Empty entries from the iterator are skipped, not treated as errors.
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				if (record.getValue(readForm.records.getId()).equals("RecordA")) {
					// The post key pairs the form id with the record's link id, read here as a
					// Long.
					recordPostKeyA = new RecordPostKey(readForm.form.getId(), (Long) record.getValue(recordLinkIdFFId));
					Long postId = ConversationManager.createPost(recordPostKeyA);
					// Replies to add under top-level comments 1 to 5 in turn, so RecordA ends with
					// 5 + (2+3+5+10+0) = 25 comments; the read tests reuse this same array.
					int replyCount[] = { 2, 3, 5, 10, 0 };
					for (int i = 1; i <= 5; ++i) {// 5 top level comments
						Comment comment = new Comment();
						comment.setPostId(postId);
						comment.setContent("Test" + i);
						comment.setAddedUser(ownerUserId);
						ConversationManager.insertComment(comment);
						// Reply content joins the parent index and reply index, e.g. i=4, j=10
						// gives "Test410".
						for (int j = 1; j <= replyCount[i - 1]; ++j) {
							Comment reply = new Comment();
							reply.setPostId(postId);
							reply.setContent("Test" + i + j);
							reply.setAddedUser(ownerUserId);
							// The parent id is read from the comment after insertComment returns,
							// so each reply's link relies on the insert having set that id.
							reply.setParentCommentId(comment.getCommentId());
							ConversationManager.insertComment(reply);
						}
					}
				} else if (record.getValue(readForm.records.getId()).equals("RecordB")) {
					// RecordB is uniform: 10 top-level comments with 6 replies each, 10 + 60 = 70
					// comments in all.
					recordPostKeyB = new RecordPostKey(readForm.form.getId(), (Long) record.getValue(recordLinkIdFFId));
					Long postId = ConversationManager.createPost(recordPostKeyB);
					for (int i = 1; i <= 10; ++i) {// 10 top level comments
						Comment comment = new Comment();
						comment.setPostId(postId);
						comment.setContent("Test" + i);
						comment.setAddedUser(ownerUserId);
						ConversationManager.insertComment(comment);
						// Keeps the id of the first top-level comment, whose content is "Test1",
						// for getCommentTest.
						if (i == 1) {
							firstTopCommentIdB = comment.getCommentId();
						}
						for (int j = 1; j <= 6; ++j) {// 6 replies for each
														// top level comments
							Comment reply = new Comment();
							reply.setPostId(postId);
							reply.setContent("Test" + i + j);
							reply.setAddedUser(ownerUserId);
							reply.setParentCommentId(comment.getCommentId());
							ConversationManager.insertComment(reply);
							// Keeps the id of the first reply under the first top-level comment,
							// content "Test1" + "1" = "Test11".
							if (i == 1 && j == 1) {
								firstReplyCommentIdB = reply.getCommentId();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Runs once after all tests and removes both posts through their keys; RecordC never had a
	 * post, so nothing is deleted for it.
	 */
	@AfterClass
	public static void destroy() throws Exception {
		ConversationManager.deletePost(recordPostKeyA);
		ConversationManager.deletePost(recordPostKeyB);
	}

	/**
	 * This test verifies the basic get for comment
	 */
	@Test
	public void getCommentTest() throws Exception {
		Post postB = ConversationManager.getPost(recordPostKeyB);

		// The fetch needs both the post id and the comment id.
		Comment topComment = ConversationManager.getComment(postB.getPostId(), firstTopCommentIdB);
		Assert.assertEquals("TopComment postId should be equal", postB.getPostId(), topComment.getPostId());
		Assert.assertEquals("TopComment commentId should be equal", firstTopCommentIdB, topComment.getCommentId());
		Assert.assertEquals("TopComment content should be equal", "Test1", topComment.getContent());
		Assert.assertEquals("TopComment addedUserId should be equal", ownerUserId, topComment.getAddedUser());
		// The test expects a non-null parent id even for a top-level comment, so a top-level
		// comment is not marked by a null parent.
		Assert.assertNotNull("TopComment parentCommentId should not be null", topComment.getParentCommentId());
		// Each RecordB top-level comment was given 6 replies in init, so the expected reply count
		// is 6.
		Assert.assertEquals("TopComment replyCount should be 1", 6, topComment.getReplyCount().intValue());
		Assert.assertNotNull("TopComment addedTime should not be null", topComment.getAddedTime());
		// Nothing has edited the comment since it was inserted, so its modified time must still
		// equal its added time.
		Assert.assertEquals("TopComment addedTime and modifiedTime should be equal", topComment.getAddedTime(),
				topComment.getModifiedTime());

		Comment replyComment = ConversationManager.getComment(postB.getPostId(), firstReplyCommentIdB);
		Assert.assertEquals("ReplyComment postId should be equal", postB.getPostId(), replyComment.getPostId());
		Assert.assertEquals("ReplyComment commentId should be equal", firstReplyCommentIdB,
				replyComment.getCommentId());
		Assert.assertEquals("ReplyComment content should be equal", "Test11", replyComment.getContent());
		Assert.assertEquals("ReplyComment addedUserId should be equal", ownerUserId, replyComment.getAddedUser());
		// The reply's parent id must match the top-level comment it was inserted under in init.
		Assert.assertEquals("ReplyComment parentCommentId should be equal", firstTopCommentIdB,
				replyComment.getParentCommentId());
		Assert.assertEquals("ReplyComment replyCount should be 0", 0, replyComment.getReplyCount().intValue());
		Assert.assertNotNull("ReplyComment addedTime should not be null", replyComment.getAddedTime());
		Assert.assertEquals("ReplyComment addedTime and modifiedTime should be equal", replyComment.getAddedTime(),
				replyComment.getModifiedTime());
	}

	/**
	 * This test verifies the basic get for top level comments
	 */
	@Test
	public void getTopLevelCommentsTest() throws Exception {
		Post postA = ConversationManager.getPost(recordPostKeyA);

		// The same post is read by key and by id, with a range wide enough to hold its 5 top-level
		// comments.
		CommentSet commentSetA = ConversationManager.getTopLevelComments(postA.getPostKey(), new Range(0, 50));
		CommentSet commentSetA2 = ConversationManager.getTopLevelComments(postA.getPostId(), new Range(0, 50));
		// Checks that both lookups give equal results, using the CommentSet's own equals.
		Assert.assertEquals("Both commentSet should be equal", commentSetA, commentSetA2);

		Iterator<Comment> commentIterator = null;
		commentIterator = commentSetA.iterator();
		int commentCounter = 1;
		// Same per-comment reply counts as in init, indexed by commentCounter - 1 because the
		// counter starts at 1.
		int replyCount[] = { 2, 3, 5, 10, 0 };

		// The counter works as both the expected content suffix and the loop count, so this also
		// checks that comments come back in insertion order.
		while (commentIterator.hasNext()) {
			Comment comment = commentIterator.next();
			Assert.assertEquals("Comment postId should be equal", postA.getPostId(), comment.getPostId());
			Assert.assertNotNull("Comment commentId should not be null", comment.getCommentId());
			Assert.assertEquals(
					"Comment content should be equal (if actual content if TestX, there is probably some ordering issue)",
					"Test" + commentCounter, comment.getContent());
			Assert.assertEquals("Comment addedUserId should be equal", ownerUserId, comment.getAddedUser());
			Assert.assertNotNull("Comment parentCommentId should not be null", comment.getParentCommentId());
			Assert.assertEquals("Comment replyCount should be equal", replyCount[commentCounter - 1],
					comment.getReplyCount().intValue());
			Assert.assertNotNull("Comment addedTime should not be null", comment.getAddedTime());
			Assert.assertNotNull("Comment modifiedTime should not be null", comment.getModifiedTime());
			++commentCounter;
		}
		// The counter ends one past the number of comments seen, hence the - 1.
		Assert.assertEquals("CommentSetA size should be 5", 5, commentCounter - 1);

		Post postB = ConversationManager.getPost(recordPostKeyB);

		// RecordB's 10 top-level comments also fit within the range of 50.
		CommentSet commentSetB = ConversationManager.getTopLevelComments(postB.getPostKey(), new Range(0, 50));

		commentIterator = commentSetB.iterator();
		commentCounter = 1;

		while (commentIterator.hasNext()) {
			Comment comment = commentIterator.next();
			Assert.assertEquals("Comment postId should be equal", postB.getPostId(), comment.getPostId());
			Assert.assertNotNull("Comment commentId should not be null", comment.getCommentId());
			Assert.assertEquals(
					"Comment content should be equal (if actual content is TestX, there is probably some ordering issue)",
					"Test" + commentCounter, comment.getContent());
			Assert.assertEquals("Comment addedUserId should be equal", ownerUserId, comment.getAddedUser());
			Assert.assertNotNull("Comment parentCommentId should not be null", comment.getParentCommentId());
			// Every RecordB top-level comment has the same 6 replies, so the count is fixed, not
			// taken from an array.
			Assert.assertEquals("Comment replyCount should be equal to 6", 6, comment.getReplyCount().intValue());
			Assert.assertNotNull("Comment addedTime should not be null", comment.getAddedTime());
			Assert.assertNotNull("Comment modifiedTime should not be null", comment.getModifiedTime());
			++commentCounter;
		}
		Assert.assertEquals("CommentSetB size should be 10", 10, commentCounter - 1);
	}

	/**
	 * This test verifies the basic get for immediate child comments
	 */
	@Test
	public void getImmediateChildCommentsTest() throws Exception {
		Post postA = ConversationManager.getPost(recordPostKeyA);

		// The top-level comments are fetched first to get the Comment objects that the child
		// queries need as input.
		CommentSet commentSetA = ConversationManager.getTopLevelComments(postA.getPostKey(), new Range(0, 50));

		Iterator<Comment> commentIterator = commentSetA.iterator();
		Comment commentTest1 = null;
		Comment commentTest3 = null;
		Comment commentTest11 = null;
		// Only top-level comments are scanned here, so "Test1" and "Test3" each match exactly one
		// comment.
		while (commentIterator.hasNext()) {
			Comment comment = commentIterator.next();
			if (comment.getContent().equals("Test1")) {
				commentTest1 = comment;
			}
			if (comment.getContent().equals("Test3")) {
				commentTest3 = comment;
			}
		}
		Assert.assertNotNull("Comment \"Test1\" should be present", commentTest1);
		Assert.assertNotNull("Comment \"Test3\" should be present", commentTest3);

		// "Test1" has 2 replies, so a range of 50 should return both, in the order "Test11",
		// "Test12".
		CommentSet commentSetTest1 = ConversationManager.getImmediateChildComments(commentTest1, new Range(0, 50));

		int commentCounter = 1;
		commentIterator = commentSetTest1.iterator();
		while (commentIterator.hasNext()) {
			Comment comment = commentIterator.next();
			Assert.assertEquals("Comment postId should be equal", postA.getPostId(), comment.getPostId());
			Assert.assertNotNull("Comment commentId should not be null", comment.getCommentId());
			Assert.assertEquals(
					"Comment content should be equal (if actual content is Test1X, there is probably some ordering issue)",
					"Test1" + commentCounter, comment.getContent());
			Assert.assertEquals("Comment addedUserId should be equal", ownerUserId, comment.getAddedUser());
			Assert.assertEquals("Comment parentCommentId should be equal", commentTest1.getCommentId(),
					comment.getParentCommentId());
			Assert.assertEquals("Comment replyCount should be equal to 0", 0, comment.getReplyCount().intValue());
			Assert.assertNotNull("Comment addedTime should not be null", comment.getAddedTime());
			Assert.assertNotNull("Comment modifiedTime should not be null", comment.getModifiedTime());
			++commentCounter;
			// Keeps the reply "Test11" to check later that a comment with no replies gives no
			// children.
			if (comment.getContent().equals("Test11")) {
				commentTest11 = comment;
			}
		}
		// Two replies were inserted under "Test1" (replyCount[0] = 2).
		Assert.assertEquals("CommentSetTest1 size should be 2", 2, commentCounter - 1);

		// "Test3" has exactly 5 replies (replyCount[2] = 5), and the test expects all 5 back with
		// Range(0, 5).
		CommentSet commentSetTest3 = ConversationManager.getImmediateChildComments(commentTest3, new Range(0, 5));

		commentCounter = 1;
		commentIterator = commentSetTest3.iterator();
		while (commentIterator.hasNext()) {
			Comment comment = commentIterator.next();
			Assert.assertEquals("Comment postId should be equal", postA.getPostId(), comment.getPostId());
			Assert.assertNotNull("Comment commentId should not be null", comment.getCommentId());
			Assert.assertEquals(
					"Comment content should be equal (if actual content is Test3X, there is probably some ordering issue)",
					"Test3" + commentCounter, comment.getContent());
			Assert.assertEquals("Comment addedUserId should be equal", ownerUserId, comment.getAddedUser());
			Assert.assertEquals("Comment parentCommentId should be equal", commentTest3.getCommentId(),
					comment.getParentCommentId());
			Assert.assertEquals("Comment replyCount should be equal to 0", 0, comment.getReplyCount().intValue());
			Assert.assertNotNull("Comment addedTime should not be null", comment.getAddedTime());
			Assert.assertNotNull("Comment modifiedTime should not be null", comment.getModifiedTime());
			++commentCounter;
		}
		Assert.assertEquals("CommentSetTest3 size should be 5", 5, commentCounter - 1);

		// "Test11" is a reply that was given no replies of its own in init.
		CommentSet commentSetTest11 = ConversationManager.getImmediateChildComments(commentTest11, new Range(0, 50));

		commentIterator = commentSetTest11.iterator();
		// An empty result is checked through the iterator, because the set is not asked for its
		// size.
		Assert.assertFalse("CommentSetTest11 size should be 0", commentIterator.hasNext());
	}

	/**
	 * This test verifies the basic get for all comments
	 */
	@Test
	public void getAllCommentsTest() throws Exception {
		Post postA = ConversationManager.getPost(recordPostKeyA);
		Post postB = ConversationManager.getPost(recordPostKeyB);

		// The test expects RecordA (25 comments) to allow a full read and RecordB (70 comments)
		// not to; getAllComments is therefore tried only on RecordA.
		Assert.assertTrue("Post RecordA should be able to get all comments", postA.canGetAllComments());
		Assert.assertFalse("Post RecordB should not be able to get all comments", postB.canGetAllComments());

		// The full tree of RecordA is read by post key and by post id, and the two results must be
		// equal.
		CommentSet commentSetA = ConversationManager.getAllComments(postA.getPostKey());
		CommentSet commentSetA2 = ConversationManager.getAllComments(postA.getPostId());
		Assert.assertEquals("Both commentSet should be equal", commentSetA, commentSetA2);

		Iterator<Comment> topCommentIterator = commentSetA.iterator();
		int topCommentCounter = 1;
		int replyCount[] = { 2, 3, 5, 10, 0 };

		while (topCommentIterator.hasNext()) {
			Comment topComment = topCommentIterator.next();
			Assert.assertEquals("TopComment postId should be equal", postA.getPostId(), topComment.getPostId());
			Assert.assertNotNull("TopComment commentId should not be null", topComment.getCommentId());
			Assert.assertEquals(
					"TopComment content should be equal (if actual content is TestX, there is probably some ordering issue)",
					"Test" + topCommentCounter, topComment.getContent());
			Assert.assertEquals("TopComment addedUserId should be equal", ownerUserId, topComment.getAddedUser());
			Assert.assertNotNull("TopComment parentCommentId should not be null", topComment.getParentCommentId());
			Assert.assertEquals("TopComment replyCount should be equal", replyCount[topCommentCounter - 1],
					topComment.getReplyCount().intValue());
			Assert.assertNotNull("TopComment addedTime should not be null", topComment.getAddedTime());
			Assert.assertNotNull("TopComment modifiedTime should not be null", topComment.getModifiedTime());

			int replyCommentCounter = 1;
			// The full read nests replies inside each top-level comment, so replies come from
			// getChildComments and not from a separate query.
			Iterator<Comment> replyIterator = topComment.getChildComments().iterator();

			while (replyIterator.hasNext()) {
				Comment replyComment = replyIterator.next();
				Assert.assertEquals("Comment postId should be equal", postA.getPostId(), replyComment.getPostId());
				Assert.assertNotNull("Comment commentId should not be null", replyComment.getCommentId());
				Assert.assertEquals(
						"Comment content should be equal (if actual content is TestXY, there is probably some ordering issue)",
						"Test" + topCommentCounter + replyCommentCounter, replyComment.getContent());
				Assert.assertEquals("Comment addedUserId should be equal", ownerUserId, replyComment.getAddedUser());
				Assert.assertEquals("Comment parentCommentId should be equal", topComment.getCommentId(),
						replyComment.getParentCommentId());
				Assert.assertEquals("Comment replyCount should be equal to 0", 0,
						replyComment.getReplyCount().intValue());
				Assert.assertNotNull("Comment addedTime should not be null", replyComment.getAddedTime());
				Assert.assertNotNull("Comment modifiedTime should not be null", replyComment.getModifiedTime());
				++replyCommentCounter;
			}
			++topCommentCounter;
			// The number of nested children read must equal the stored reply count, e.g. 10 for
			// "Test4" and 0 for "Test5".
			Assert.assertEquals("CommentSetAReply size should be equal", topComment.getReplyCount().intValue(),
					replyCommentCounter - 1);
		}
		// Only the 5 top-level comments sit at the top of the tree; the 20 replies are counted
		// under their parents.
		Assert.assertEquals("CommentSetA size should be 5", 5, topCommentCounter - 1);
	}

	/**
	 * This test verifies comment count for records
	 */
	@Test
	public void getCommentCountForRecordsTest() throws Exception {
		// Both record link ids are put in as keys with null values, and the fill method writes
		// each record's count into them.
		Map<Long, Integer> recordVsCommentCountMap = new HashMap<Long, Integer>();
		recordVsCommentCountMap.put(CommentReadTest.recordPostKeyA.getRecordLinkId(), null);
		recordVsCommentCountMap.put(CommentReadTest.recordPostKeyB.getRecordLinkId(), null);

		// Both records are on the same form, so the form id from RecordA's key serves for both.
		ConversationManager.fillCommentCountMapForRecords(CommentReadTest.recordPostKeyA.getFormId(),
				recordVsCommentCountMap);
		// Size 2 shows the fill wrote into the keys given and added no new ones.
		Assert.assertEquals("Record CommentCount map should be of size 2", 2, recordVsCommentCountMap.size());
		// 25 = 5 top comments + 20 replies
		// 70 = 10 top comments + 60 replies
		Assert.assertEquals("CommentCount for record A should be ", Integer.valueOf(25),
				recordVsCommentCountMap.get(CommentReadTest.recordPostKeyA.getRecordLinkId()));
		Assert.assertEquals("CommentCount for record B should be ", Integer.valueOf(70),
				recordVsCommentCountMap.get(CommentReadTest.recordPostKeyB.getRecordLinkId()));
	}

	/**
	 * This test verifies total comment count for records
	 */
	@Test
	public void getTotalCommentCountForRecordsTest() throws Exception {
		// Asks for one total over both record link ids on the form.
		Long totalCommentCount = ConversationManager.getTotalCommentCountForRecords(CommentReadTest.recordPostKeyA.getFormId(), 
				Arrays.asList(CommentReadTest.recordPostKeyA.getRecordLinkId(), CommentReadTest.recordPostKeyB.getRecordLinkId()));
		// 95 = 25 + 70
		Assert.assertEquals("CommentCount for record A and B should be ", Long.valueOf(95L), totalCommentCount);
	}

	/**
	 * This test verifies comment count for a set of records
	 */
	@Test
	public void getCommentCountForRecordSetTest() throws Exception {
		// Unlike init, only the text field is selected, since the counts come from each Record
		// itself.
		RecordQuery query = RecordQuery.getInstance(ReadForm.getInstance().form.getId());
		query.addSelectField(FormFieldSet.getInstance(ReadForm.getInstance().records.getId()));
		query.setDBSortOrder(true);
		// Every record of the form is read, so RecordC, which never had a post, must report 0 and
		// not be skipped.
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query);
		Iterator<Optional<Record>> records = recordSet.getRecords();
		while (records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				if (record.getValue(ReadForm.getInstance().records.getId()).equals("RecordA")) {
					Assert.assertEquals("CommentCount for record A should be ", Integer.valueOf(25), record.getCommentCount());
				}
				if (record.getValue(ReadForm.getInstance().records.getId()).equals("RecordB")) {
					Assert.assertEquals("CommentCount for record B should be ", Integer.valueOf(70), record.getCommentCount());
				}
				// RecordC got no post in init, so its expected count is 0 and not null.
				if (record.getValue(ReadForm.getInstance().records.getId()).equals("RecordC")) {
					Assert.assertEquals("CommentCount for record C should be ", Integer.valueOf(0), record.getCommentCount());
				}
			}
		}
	}
	
	/**
	 * This test verifies comment count for a set of records with bulk records
	 */
	@Test
	public void getCommentCountForBulkRecordSetTest() throws Exception {
		// Same checks as the test above, but the records are fetched in batches.
		RecordQuery query = RecordQuery.getInstance(ReadForm.getInstance().form.getId());
		query.addSelectField(FormFieldSet.getInstance(ReadForm.getInstance().records.getId()));
		query.setDBSortOrder(true);
		// A batch size of ONE makes the result set load its records across several batches.
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(query,CPAEnums.BatchSize.ONE);
		// The do-while reads the first batch before calling fillNextBatch, which loads the next
		// batch and returns false when none is left, so counts are checked on records from every
		// batch.
		do {
			Iterator<Optional<Record>> records = recordSet.getRecords();
			while (records.hasNext()) {
				Optional<Record> optionalRecord = records.next();
				if (optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					if (record.getValue(ReadForm.getInstance().records.getId()).equals("RecordA")) {
						Assert.assertEquals("CommentCount for record A should be ", Integer.valueOf(25), record.getCommentCount());
					}
					if (record.getValue(ReadForm.getInstance().records.getId()).equals("RecordB")) {
						Assert.assertEquals("CommentCount for record B should be ", Integer.valueOf(70), record.getCommentCount());
					}
					if (record.getValue(ReadForm.getInstance().records.getId()).equals("RecordC")) {
						Assert.assertEquals("CommentCount for record C should be ", Integer.valueOf(0), record.getCommentCount());
					}
				}
			}
		}while(recordSet.fillNextBatch());
	}
}
