package com.adventnet.appcreator.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class BusinessUtilTest
{
	@Test
	void templateValuesWithBackslashAndDollarAreInsertedAsGiven()
	{
		Properties props = new Properties();
		props.setProperty("###PATH###", "C:\\logs\\ha\\");
		props.setProperty("###COST###", "$5");

		assertEquals("<p>C:\\logs\\ha\\ $5</p>", BusinessUtil.replacePropsInHtml("<p>###PATH### ###COST###</p>", props));
	}
}
