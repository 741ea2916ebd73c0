package com.zoho.creator.ipaas.dao.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.creator.iengine.constants.IntegrationContext;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

public class ZCUserConnectionsTest {

	@Test
	public void groupingTheConnectionsOfNoServiceGivesNoGroups() throws Exception {
		JSONObject groups = new ZCUserConnections().fetchByServiceGroupByType(null, IntegrationContext.TaskService.PAGE);
		assertEquals(0, groups.length());
	}
}
