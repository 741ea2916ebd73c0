package com.zoho.creator.cpa.ddl.process.imobject;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.zoho.creator.cpa.ddl.util.DDLConstants.AttributeAction;
import com.zoho.creator.cpa.ddl.util.DDLConstants.RelAttribute;

public class IMAlterRelTableTest {

	@Test
	public void droppingThePositionColumnIsRecordedAsARemoval() {
		IMAlterRelTable alterRelTable = new IMAlterRelTable("Rel_Table");
		alterRelTable.dropPositionColumn("BASE_ID", true);

		assertEquals(AttributeAction.REMOVE, alterRelTable.getAttributeActionMap().get(RelAttribute.ORDER_ATTRIBUTE));
	}
}
