/*
 * Seeds conversation data once for the class and checks the read side of ConversationManager
 * against it. init puts one post on the read form's RecordA and one on RecordB, each with
 * top-level comments and replies. It also adds 2000 employee records, where each record in the
 * second thousand points to one in the first through a self lookup. destroy removes both posts and
 * the employee records. The static ids captured while seeding are the only state the tests share,
 * and no test writes, so they do not depend on each other's order. Comment content encodes
 * position ("Test" + top index + reply index), so most assertions check ordering by comparing
 * content with a running counter.
 */
package com.zoho.creator.cpaunittest.conversation;

import com.adventnet.ds.query.Range;
import com.zoho.creator.cpa.exception.ConversationException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.CommentSet;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.conversation.Pagination;
import com.zoho.creator.cpaimpl.conversation.Post;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaunittest.app.ConversationApp;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * JUnit runs init before any test and destroy after all of them, so every test sees the same
 * seeded posts, comments and employee records.
 */
public class CommentReadTest 
{
	/**
	 * User id of the account's super admin, resolved from its zuid in init; every seeded comment
	 * is authored by it and every test compares getAddedUser against it.
	 */
	private static Long ownerUserId;
	/**
	 * Post keys for the two seeded records, built from the read form id and each record's link id;
	 * destroy deletes the posts through them, and the count tests read their form id and record
	 * link ids.
	 */
	private static RecordPostKey recordPostKeyA, recordPostKeyB;
	
	/**
	 * Captured only when i == 1 in the RecordB loop, so it is the comment with content "Test1".
	 */
	private static Long firstTopCommentIdB; // record B
	/**
	 * Captured only when i == 1 and j == 1, so it is the reply "Test11" under firstTopCommentIdB;
	 * the parent-lookup and reply-level sibling tests use it as their anchor.
	 */
	private static Long firstReplyCommentIdB; // record B
	
	/**
	 * Seeding order matters: the comment ids must be assigned before replies can name their
	 * parent, and the first employee batch must exist before the second batch can point to it.
	 */
	@BeforeAll
	public static void init() throws Exception
	{
		ConversationApp.ReadForm readForm = ConversationApp.ReadForm.getInstance();
		Long readFormId = readForm.form.getId();
		// The record link id becomes part of each RecordPostKey; the records field value decides
		// which seeded record a row is.
		Long recordLinkIdFFId = readForm.recordLinkId.getId();
		
		// Get ownerUserId
		ownerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(MetaManagerBeanImpl.getInstance().getSuperAdminZuid());
		
		// Get RecordVsId map
		RecordQuery query = RecordQuery.getInstance(readFormId);
		// Only the two fields the loop reads are selected: the link id for the post key and the
		// records field for the name match.
		query.addSelectField(FormFieldSet.getInstance(new Long[] {recordLinkIdFFId, readForm.records.getId()}));
		query.setDBSortOrder(true);

		// All reads and writes here go through the CPA_UNITTEST data context.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
		Iterator<Optional<Record>> records = recordSet.getRecords();
		while(records.hasNext())
		{
			Optional<Record> optionalRecord = records.next();
			
			// Empty Optionals from the iterator are skipped rather than treated as a failure.
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				
				// Rows are matched by the records field value; a row with any other value, such as
				// RecordC, gets no post and therefore keeps a comment count of 0 in the count
				// tests.
				if(record.getValue(readForm.records.getId()).equals("RecordA"))
				{
					// The link id value is cast to Long because getValue returns an untyped value
					// and RecordPostKey takes the id as a Long.
					recordPostKeyA = new RecordPostKey(readForm.form.getId(), (Long)record.getValue(recordLinkIdFFId));
					
					// Create post for record A
					Long postId = ConversationManager.createPost(recordPostKeyA);
					
					// Create comments and reply comments
					int replyCount[] = new int[]{2, 3, 5, 10, 0};
					
					// Inserting top-level comments in order 1..5 is what lets the read tests
					// expect content Test1..Test5 in iteration order.
					for(int i=1; i<=5; i++)
					{
						Comment comment = new Comment();
						comment.setPostId(postId);
						comment.setContent("Test"+i);
						comment.setAddedUser(ownerUserId);
						
						// The reply loop reads comment.getCommentId() after this call, so it
						// relies on insertComment having assigned the new id to this same object.
						ConversationManager.insertComment(comment);
						
						// For i = 5 the bound is 0, so the loop body never runs and Test5 stays a
						// leaf.
						for(int j=1; j<=replyCount[i-1]; j++)
						{
							Comment reply = new Comment();
							reply.setPostId(postId);
							// Reply content joins both indices, for example i = 4, j = 10 gives
							// "Test410".
							reply.setContent("Test"+i+j);
							reply.setAddedUser(ownerUserId);
							reply.setParentCommentId(comment.getCommentId());
							
							ConversationManager.insertComment(reply);
						}
					}
				}
				else if(record.getValue(readForm.records.getId()).equals("RecordB"))
				{
					// Same pattern as RecordA, but with 10 top-level comments and a fixed 6
					// replies each.
					recordPostKeyB = new RecordPostKey(readForm.form.getId(), (Long)record.getValue(recordLinkIdFFId));
					
					// Create post for record B
					Long postId = ConversationManager.createPost(recordPostKeyB);
					
					// Create comments and reply comments
					for(int i=1; i<=10; i++)
					{
						Comment comment = new Comment();
						comment.setPostId(postId);
						comment.setContent("Test"+i);
						comment.setAddedUser(ownerUserId);
						
						ConversationManager.insertComment(comment);
						
						// Only the first top-level comment's id is kept; later tests reach the
						// others by content.
						if(i == 1)
						{
							firstTopCommentIdB = comment.getCommentId();
						}
						
						// Six replies under each of 10 comments gives 60 replies, so RecordB holds
						// 10 + 60 = 70 comments.
						for(int j=1; j<=6; j++)
						{
							Comment reply = new Comment();
							reply.setPostId(postId);
							reply.setContent("Test"+i+j);
							reply.setAddedUser(ownerUserId);
							reply.setParentCommentId(comment.getCommentId());
							
							ConversationManager.insertComment(reply);
							
							// Only the first reply of the first comment is recorded, which makes
							// it the earliest comment in its sibling group.
							if((i == 1) && (j == 1))
							{
								firstReplyCommentIdB = reply.getCommentId();
							}
						}
					}
				}
			}
		}
		
