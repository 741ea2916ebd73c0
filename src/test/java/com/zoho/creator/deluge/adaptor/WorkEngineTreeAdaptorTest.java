package com.zoho.creator.deluge.adaptor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.CommonTokenStream;
import org.junit.jupiter.api.Test;

/** The text around a quoted string of an HTML expression, read from its tokens. */
class WorkEngineTreeAdaptorTest
{
	@Test
	void theTextBeforeAndAfterAQuotedStringIsKept()
	{
		WorkEngineTreeAdaptor adaptor = new WorkEngineTreeAdaptor((CommonTokenStream) null);
		List<CommonToken> tokens = List.of(new CommonToken(1, "<b>"), new CommonToken(2, "\"x\""), new CommonToken(3, "</b>"));

		assertEquals("<b>", adaptor.getStringTillToken(tokens, "\"", false));
		assertEquals("</b>", adaptor.getStringTillToken(tokens, "\"", true));
	}
}
