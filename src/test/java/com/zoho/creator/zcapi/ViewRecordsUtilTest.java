package com.zoho.creator.zcapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCView;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

/** Kanban category values given in the view attributes. */
class ViewRecordsUtilTest
{
	@Test
	void aBareKanbanValueWithAQuoteIsKeptAsOneCategory() throws Exception
	{
		ViewAttribute viewAttr = new ViewAttribute((ZCView) null);
		viewAttr.setAttrVal("kanbanValList", (Object) "Say \"hi\"");
		JSONArray categories = ViewRecordsUtil.getDistinctValuesForQuery(null, null, viewAttr, null);
		assertEquals(1, categories.length());
		assertEquals("Say \"hi\"", categories.getString(0));
	}
}
