package com.adventnet.appcreator.wel.populate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.mickey.launcher.Launcher;

/** A start/end/count regex call records its integral expression in Integral_Expressions. */
class UpdateRegExTest
{
	@BeforeEach
	void schema() throws Exception
	{
		Launcher.createSchema();
	}

	@Test
	void startEndCountAddsAnIntegralExpressionRow() throws Exception
	{
		DataObject data = new WritableDataObject();
		Row numeric = new Row("Numeric_Expressions");
		numeric.set("NUMERIC_EXPRESSION_ID", 7L);
		Row bool = new Row("Boolean_Expressions");
		bool.set("BOOLEAN_EXPRESSION_ID", 8L);

		new UpdateRegEx(data, null).updateStartEndCountTable(numeric, bool, 1, 0);

		Row integral = data.getRow("Integral_Expressions");
		assertNotNull(integral);
		assertEquals(7L, integral.get("INTEGRAL_EXPRESSION_ID"));
		assertEquals(7L, data.getRow("Start_End_Count").get("INTEGRAL_EXPR_ID"));
	}
}
