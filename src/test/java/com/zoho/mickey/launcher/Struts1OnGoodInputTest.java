package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/**
 * The Struts 1 actions whose result needs no workspace or application (the on-premise sign-up that makes them reads
 * the licence's plan, and the licence stand-in refuses), each on the input its users give.
 */
class Struts1OnGoodInputTest
{
	/** The workflow builder's XML sample: the XML comes with its angle brackets as the client's placeholder tags. */
	private static String sampleOutput(String xml, String xpath) throws Exception
	{
		String sent = xml.replace("<", "|delugetag1|").replace(">", "|delugetag2|");
		return TestServer.get("/SampleXMLExecution.do?xpath=" + URLEncoder.encode(xpath, StandardCharsets.UTF_8) + "&xml="
				+ URLEncoder.encode(sent, StandardCharsets.UTF_8)).body();
	}

	@Test
	void sampleXmlExecutionAnswersWhatTheXPathSelects() throws Exception
	{
		String order = "<order id=\"7\"><item>pen</item><item>ink</item></order>";
		assertEquals("<sampleoutput><item>pen</item>-|-<item>ink</item></sampleoutput>", sampleOutput(order, "/order/item"));
		assertEquals("<sampleoutput><id>7</id></sampleoutput>", sampleOutput(order, "/order/@id"));
		assertEquals("<sampleoutput>ink</sampleoutput>", sampleOutput(order, "/order/item[2]/text()"));
	}

	@Test
	void emailProcessorRunsTheMailTaskOnTheProgramsTaskPool() throws Exception
	{
		List<String> messages = new CopyOnWriteArrayList<>();
		TestServer.logged("com.zoho.creator.asynctask.MailProcessorAsyncTask", record -> messages.add(record.getMessage()), () ->
		{
			assertEquals(200, TestServer.get("/EmailProcessor.do").statusCode());
			for(int i = 0; i < 50 && messages.isEmpty(); i++)
			{
				Thread.sleep(100);
			}
			return null;
		});
		assertTrue(messages.contains("start of processing unread Mails from the Inbox"), messages.toString());
	}
}
