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

	@Test
	void aNegatedConditionIsWrittenWithTheOppositeOperator()
	{
		CommonTree greater = new CommonTree(new CommonToken(50, ">"));
		greater.addChild(new CommonTree(new CommonToken(60, "Qty")));
		greater.addChild(new CommonTree(new CommonToken(61, "20")));
		CommonTree parenthesis = new CommonTree(new CommonToken(28, "("));
		parenthesis.addChild(greater);
		CommonTree not = new CommonTree(new CommonToken(700, "!"));
		not.addChild(parenthesis);

		assertEquals("(Qty <= 20)", new CriteriaObject().criteriaTreeToString(not));
	}
}
