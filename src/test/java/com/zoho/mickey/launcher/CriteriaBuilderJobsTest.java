package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

import com.zoho.creator.metaobject.MissingMetaObjectException;

/**
 * The criteria builder's field list (orgs/{org}/criteriabuilder/{form id}). It reads a form of an application, and no
 * application can be made here: the signup that makes the account stops at the licence stand-in, which refuses. So
 * the job is reached with a form id that no form has, and answers what the handler's own code answers for it.
 */
class CriteriaBuilderJobsTest
{
	@Test
	void criteriaBuilderOfAFormThatDoesNotExistIsLoggedAndAnswersNoFields() throws Exception
	{
		List<LogRecord> records = new ArrayList<>();
		List<HttpResponse<String>> answer = new ArrayList<>();
		TestServer.logged("com.zoho.creator.framework.handlers.orgs.CriteriaBuilderResource", records::add,
				() -> answer.add(TestServer.get("/api/v1/orgs/1/criteriabuilder/987654321?type=1")));
		LogRecord record = TestServer.record(records, "Error occured while getting criteria builder");
		// the form is read before anything else, so no field list is built and the handler answers no resource
		assertInstanceOf(MissingMetaObjectException.class, record.getThrown());
		assertTrue(record.getThrown().getMessage().endsWith("987654321"), record.getThrown().getMessage());
		assertEquals(200, answer.get(0).statusCode());
		assertEquals("{}", answer.get(0).body());
	}
}
