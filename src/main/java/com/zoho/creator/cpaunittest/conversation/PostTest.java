/*
 * Integration tests for post creation, lookup and deletion through ConversationManager on the
 * write form of ConversationApp. init reads the first records in database sort order and assigns
 * one record link id per test. The first record is left without a post for createPostTest, while
 * the second and third get posts for the get and delete tests. destroy deletes all three posts by
 * key after the tests run.
 */
package com.zoho.creator.cpaunittest.conversation;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cpa.exception.ConversationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.conversation.Post;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaunittest.app.ConversationApp;

import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class PostTest {

	/**
	 * Set only by createPostTest; no other test reads it.
	 */
	private static Long postIdForCreate;
	private static Long postIdForGet;
	private static Long postIdForDelete;

	private static RecordPostKey recordPostKeyForCreate;
	private static RecordPostKey recordPostKeyForGet;
	private static RecordPostKey recordPostKeyForDelete;

	@BeforeAll
	public static void init() throws Exception {
		ConversationApp.WriteForm writeForm = ConversationApp.WriteForm.getInstance();
		Long writeFormId = writeForm.form.getId();
		Long recordLinkIdFFId = writeForm.recordLinkId.getId();

		RecordQuery query = RecordQuery.getInstance(writeFormId);
		query.addSelectField(FormFieldSet.getInstance(new Long[]{recordLinkIdFFId}));
		query.setDBSortOrder(true);
		// Three records are consumed below; Optional.get() throws if a record is absent, and
		// next() throws if fewer than three are returned, failing setup.
		query.setRange(0, 4);
		RecordSet recordSet = QueryManager.getInstance().getRecordSet(query);

		Iterator<Optional<Record>> records = recordSet.getRecords();

		Long recordLinkId = (Long) records.next().get().getValue(recordLinkIdFFId);
		recordPostKeyForCreate = new RecordPostKey(writeFormId, recordLinkId);

		recordLinkId = (Long) records.next().get().getValue(recordLinkIdFFId);
		recordPostKeyForGet = new RecordPostKey(writeFormId, recordLinkId);
		postIdForGet = ConversationManager.createPost(recordPostKeyForGet);

		recordLinkId = (Long) records.next().get().getValue(recordLinkIdFFId);
		recordPostKeyForDelete = new RecordPostKey(writeFormId, recordLinkId);
		postIdForDelete = ConversationManager.createPost(recordPostKeyForDelete);
	}

	@AfterAll
	public static void destroy() throws Exception {
		ConversationManager.deletePost(recordPostKeyForCreate);
		ConversationManager.deletePost(recordPostKeyForGet);
		ConversationManager.deletePost(recordPostKeyForDelete);
	}

	@Test
	public void createPostTest() throws Exception {
		postIdForCreate = ConversationManager.createPost(recordPostKeyForCreate);

		Assertions.assertTrue(ConversationManager.checkPostExists(postIdForCreate), "Post should have been created");
		Assertions.assertTrue(ConversationManager.checkPostExists(recordPostKeyForCreate), "Post should have been created");
	}

	/**
	 * The first call must fail with ConversationException because init already created a post for
	 * this key. The second uses a key with form id and record link id of zero, which is expected
	 * to fail at the SQL layer with ZCLSQLException.
	 */
	@Test
	public void createPostExceptionTest() {
		try {
			ConversationManager.createPost(recordPostKeyForGet);
			Assertions.fail("Should have thrown exception because of existing Post");
		}
		catch(Exception e) {
			Assertions.assertTrue(e instanceof ConversationException ,"Exception should be Instance of ConversationException, was " + e.getClass() + " : " + e.getMessage());
		}

		try {
			ConversationManager.createPost(new RecordPostKey(0L,0L));
			Assertions.fail("Should have thrown exception because of invalid formId and recordLinkId");
		}
		catch(Exception e) {
			Assertions.assertTrue(e instanceof ZCLSQLException ,"Exception should be Instance of ZCLSQLException, was " + e.getClass() + " : " + e.getMessage());
		}
	}

	/**
	 * Fetches the same post by key and by id and expects equal objects; both counts are zero
	 * because no test adds comments to this post.
	 */
	@Test
	public void getPostTest() throws Exception {
		Post postFromPostKey = ConversationManager.getPost (recordPostKeyForGet);
		Post postFromPostId = ConversationManager.getPost (postIdForGet);

		Assertions.assertEquals(postFromPostId , postFromPostKey , "Post objects should be equal ");
		Assertions.assertEquals(postIdForGet , postFromPostId.getPostId(), "PostId should be equal");
		Assertions.assertEquals(recordPostKeyForGet , postFromPostId.getPostKey(), "PostKey should be equal");
		Assertions.assertEquals(0 , postFromPostId.getCommentCount().intValue(), "CommentCount should be 0");
		Assertions.assertEquals(0 , postFromPostId.getTopLevelCommentCount().intValue(), "TopLevelCommentCount should be 0");
	}

	/**
	 * Lookups that find nothing return null instead of throwing; the cast boxes 0L so that the
	 * post-id overload of getPost is chosen.
	 */
	@Test
	public void getPostExceptionTest() throws Exception {
		Assertions.assertNull( ConversationManager.getPost((Long) 0L));
		Assertions.assertNull( ConversationManager.getPost(new RecordPostKey(0L , 0L)));
	}

	/**
	 * Deletes by key, then checks both lookups, so a post still reachable by id alone would fail
	 * the test.
	 */
	@Test
	public void deletePost() throws Exception {
		ConversationManager.deletePost(recordPostKeyForDelete);

		Assertions.assertFalse(ConversationManager.checkPostExists(recordPostKeyForDelete), "Post should have been deleted (checked using postKey)");
		Assertions.assertFalse(ConversationManager.checkPostExists(postIdForDelete), "Post should have been deleted (checked using postId)");
	}
}
