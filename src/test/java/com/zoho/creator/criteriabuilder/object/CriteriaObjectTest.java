package com.zoho.creator.criteriabuilder.object;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.junit.jupiter.api.Test;

/** Criteria trees written back as criteria text. */
class CriteriaObjectTest
{
	@Test
	void aContainsConditionAtTheRootOfTheTreeIsWrittenAsText()
	{
		CommonTree contains = new CommonTree(new CommonToken(50, "contains"));
		contains.addChild(new CommonTree(new CommonToken(60, "Name")));
		contains.addChild(new CommonTree(new CommonToken(61, "\"abc\"")));

		assertEquals("(Name.contains(\"abc\"))", new CriteriaObject().criteriaTreeToString(contains));
	}
}
