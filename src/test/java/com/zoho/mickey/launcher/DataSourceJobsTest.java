/*
 * Sends requests for data sources, live data sources, the data-source API and a connection's
 * modules to the shared server, on a store with no account, connection or service. Each check
 * reads the answer's status, its failure text or the cause the handler logged. The last check does
 * not go through HTTP: it puts a bulk-write chunk id straight on the queue, then polls the
 * captured log records until the failure message appears. Log capture goes through
 * TestServer.logged, called with a logger name, a record sink and the call to run while records
 * are collected.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Tag;

import com.zoho.creator.async.zqueue.ZQueueProducer;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobConstants;

/**
 * The data-source jobs, from the program's start: without the account there is no
 * connection, service or data source.
 */
class DataSourceJobsTest
{
	@Test
	void theDataSourceListingAnswersNoContentWhileNoneIsStored() throws Exception
	{
		// 204 is the HTTP No Content status.
		assertEquals(204, TestServer.get("/DataSourceAction!fetchAll.action").statusCode());
	}

	@Test
	void theDataSourcesOfAServiceAreLookedUpInTheEmptyServiceCatalogue() throws Exception
	{
		// Both the missing-service message and the action's method must appear in the failure
		// text, which pins where the failure was raised; the page also serves as the assertion
		// message.
		String page = TestServer.failure(TestServer.get("/DataSourceAction2!fetchAll.action?visibility=form_creation&filter_service=stock_feed"));
		assertTrue(page.contains("ZCPublicIntegService does not exist") && page.contains("datasource.DataSourceAction.fetchAll"), page);
	}

	@Test
	void theSyncCheckReadsTheApplicationItsInterceptorNames() throws Exception
	{
		String page = TestServer.failure(TestServer.get("/LiveDatasourceAction!checkSyncPossiblity.action?datasourceLinkName=orders"));
		assertTrue(page.contains("Application link name cannot be null") && page.contains("LiveDatasourceAction.checkSyncPossiblity"), page);
	}

	@Test
	@Tag("behind-licence")
	void theApiRefusesADataSourceThatDoesNotExist() throws Exception
	{
		String page = TestServer.failure(TestServer.get("/DatasourceAPI.action?datasourceLinkName=orders"));
		assertTrue(page.contains("APIV2Exception") && page.contains("DatasourceAPI.get("), page);
	}

	@Test
	void theModulesOfAnUnknownConnectionAreAGeneralError() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		// A one-element array, because the lambda can assign an array element but not a local
		// variable.
		String[] body = new String[1];
		TestServer.logged("com.zoho.creator.framework.handlers.orgs.connection.ModuleResource", records::add,
				() -> body[0] = TestServer.get("/api/v1/orgs/1/connection/myconn/module").body());
		assertEquals("GENERAL_ERROR", new JSONObject(body[0]).getString("code"));
		Throwable thrown = TestServer.record(records, "Error occured while fetching modules for the connection").getThrown();
		// The null-id message is on the cause of the logged exception, not on the exception
		// itself; the exception's own text is shown if the check fails.
		assertEquals("Connection Id cannot be null", thrown.getCause().getMessage(), thrown.toString());
	}

	/**
	 * Chunks are queued as the pre-process task queues them; without an application no job or chunk is stored, so the
	 * chunk fails with its code and error info (the error-code messages load from the program's start).
	 */
	@Test
	void aQueuedBulkWriteChunkReachesTheChunkProcessor() throws Exception
	{
		TestServer.base();
		// Copy-on-write, since records can be added from the queue consumer's thread while the
		// loop below streams over them.
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		String failed = "Message of topic " + BulkWriteJobConstants.QUEUE_TOPIC_NAME + " failed";
		TestServer.logged("com.zoho", records::add, () -> {
			ZQueueProducer.send(BulkWriteJobConstants.QUEUE_TOPIC_NAME, 424242L, 1L);
			// Polls at most 100 times with 100 ms sleeps, about 10 seconds; if the failure never
			// shows, the loop just ends and the record lookups below fail.
			for(int i = 0; i < 100 && records.stream().noneMatch(r -> failed.equals(r.getMessage())); i++)
			{
				Thread.sleep(100);
			}
			return null;
		});
		// The chunk id sent above comes back as the first parameter of the not-found log record.
		assertEquals(424242L, TestServer.record(records, "BulkWriteJob :: Unexpected-Chunk Not Found - {0}").getParameters()[0]);
		assertEquals("<CHUNK_NOT_FOUND> Chunk not found {chunkId=424242}", TestServer.record(records, failed).getThrown().getMessage());
	}
}
