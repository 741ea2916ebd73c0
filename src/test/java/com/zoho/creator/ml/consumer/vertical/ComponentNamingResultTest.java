package com.zoho.creator.ml.consumer.vertical;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.creator.mlengine.utils.NamingUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ComponentNamingResultTest
{
	@Test
	void maximumAndMinimumPanelsOfANamedFieldGetOppositeWords()
	{
		Naming prices = new Naming("Prices");
		prices.setWordParts(Collections.singletonMap(NamingUtil.NAMING_PARTS.NOUN_PARTS, Arrays.asList("prices")));
		prices.setPosTags(Arrays.asList("NNS"));
		Map<String, Naming> namingMap = new HashMap<>();
		namingMap.put("Prices", prices);
		ComponentNamingResult result = new ComponentNamingResult(namingMap, "Orders");

		assertEquals("Least Prices", result.getPanelMinimumName("Prices"));
		assertEquals("Most Prices", result.getPanelMaximumName("Prices"));
	}
}
