/*
 * Tests creating, reading, checking and deleting posts through ConversationManager against records
 * of a conversation test form. Setup reads the record link ids of the form's first records in sort
 * order and builds three RecordPostKey values, one per scenario. The get and delete keys get posts
 * up front, while the create key is left without one so its test can make it. All tests share
 * these static keys and ids, so they depend on init having run; teardown removes the posts left by
 * the create and get scenarios.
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

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class PostTest {
	
	/**
	 * postIdForCreate is assigned only in createPostTest, while the get and delete ids come from
	 * init.
	 */
	private static Long postIdForCreate, postIdForGet, postIdForDelete;
	private static RecordPostKey recordPostKeyForCreate, recordPostKeyForGet, recordPostKeyForDelete;
	
	@BeforeClass
	public static void init() throws Exception {
		
		ConversationApp.WriteForm writeForm = ConversationApp.WriteForm.getInstance();
		Long writeFormId = writeForm.form.getId();
		Long recordLinkIdFFId = writeForm.recordLinkId.getId(); 
		
		RecordQuery query = RecordQuery.getInstance(writeFormId);
		query.addSelectField(FormFieldSet.getInstance(recordLinkIdFFId));
		query.setDBSortOrder(true);
		// The query is limited to a range starting at row 0, and three records are read from it
		// through Optional.get, so fewer matching records make init fail.
		query.setRange(0, 4);
		RecordSet recordSet = QueryManager.getInstance().getRecordSet(query);
		
		Iterator<Optional<Record>> records = recordSet.getRecords();
		Long recordLinkId;
		// No post is created for this first key, so createPostTest can create one without hitting
		// the existing-post error.
		recordLinkId = (Long)records.next().get().getValue(recordLinkIdFFId);
		recordPostKeyForCreate = new RecordPostKey(writeFormId, recordLinkId);

		recordLinkId = (Long)records.next().get().getValue(recordLinkIdFFId);
		recordPostKeyForGet = new RecordPostKey(writeFormId, recordLinkId);
		// The returned id is kept so getPostTest can compare a lookup by id with a lookup by key.
		postIdForGet = ConversationManager.createPost(recordPostKeyForGet);

		recordLinkId = (Long)records.next().get().getValue(recordLinkIdFFId);
		recordPostKeyForDelete = new RecordPostKey(writeFormId, recordLinkId);
		postIdForDelete = ConversationManager.createPost(recordPostKeyForDelete);
	}
	
	@AfterClass
	public static void destroy() throws Exception {
		// Cleanup goes by key, so it does not need postIdForCreate; the delete key is left out
		// because deletePost removes that post itself.
		ConversationManager.deletePost(recordPostKeyForCreate);
		ConversationManager.deletePost(recordPostKeyForGet);
	}
	
	@Test
	public void createPostTest() throws Exception {
		postIdForCreate = ConversationManager.createPost(recordPostKeyForCreate);
		Assert.assertTrue("Post should have been created", ConversationManager.checkPostExists(postIdForCreate));
		Assert.assertTrue("Post should have been created", ConversationManager.checkPostExists(recordPostKeyForCreate));
	}

	@Test
	public void createPostExceptionTest() {
		try {
			// This key already has a post from init, so a second create is expected to raise
			// ConversationException.
			ConversationManager.createPost(recordPostKeyForGet);
			Assert.fail("Should have thrown exception because of existing Post");
		} catch (Exception e) {
			Assert.assertTrue("Exception should be Instance of ConversationException, was " + e.getClass() + " : " + e.getMessage(), e instanceof ConversationException);
		}
		try {
			// A key with form id and record link id 0 is expected to fail in the SQL layer with
			// ZCLSQLException.
			ConversationManager.createPost(new RecordPostKey(0L, 0L));
			Assert.fail("Should have thrown exception because of invalid formId and recordLinkId");
		} catch (Exception e) {
			Assert.assertTrue("Exception should be Instance of ZCLSQLException, was " + e.getClass() + " : " + e.getMessage(), e instanceof ZCLSQLException);
		}
	}
	
	@Test
	public void getPostTest() throws Exception {
		Post postFromPostKey = ConversationManager.getPost(recordPostKeyForGet);
		Post postFromPostId = ConversationManager.getPost(postIdForGet);
		Assert.assertEquals("Post objects should be equal ", postFromPostId, postFromPostKey);
		Assert.assertEquals("PostId should be equal", postIdForGet, postFromPostId.getPostId());
		Assert.assertEquals("PostKey should be equal", recordPostKeyForGet, postFromPostId.getPostKey());
		// The post was just created in init with no comments, so both counts must be 0.
		Assert.assertEquals("CommentCount should be 0", 0, postFromPostId.getCommentCount().intValue());
		Assert.assertEquals("TopLevelCommentCount should be 0", 0, postFromPostId.getTopLevelCommentCount().intValue());
	}
	
	@Test
	public void getPostExceptionTest() throws Exception {
		// Lookups by an unknown id or key are expected to return null rather than throw.
		Assert.assertNull(ConversationManager.getPost(0L));
		Assert.assertNull(ConversationManager.getPost(new RecordPostKey(0L, 0L)));
	}
	
	@Test
	public void deletePost() throws Exception {
		ConversationManager.deletePost(recordPostKeyForDelete);
		// Existence is checked by both key and id, so a leftover row under either lookup path
		// fails the test.
		Assert.assertFalse("Post should have been deleted (checked using postKey)", ConversationManager.checkPostExists(recordPostKeyForDelete));
		Assert.assertFalse("Post should have been deleted (checked using postId)", ConversationManager.checkPostExists(postIdForDelete));
	}

}
