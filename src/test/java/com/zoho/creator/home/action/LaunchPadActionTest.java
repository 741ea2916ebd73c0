package com.zoho.creator.home.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

import com.zoho.creator.ai.LLMServiceHandler;

/** The sample records of a preview module carry as many values as the preview shows fields. */
class LaunchPadActionTest
{
	@Test
	void sampleRecordKeepsNineValues() throws Exception
	{
		List<String> record = new ArrayList<>();
		for(int i = 1; i <= 12; i++)
		{
			record.add("value" + i);
		}
		LLMServiceHandler llm = (LLMServiceHandler) Proxy.newProxyInstance(LLMServiceHandler.class.getClassLoader(), new Class<?>[] {LLMServiceHandler.class},
				(proxy, method, args) -> "getFormData".equals(method.getName()) ? List.of(record) : null);

		JSONArray rows = new LaunchPadAction().fetchReportData(llm, "Tasks", null);

		assertEquals(1, rows.length());
		assertEquals(9, rows.getJSONArray(0).length());
		assertEquals("value9", rows.getJSONArray(0).getString(8));
	}
}
