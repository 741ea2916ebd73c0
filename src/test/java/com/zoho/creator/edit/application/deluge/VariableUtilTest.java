package com.zoho.creator.edit.application.deluge;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.zoho.deluge.DataTypes;

public class VariableUtilTest {

	@Test
	public void wholeNumberDecimalValueIsWithinLimits() {
		assertNull(VariableUtil.validateVariableValue(DataTypes.DelugeType.DECIMAL, "12", VariableUtil.VariableType.PAGE));
	}
}
