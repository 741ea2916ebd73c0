package com.zoho.creator.edit.form;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Mapping a formula's Deluge type and display type back to its stored expression type. */
class FieldEnumsTest
{
	@Test
	void unknownDelugeTypeWithOtherDisplayTypeGivesChar()
	{
		assertEquals("CHAR", FieldEnums.FormulaExpressionType.getExpressionDataType("LIST", 2));
		assertEquals("CHAR", FieldEnums.FormulaExpressionType.getExpressionDataType("STRING", 2));
	}
}