		// The employee records get no posts; they exist so the self-lookup count test has a large
		// set of records with zero comments.
		ConversationApp.EmployeeForm employeeForm = ConversationApp.EmployeeForm.getInstance();
		FormRecordStore empRecStore = new FormRecordStore(employeeForm.form.getId());
		recordSet = RecordSet.getInstance(empRecStore);
		// Two batches of this size are created, so the form ends up with 2000 employee records.
		int totalRecords = 1000;
		
		// Keeps the first batch so that the second batch can reference each record by position.
		List<Record> empMgrRecords = new ArrayList<Record>();
		
		for(int i= 0 ;i < totalRecords; i++)
		{
			Record record = Record.getInstance(empRecStore);
			// Status and user fields are set directly; 0 is used for both added and modified user.
			record.set("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
			record.set("Modified_User", 0l);
			record.set("Added_User", 0l);
			// First-batch employee ids run from "1" to "1000".
			record.set(employeeForm.empId.getLinkName(), String.valueOf(i+1));
			recordSet.addRecord(record);
			
			empMgrRecords.add(record);
		}
		// Persisted before the second batch is built so that the lookup targets already exist when
		// the second batch is saved.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// The second batch is added to the same RecordSet instance that already holds the first
		// 1000 records, and that set is then persisted again.
		for(int i= 0 ;i < totalRecords; i++)
		{
			Record record = Record.getInstance(empRecStore);
			record.set("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
			record.set("Modified_User", 0l);
			record.set("Added_User", 0l);
			// Second-batch ids are offset by totalRecords + 1: i = 0 gives "1001" and i = 999
			// gives "2000".
			record.set(employeeForm.empId.getLinkName(), String.valueOf(i+totalRecords+1));
			// Pairs by index, so employee "1001" points to employee "1", "1002" to "2", and so on.
			record.set(employeeForm.empManagerSelfLookup.getLinkName(), empMgrRecords.get(i));
			recordSet.addRecord(record);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
	
	/**
	 * Runs once after all tests and removes what init created, so repeated runs start from the
	 * same state.
	 */
	@AfterAll
	public static void destroy() throws Exception
	{
		// Delete posts
		ConversationManager.deletePost(recordPostKeyA);
		// Deleting by post key uses the same keys the tests read through, which removes both
		// seeded conversations.
		ConversationManager.deletePost(recordPostKeyB);
		
		ConversationApp.EmployeeForm employeeForm = ConversationApp.EmployeeForm.getInstance();
		// The criterion "recordLinkId not equal to null" matches every employee record that has a
		// link id, which covers both seeded batches.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(employeeForm.form.getId() ,new FieldCriteria(new FormField(employeeForm.recordLinkId.getLinkName()) ,null ,BasicFieldOperator.NOT_EQUAL));
	}
	
	/**
	 * Reads one top-level comment and one reply of RecordB by id and checks every field against
	 * the values used in seeding.
	 */
	@Test
	public void getCommentTest() throws Exception
	{
		Post postB = ConversationManager.getPost(recordPostKeyB);
		
		//////////// Fetch top level comment ////////////
		Comment topComment = ConversationManager.getComment(postB.getPostId(), firstTopCommentIdB);
		
		Assertions.assertEquals(postB.getPostId(), topComment.getPostId(), "TopComment postId should be equal");
		Assertions.assertEquals(firstTopCommentIdB, topComment.getCommentId(), "TopComment commentId should be equal");
		Assertions.assertEquals("Test1", topComment.getContent(), "TopComment content should be equal");
		Assertions.assertEquals(ownerUserId, topComment.getAddedUser(), "TopComment addedUserId should be equal");
		Assertions.assertNotNull(topComment.getParentCommentId(), "TopComment parentCommentId should not be null");
		// The first top-level comment was given 6 replies in init.
		Assertions.assertEquals(6, topComment.getReplyCount().intValue(), "TopComment replyCount should be 1");
		Assertions.assertEquals(1, topComment.getLevel().intValue(), "TopComment level should be 1");
		Assertions.assertNotNull(topComment.getAddedTime(), "TopComment addedTime should not be null");
		// The seeded comments were never edited, so their modified time is expected to equal their
		// added time.
		Assertions.assertEquals(topComment.getAddedTime(), topComment.getModifiedTime(), "TopComment addedTime and modifiedTime should be equal");
		
		
		//////////// Fetch child comment ////////////
		Comment replyComment = ConversationManager.getComment(postB.getPostId(), firstReplyCommentIdB);
		
		Assertions.assertEquals(postB.getPostId(), replyComment.getPostId(), "ReplyComment postId should be equal");
		Assertions.assertEquals(firstReplyCommentIdB, replyComment.getCommentId(), "ReplyComment commentId should be equal");
		Assertions.assertEquals("Test11", replyComment.getContent(), "ReplyComment content should be equal");
		Assertions.assertEquals(ownerUserId, replyComment.getAddedUser(), "ReplyComment addedUserId should be equal");
		// Links the two lookups: the reply's parent must be the top-level comment fetched above.
		Assertions.assertEquals(firstTopCommentIdB, replyComment.getParentCommentId(), "ReplyComment parentCommentId should be equal");
		Assertions.assertEquals(0, replyComment.getReplyCount().intValue(), "ReplyComment replyCount should be 0");
		// Replies sit one level below top-level comments, so their level is 2.
		Assertions.assertEquals(2, replyComment.getLevel().intValue(), "ReplyComment level should be 2");
		Assertions.assertNotNull(replyComment.getAddedTime(), "ReplyComment addedTime should not be null");
		Assertions.assertEquals(replyComment.getAddedTime(), replyComment.getModifiedTime(), "ReplyComment addedTime and modifiedTime should be equal");
	}
	
	/**
	 * Checks top-level listing for both posts: content order, per-comment reply counts, and that
	 * the set holds only top-level comments.
	 */
	@Test
	public void getTopLevelCommentsTest() throws Exception
	{
		///////////////// Check comment set A (record A) /////////////////
		Post postA = ConversationManager.getPost(recordPostKeyA);
		
		CommentSet commentSetA = ConversationManager.getTopLevelComments(postA.getPostKey(), new Range(0, 50));
		// The same listing is fetched by post key and by post id, and the two CommentSets must
		// compare equal.
		CommentSet commentSetA2 = ConversationManager.getTopLevelComments(postA.getPostId(), new Range(0, 50));
		Assertions.assertEquals(commentSetA, commentSetA2, "Both commentSet should be equal");
		
		int commentCounter = 1;
		// Mirrors the array used in init; entry commentCounter-1 is the reply count expected for
		// "Test" + commentCounter.
		int replyCount[] = new int[]{2, 3, 5, 10, 0};
		
		Iterator<Comment> commentIterator = commentSetA.iterator();
		while(commentIterator.hasNext())
		{
			Comment comment = commentIterator.next();
			Assertions.assertEquals(postA.getPostId(), comment.getPostId(), "Comment postId should be equal");
			Assertions.assertNotNull(comment.getCommentId(), "Comment commentId should not be null");
			// Because the counter starts at 1 and rises once per comment, a mismatch here means
			// the set came back out of insertion order.
			Assertions.assertEquals("Test" + commentCounter, comment.getContent(), "Comment content should be equal (if actual content if TestX, there is probably some ordering issue)");
			Assertions.assertEquals(ownerUserId, comment.getAddedUser(), "Comment addedUserId should be equal");
			Assertions.assertNotNull(comment.getParentCommentId(), "Comment parentCommentId should not be null");
			Assertions.assertEquals(replyCount[commentCounter-1], comment.getReplyCount().intValue(), "Comment replyCount should be equal");
			Assertions.assertEquals(1, comment.getLevel().intValue(), "Comment level should be 1");
			Assertions.assertNotNull(comment.getAddedTime(), "Comment addedTime should not be null");
			Assertions.assertNotNull(comment.getModifiedTime(), "Comment modifiedTime should not be null");
			commentCounter++;
		}
		
		// The counter starts at 1, so counter-1 is the number of comments iterated; the next line
		// checks that size() agrees with that count.
		Assertions.assertEquals(5, commentCounter-1, "CommentSetA size should be 5");
		Assertions.assertEquals(5, commentSetA.size(), "CommentSetA size() should be 5");
		
		///////////////// Check comment set B (record B) /////////////////
		Post postB = ConversationManager.getPost(recordPostKeyB);
		
		// RecordB has 10 top-level comments, each with 6 replies, which is why the reply count
		// checked below is a constant.
		CommentSet commentSetB = ConversationManager.getTopLevelComments(postB.getPostKey(), new Range(0, 50));
		
		commentCounter = 1;
		commentIterator = commentSetB.iterator();
		
		while(commentIterator.hasNext())
		{
			Comment comment = commentIterator.next();
			Assertions.assertEquals(postB.getPostId(), comment.getPostId(), "Comment postId should be equal");
			Assertions.assertNotNull(comment.getCommentId(), "Comment commentId should not be null");
			Assertions.assertEquals("Test" + commentCounter, comment.getContent(), "Comment content should be equal (if actual content is TestX, there is probably some ordering issue)");
			Assertions.assertEquals(ownerUserId, comment.getAddedUser(), "Comment addedUserId should be equal");
			Assertions.assertNotNull(comment.getParentCommentId(), "Comment parentCommentId should not be null");
			Assertions.assertEquals(6, comment.getReplyCount().intValue(), "Comment replyCount should be equal to 6");
			Assertions.assertEquals(1, comment.getLevel().intValue(), "Comment level should be 1");
			Assertions.assertNotNull(comment.getAddedTime(), "Comment addedTime should not be null");
			Assertions.assertNotNull(comment.getModifiedTime(), "Comment modifiedTime should not be null");
			commentCounter++;
		}
		
		Assertions.assertEquals(10, commentCounter-1, "CommentSetB size should be 10");
		Assertions.assertEquals(10, commentSetB.size(), "CommentSetB size() should be 10");
	}
	
	/**
	 * Checks child listing at three depths of RecordA: Test1 with 2 replies, Test3 with 5 replies,
	 * and the leaf reply Test11 with none.
	 */
	@Test
	public void getImmediateChildCommentsTest() throws Exception
	{
		Post postA = ConversationManager.getPost(recordPostKeyA);
		CommentSet commentSetA = ConversationManager.getTopLevelComments(postA.getPostKey(), new Range(0, 50));
		
		// Found by content rather than by position, so this setup does not itself depend on
		// listing order.
		Comment commentTest1 = null, commentTest3 = null, commentTest11 = null;
		
		Iterator<Comment> commentIterator = commentSetA.iterator();
		while(commentIterator.hasNext())
		{
			Comment comment = commentIterator.next();
			
			if(comment.getContent().equals("Test1"))
			{
				commentTest1 = comment;
			}
			if(comment.getContent().equals("Test3"))
			{
				commentTest3 = comment;
			}
		}
		
		Assertions.assertNotNull(commentTest1, "Comment \"Test1\" should be present");
		Assertions.assertNotNull(commentTest3, "Comment \"Test3\" should be present");
		
		
		//////////////////////// Check commentSetTest1 (record A) ////////////////////////
		CommentSet commentSetTest1 = ConversationManager.getImmediateChildComments(commentTest1, new Range(0, 50));
		
		int commentCounter = 1;
		commentIterator = commentSetTest1.iterator();
		
		while(commentIterator.hasNext())
		{
			Comment comment = commentIterator.next();
			Assertions.assertEquals(postA.getPostId(), comment.getPostId(), "Comment postId should be equal");
			Assertions.assertNotNull(comment.getCommentId(), "Comment commentId should not be null");
			Assertions.assertEquals("Test1"+commentCounter, comment.getContent(), "Comment content should be equal (if actual content is Test1X, there is probably some ordering issue)");
			Assertions.assertEquals(ownerUserId, comment.getAddedUser(), "Comment addedUserId should be equal");
			Assertions.assertEquals(commentTest1.getCommentId(), comment.getParentCommentId(), "Comment parentCommentId should be equal");
			Assertions.assertEquals(0, comment.getReplyCount().intValue(), "Comment replyCount should be equal to 0");
			Assertions.assertEquals(2, comment.getLevel().intValue(), "Comment level should be 2");
			Assertions.assertNotNull(comment.getAddedTime(), "Comment addedTime should not be null");
			Assertions.assertNotNull(comment.getModifiedTime(), "Comment modifiedTime should not be null");
			
			commentCounter++;
			// Keeps reply Test11 so the last section can ask a leaf comment for its children.
			if(comment.getContent().equals("Test11"))
			{
				commentTest11 = comment;
			}
		}
		
		Assertions.assertEquals(2, commentCounter-1, "CommentSetTest1 size should be 2");
		Assertions.assertEquals(2, commentSetTest1.size(), "CommentSetTest1 size() should be 2");
		
		
		//////////////////////// Check commentSetTest3 (record A) ////////////////////////
		CommentSet commentSetTest3 = ConversationManager.getImmediateChildComments(commentTest3, new Range(0, 5));
		
		// Test3 was seeded with replyCount[2] = 5 replies, and the Range(0, 5) fetch is expected
		// to return all five.
		commentCounter = 1;
		commentIterator = commentSetTest3.iterator();
		
		while(commentIterator.hasNext())
		{
			Comment comment = commentIterator.next();
			Assertions.assertEquals(postA.getPostId(), comment.getPostId(), "Comment postId should be equal");
			Assertions.assertNotNull(comment.getCommentId(), "Comment commentId should not be null");
			Assertions.assertEquals("Test3"+commentCounter, comment.getContent(), "Comment content should be equal (if actual content is Test3X, there is probably some ordering issue)");
			Assertions.assertEquals(ownerUserId, comment.getAddedUser(), "Comment addedUserId should be equal");
			Assertions.assertEquals(commentTest3.getCommentId(), comment.getParentCommentId(), "Comment parentCommentId should be equal");
			Assertions.assertEquals(0, comment.getReplyCount().intValue(), "Comment replyCount should be equal to 0");
			Assertions.assertEquals(2, comment.getLevel().intValue(), "Comment level should be 2");
			Assertions.assertNotNull(comment.getAddedTime(), "Comment addedTime should not be null");
			Assertions.assertNotNull(comment.getModifiedTime(), "Comment modifiedTime should not be null");
			commentCounter++;
		}
		
		Assertions.assertEquals(5, commentCounter-1, "CommentSetTest3 size should be 5");
		Assertions.assertEquals(5, commentSetTest3.size(), "CommentSetTest3 size() should be 5");
		
		
		//////////////////////// Check commentSetTest11 (record A) ////////////////////////
		CommentSet commentSetTest11 = ConversationManager.getImmediateChildComments(commentTest11, new Range(0, 50));
		
		commentIterator = commentSetTest11.iterator();
		
		// Test11 has no replies, so both the iterator and size() must report an empty set rather
		// than null.
		Assertions.assertFalse(commentIterator.hasNext(), "CommentSetTest11 size should be 0");
		Assertions.assertEquals(0, commentSetTest11.size(), "CommentSetTest11 size() should be 0");
	}
	
	/**
	 * Fetches RecordA's whole tree at once and checks each top-level comment and the child list
	 * attached to it.
	 */
	@Test
	public void getAllCommentsTest() throws Exception
	{
		Post postA = ConversationManager.getPost(recordPostKeyA);
		Post postB = ConversationManager.getPost(recordPostKeyB);
		
		// The seeded posts differ in size, 25 comments on A and 70 on B, and only post A reports
		// that it can return all comments.
		Assertions.assertTrue(postA.canGetAllComments(), "Post RecordA should be able to get all comments");
		Assertions.assertFalse(postB.canGetAllComments(), "Post RecordB should not be able to get all comments");
		
		///////////////// Check comment set A (record A) /////////////////
		CommentSet commentSetA = ConversationManager.getAllComments(postA.getPostKey());
		CommentSet commentSetA2 = ConversationManager.getAllComments(postA.getPostId());
		// As with top-level listing, fetching by post key and by post id must yield equal sets.
		Assertions.assertEquals(commentSetA, commentSetA2, "Both commentSet should be equal");
		
		int topCommentCounter = 1;
		int replyCount[] = new int[]{2, 3, 5, 10, 0};
		
		Iterator<Comment> topCommentIterator = commentSetA.iterator();
		while(topCommentIterator.hasNext())
		{
			Comment topComment = topCommentIterator.next();
			Assertions.assertEquals(postA.getPostId(), topComment.getPostId(), "TopComment postId should be equal");
			Assertions.assertNotNull(topComment.getCommentId(), "TopComment commentId should not be null");
			Assertions.assertEquals("Test" + topCommentCounter, topComment.getContent(), "TopComment content should be equal (if actual content is TestX, there is probably some ordering issue)");
			Assertions.assertEquals(ownerUserId, topComment.getAddedUser(), "TopComment addedUserId should be equal");
			Assertions.assertNotNull(topComment.getParentCommentId(), "TopComment parentCommentId should not be null");
			Assertions.assertEquals(replyCount[topCommentCounter-1], topComment.getReplyCount().intValue(), "TopComment replyCount should be equal");
			Assertions.assertEquals(1, topComment.getLevel().intValue(), "TopComment level should be 1");
			Assertions.assertNotNull(topComment.getAddedTime(), "TopComment addedTime should not be null");
			Assertions.assertNotNull(topComment.getModifiedTime(), "TopComment modifiedTime should not be null");
			
			int replyCommentCounter = 1;
			// In this result each top-level comment carries its replies, so no separate child
			// fetch is needed.
			Iterator<Comment> replyIterator = topComment.getChildComments().iterator();
			while(replyIterator.hasNext())
			{
				Comment replyComment = replyIterator.next();
				Assertions.assertEquals(postA.getPostId(), replyComment.getPostId(), "Comment postId should be equal");
				Assertions.assertNotNull(replyComment.getCommentId(), "Comment commentId should not be null");
				// For example, the second reply under the fourth comment must read "Test42".
				Assertions.assertEquals("Test" + topCommentCounter + replyCommentCounter, replyComment.getContent(), "Comment content should be equal (if actual content is TestXY, there is probably some ordering issue)");
				Assertions.assertEquals(ownerUserId, replyComment.getAddedUser(), "Comment addedUserId should be equal");
				Assertions.assertEquals(topComment.getCommentId(), replyComment.getParentCommentId(), "Comment parentCommentId should be equal");
				Assertions.assertEquals(0, replyComment.getReplyCount().intValue(), "Comment replyCount should be equal to 0");
				Assertions.assertEquals(2, replyComment.getLevel().intValue(), "Comment level should be 2");
				Assertions.assertNotNull(replyComment.getAddedTime(), "Comment addedTime should not be null");
				Assertions.assertNotNull(replyComment.getModifiedTime(), "Comment modifiedTime should not be null");
				replyCommentCounter++;
			}
			
			topCommentCounter++;
			// The number of children iterated must equal the stored reply count, which ties the
			// attached list to the counter field.
			Assertions.assertEquals(topComment.getReplyCount().intValue(), replyCommentCounter-1, "CommentSetAReply size should be equal");
			Assertions.assertEquals((long) topComment.getReplyCount().intValue(), (long) topComment.getChildComments().size(), "CommentSetAReply size() should be equal");
		}
		
		Assertions.assertEquals(5, topCommentCounter-1, "CommentSetA size should be 5");
		Assertions.assertEquals(5, commentSetA.size(), "commentSetA size() should be 5");
	}
	
	/**
	 * Asks for the parent of reply Test11 and expects the full top-level comment Test1 with its 6
	 * replies.
	 */
	@Test
	public void getImmediateParentCommentTest() throws Exception
	{
		Post postB = ConversationManager.getPost(recordPostKeyB);
		Comment parentComment = ConversationManager.getImmediateParentComment(postB.getPostId(), firstReplyCommentIdB);
		
		Assertions.assertEquals(postB.getPostId(), parentComment.getPostId(), "ParentComment postId should be equal");
		Assertions.assertEquals(firstTopCommentIdB, parentComment.getCommentId(), "ParentComment commentId should be equal");
		Assertions.assertEquals(parentComment.getContent(), "Test1", "ParentComment content should be equal");
		Assertions.assertEquals(ownerUserId, parentComment.getAddedUser(), "ParentComment addedUser should be equal");
		Assertions.assertNotNull(parentComment.getParentCommentId(), "ParentComment parentCommentId should not be null");
		Assertions.assertEquals(6, parentComment.getReplyCount().intValue(), "ParentComment replyCount should be 6");
		Assertions.assertEquals(1, parentComment.getLevel().intValue(), "ParentComment level should be 1");
		Assertions.assertNotNull(parentComment.getAddedTime(), "ParentComment addedTime should not be null");
		Assertions.assertNotNull(parentComment.getModifiedTime(), "ParentComment modifiedTime should not be null");
		Assertions.assertEquals(parentComment.getAddedTime(), parentComment.getModifiedTime(), "ParentComment addedTime, modifiedTime should be equal");
	}
	
	@Test
	public void getImmediateParentCommentForNonExistingCommentTest() throws Exception
	{
		Post postB = ConversationManager.getPost(recordPostKeyB);
		
		// Non existing comment
		Comment parentComment = ConversationManager.getImmediateParentComment(postB.getPostId(), 1009890l);	
		
		// Id 1009890 was never seeded; for an unknown comment the lookup is expected to return
		// null rather than throw.
		Assertions.assertNull(parentComment, "ParentComment for Non existing comment should be null");
	}
	
	@Test
	public void getImmediateParentCommentForTopLvlCommentExceptionTest() throws Exception
	{
		Post postB = ConversationManager.getPost(recordPostKeyB);

		// A top-level comment has no parent comment, and asking for one is expected to raise
		// ConversationException rather than return null.
		Assertions.assertThrows(ConversationException.class, () -> {
			ConversationManager.getImmediateParentComment(postB.getPostId(), firstTopCommentIdB);
		});
	}
	
	// Common method for all SiblingComments test cases
	private void testGetSiblingCommentsMethod(Pagination pagination, Long parentCommentId, int startIndex, int expectedSize) throws Exception
	{
		// Fetches siblings by post id and pagination only; parentCommentId never reaches the fetch
		// and only decides which assertions apply, with null meaning top-level siblings. Content
		// is checked against a counter that starts at startIndex, and the number of items iterated
		// must equal expectedSize.
		Post postB = ConversationManager.getPost(recordPostKeyB);
			
		// The anchor comment inside the pagination decides which sibling group is returned,
		// whether top-level comments or replies of one parent.
		CommentSet siblingCommentSet = ConversationManager.getSiblingComments(postB.getPostId(), pagination);
		
		int commentCounter = startIndex;
		
		Iterator<Comment> iterator = siblingCommentSet.iterator();
		while(iterator.hasNext())
		{
			Comment siblingComment = iterator.next();
			Assertions.assertEquals(postB.getPostId(), siblingComment.getPostId(), "SiblingComment postId should be equal");
			Assertions.assertNotNull(siblingComment.getCommentId(), "SiblingComment commentId should not be null");			
			Assertions.assertEquals(ownerUserId, siblingComment.getAddedUser(), "SiblingComment addedUserId should be equal");
			Assertions.assertNotNull(siblingComment.getAddedTime(), "SiblingComment addedTime should not be null");
			Assertions.assertNotNull(siblingComment.getModifiedTime(), "SiblingComment modifiedTime should not be null");
			Assertions.assertEquals(siblingComment.getAddedTime(), siblingComment.getModifiedTime(), "SiblingComment addedTime, modifiedTime should be equal");
			
			// Top-level siblings are expected to have the content "Test" + n and the 6 replies
			// each that were seeded on RecordB.
			if(parentCommentId == null) // Test for immediate top level sibling comments
			{
				Assertions.assertEquals("Test" + commentCounter, siblingComment.getContent(), "SiblingComment content should be equal");
				Assertions.assertNotNull(siblingComment.getParentCommentId(), "SiblingComment parentCommentId should not be null");
				Assertions.assertEquals(6, siblingComment.getReplyCount().intValue(), "SiblingComment replyCount should be equal");
			}
			else // Test for sibling reply comments under the given parent
			{
				// The parent is re-read on every iteration to build the expected content, for
				// example "Test1" + 2 = "Test12".
				String parentContent = (ConversationManager.getComment(postB.getPostId(), parentCommentId)).getContent();
				Assertions.assertEquals(parentContent + commentCounter, siblingComment.getContent(), "SiblingComment content should be equal");
				Assertions.assertEquals(parentCommentId, siblingComment.getParentCommentId(), "SiblingComment parentCommentId should be equal");
				Assertions.assertEquals(0, siblingComment.getReplyCount().intValue(), "SiblingComment replyCount should be 0");
			}
			
			commentCounter++;
		}
		
		// For example, startIndex 6 and five comments leave the counter at 11, and 11 - 6 = 5.
		Assertions.assertEquals(expectedSize, commentCounter-startIndex, "SiblingCommentSet size mismatch");
	}
	
	/**
	 * Anchored on the top-level comment Test6, which is located by content in RecordB's listing.
	 */
	@Test
	public void getSiblingCommentsWithAfterInclusiveTest() throws Exception
	{
		Post postB = ConversationManager.getPost(recordPostKeyB);
		
		CommentSet commentSetB = ConversationManager.getTopLevelComments(postB.getPostKey(), new Range(0, 50));
		
		Comment commentTest6 = null;
		
		Iterator<Comment> iterator = commentSetB.iterator();
		while(iterator.hasNext())
		{
			Comment comment = iterator.next();
			String content = comment.getContent(); 
			if(content.equals("Test6"))
			{
				commentTest6 = comment;
			}
		}
		
		Assertions.assertNotNull(commentTest6, "Comment \"Test6\" should be present");
		
		// Only inclusive is set; fetch type and limit keep the constructor's defaults, and the
		// expected result is Test6 through Test10: five comments starting at index 6.
		Pagination pagination = new Pagination(commentTest6.getCommentId());
		pagination.setInclusive();
		
		testGetSiblingCommentsMethod(pagination, null, 6, 5);
	}
	
	/**
	 * Anchored on Test7, fetching before it and excluding the anchor itself.
	 */
	@Test
	public void getSiblingCommentsWithBeforeExclusiveTest() throws Exception
	{
		Post postB = ConversationManager.getPost(recordPostKeyB);
		
		CommentSet commentSetB = ConversationManager.getTopLevelComments(postB.getPostKey(), new Range(0, 50));
		
		Comment commentTest7 = null;
		
		Iterator<Comment> iterator = commentSetB.iterator();
		while(iterator.hasNext())
		{
			Comment comment = iterator.next();
			String content = comment.getContent(); 
			if(content.equals("Test7"))
			{
				commentTest7 = comment;
			}
		}
		
		Assertions.assertNotNull(commentTest7, "Comment \"Test7\" should be present");
		
		Pagination pagination = new Pagination(commentTest7.getCommentId());
		pagination.setFetchType(Pagination.FetchType.BEFORE);
		// With a limit of 4 and Test7 excluded, the expected comments are Test3, Test4, Test5 and
		// Test6, so the counter starts at 3 and the size is 4.
		pagination.setLimit(4);
		
		testGetSiblingCommentsMethod(pagination, null, 3, 4);
	}
	
	/**
	 * Anchored on the first reply, Test11, which has no earlier sibling.
	 */
	@Test
	public void getSiblingCommentsWithBeforeInclusiveTest() throws Exception
	{
		Pagination pagination = new Pagination(firstReplyCommentIdB);
		pagination.setFetchType(Pagination.FetchType.BEFORE);
		pagination.setInclusive();
		// Inclusive BEFORE the earliest reply can return only the anchor itself, so even with a
		// limit of 25 the expected result is one comment, Test11, at index 1.
		pagination.setLimit(25);
		
		testGetSiblingCommentsMethod(pagination, firstTopCommentIdB, 1, 1);
	}
	
	/**
	 * Anchored on the first reply again, fetching after it.
	 */
	@Test
	public void getSiblingCommentsWithAfterExclusiveTest() throws Exception
	{
		Pagination pagination = new Pagination(firstReplyCommentIdB);
		pagination.setFetchType(Pagination.FetchType.AFTER);
		// The anchor is excluded, so the limit of 30 is expected to yield the remaining five
		// replies Test12..Test16, starting at index 2.
		pagination.setLimit(30);
		
		testGetSiblingCommentsMethod(pagination, firstTopCommentIdB, 2, 5);
	}
	
	@Test
	public void getSiblingCommentsForNonExistingCommentExceptionTest()
	{
		// Id 908789 was never seeded; the sibling fetch is expected to raise ConversationException
		// for an unknown anchor.
		Pagination pagination = new Pagination(908789l);
		
		// assertThrows passes if the helper raises this exception type at any point while it runs,
		// before any of its own assertions are reached.
		Assertions.assertThrows(ConversationException.class, () -> {
			testGetSiblingCommentsMethod(pagination, null, 2, 5);
		});
	}
	
	
	@Test
	public void getSiblingCommentsWithNullFetchTypeExceptionTest()
	{
		Pagination pagination = new Pagination(firstReplyCommentIdB);
		// Clearing the fetch type is expected to fail input validation with
		// DataValidationException.
		pagination.setFetchType(null);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			testGetSiblingCommentsMethod(pagination, firstTopCommentIdB, 2, 5);
		});
	}
	
	@Test
	public void getSiblingCommentsWithNullCommentIdExceptionTest()
	{
		// A null anchor id is expected to be rejected with DataValidationException.
		Pagination pagination = new Pagination(null);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			testGetSiblingCommentsMethod(pagination, firstTopCommentIdB, 2, 5);
		});
	}
	
	@Test
	public void getSiblingCommentsWithNegativeLimitExceptionTest()
	{
		Pagination pagination = new Pagination(firstReplyCommentIdB);
		// A negative limit is expected to be rejected as invalid input with
		// DataValidationException.
		pagination.setLimit(-3);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			testGetSiblingCommentsMethod(pagination, firstTopCommentIdB, 2, 5);
		});
	}
	
	@Test
	public void getSiblingCommentsExceedingMaxLimitExceptionTest()
	{
		Pagination pagination = new Pagination(firstReplyCommentIdB);
		// A limit of 100 passes basic validation but is expected to exceed the allowed maximum,
		// which raises LimitationException instead.
		pagination.setLimit(100);
		
		Assertions.assertThrows(LimitationException.class, () -> {
			testGetSiblingCommentsMethod(pagination, firstTopCommentIdB, 2, 5);
		});
	}

	/**
	 * Tests getting count for list of records
	 * @throws Exception - for any error
	 */
	@Test
	public void getCommentCountForRecordsTest() throws Exception
	{
		// Keys are the record link ids and the values start as null; the fill call is expected to
		// replace each value with that record's count.
		Map<Long, Integer> recordVsCommentCountMap = new HashMap<Long, Integer>();
		
		recordVsCommentCountMap.put(recordPostKeyA.getRecordLinkId(), null);
		recordVsCommentCountMap.put(recordPostKeyB.getRecordLinkId(), null);
		
		// Both records belong to the same read form, so record A's form id serves for the whole
		// map.
		ConversationManager.fillCommentCountMapForRecords(recordPostKeyA.getFormId(), recordVsCommentCountMap);
		
		// Filling must update the existing keys in place and add no new entries.
		Assertions.assertEquals(2, recordVsCommentCountMap.size(), "Record CommentCount map should be of size 2");
		// Record A has 5 top-level comments and 20 replies, giving 25; record B has 10 + 60 = 70.
		// Replies are counted along with top-level comments.
		Assertions.assertEquals(Integer.valueOf(25), recordVsCommentCountMap.get(recordPostKeyA.getRecordLinkId()), "CommentCount for record A should be ");
		Assertions.assertEquals(Integer.valueOf(70) ,recordVsCommentCountMap.get(recordPostKeyB.getRecordLinkId()), "CommentCount for record B should be ");
	}
	
	/**
	 * Test getting total count
	 * @throws Exception - for any error
	 */
	@Test
	public void getTotalCommentCountForRecordsTest() throws Exception
	{
		// Asks for one total across both record link ids instead of a per-record map.
		Long totalCommentCount = ConversationManager.getTotalCommentCountForRecords(recordPostKeyA.getFormId(),
																				 Arrays.asList(recordPostKeyA.getRecordLinkId(), recordPostKeyB.getRecordLinkId()));
		
		// 25 comments on A plus 70 on B gives 95.
		Assertions.assertEquals(Long.valueOf(95L), totalCommentCount, "CommentCount for record A and B should be ");
	}
	
	/**
	 * Verify if comment count is set for the records in the record set 
	 * @throws Exception - for any error
	 */
	@Test
	public void getCommentCountForRecordSetTest() throws Exception
	{
		// Selects only the records field, so each row's comment count has to be filled in by the
		// query layer rather than by a selected field.
		RecordQuery query = RecordQuery.getInstance(ConversationApp.ReadForm.getInstance().form.getId());
		query.addSelectField(FormFieldSet.getInstance(new Long[] {ConversationApp.ReadForm.getInstance().records.getId()}));
		query.setDBSortOrder(true);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
		Iterator<Optional<Record>> records = recordSet.getRecords();
		while(records.hasNext())
		{
			Optional<Record> optionalRecord = records.next();
			
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				
				// The three checks are separate ifs keyed by name; a row named anything else is
				// read but never asserted on.
				if(record.getValue(ConversationApp.ReadForm.getInstance().records.getId()).equals("RecordA"))
				{
					Assertions.assertEquals(Integer.valueOf(25) ,record.getCommentCount(), "CommentCount for record A should be ");
				}
				
				if(record.getValue(ConversationApp.ReadForm.getInstance().records.getId()).equals("RecordB"))
				{
					Assertions.assertEquals(Integer.valueOf(70) , record.getCommentCount(), "CommentCount for record B should be ");
				}
				
				if(record.getValue(ConversationApp.ReadForm.getInstance().records.getId()).equals("RecordC"))
				{
					// RecordC was never given a post in init, so its count is expected to be 0
					// rather than null.
					Assertions.assertEquals(Integer.valueOf(0) ,record.getCommentCount(), "CommentCount for record C should be ");
				}
			}
		}
	}
	
	/**
	 * Verify if comment count is set for the records in the record set 
	 * @throws Exception - for any error
	 */
	@Test
	public void getCommentCountForBulkRecordSetTest() throws Exception
	{
		// Same checks as the previous test, but read in batches so the count must also be filled
		// for rows fetched by later batches.
		RecordQuery query = RecordQuery.getInstance(ConversationApp.ReadForm.getInstance().form.getId());
		query.addSelectField(FormFieldSet.getInstance(new Long[] {ConversationApp.ReadForm.getInstance().records.getId()}));
		query.setDBSortOrder(true);

		// A batch size of ONE makes each seeded record arrive in its own batch.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query, CPAEnums.BatchSize.ONE);
		
		// do-while processes the first batch before fillNextBatch is called, and keeps going while
		// that call reports another batch.
		do
		{
			Iterator<Optional<Record>> records = recordSet.getRecords();
			
			while(records.hasNext())
			{
				Optional<Record> optionalRecord = records.next();
				
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					
					if(record.getValue(ConversationApp.ReadForm.getInstance().records.getId()).equals("RecordA"))
					{
						Assertions.assertEquals(Integer.valueOf(25) ,record.getCommentCount(), "CommentCount for record A should be ");
					}
					
					if(record.getValue(ConversationApp.ReadForm.getInstance().records.getId()).equals("RecordB"))
					{
						Assertions.assertEquals(Integer.valueOf(70) , record.getCommentCount(), "CommentCount for record B should be ");
					}
					
					if(record.getValue(ConversationApp.ReadForm.getInstance().records.getId()).equals("RecordC"))
					{
						Assertions.assertEquals(Integer.valueOf(0) ,record.getCommentCount(), "CommentCount for record C should be ");
					}
				}
			}
		}
		while(recordSet.fillNextBatch());
	}
	
	/**
	 * Verify if comment count is set for the records in the self lookup record set 
	 * @throws Exception - for any error
	 */
	@Test
	public void getCommentCountForSelfLookupTest() throws Exception
	{
		// Runs over all 2000 employee records, whose self lookup points back into the same form.
		ConversationApp.EmployeeForm employeeForm = ConversationApp.EmployeeForm.getInstance();
		
		RecordQuery query = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
		query.addSelectField(new FormFieldSet(new String[]{employeeForm.empId.getLinkName()}));
		
		// A batch size of THOUSAND splits the 2000 seeded records across more than one batch, so
		// later batches are checked as well.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query, CPAEnums.BatchSize.THOUSAND);
		do
		{
			Iterator<Optional<Record>> records = recordSet.getRecords();
			
			while(records.hasNext())
			{
				Optional<Record> optionalRecord = records.next();
				
				if(optionalRecord.isPresent())
				{
					Record record = optionalRecord.get();
					
					// No post was created on the employee form, so every record, including those
					// with a manager lookup, is expected to report 0.
					Assertions.assertEquals(Integer.valueOf(0), record.getCommentCount(), "CommentCount for emp record should be ");
				}
			}
		}
		while(recordSet.fillNextBatch());
	}
}
