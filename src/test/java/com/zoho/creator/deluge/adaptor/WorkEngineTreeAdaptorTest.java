package com.zoho.creator.deluge.adaptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.junit.jupiter.api.Test;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.workengine.parser.exception.PopulateException;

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

	/** Without a workflow bean, a page whose name the application already has is refused as an existing page. */
	@Test
	void anExistingPageNameIsRefusedWithoutAWorkflowBean()
	{
		DelugeAppBean app = new DelugeAppBean(1L);
		app.addPage("Home", null);
		WorkEngineTreeAdaptor adaptor = new WorkEngineTreeAdaptor(app, (CommonTokenStream) null);
		CommonTree name = new CommonTree(new CommonToken(126, "name"));
		name.addChild(new CommonTree(new CommonToken(700, "Home")));
		CommonTree page = new CommonTree(new CommonToken(82, "page"));
		page.addChild(name);

		PopulateException refused = assertThrows(PopulateException.class, () -> adaptor.addChild(new CommonTree(new CommonToken(60, "application")), page));
		assertEquals("pageAlreadyExist", refused.getMessageKey());
	}
}
