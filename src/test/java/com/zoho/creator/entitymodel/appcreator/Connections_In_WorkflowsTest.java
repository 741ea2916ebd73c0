package com.zoho.creator.entitymodel.appcreator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** A link hashed before its connection id is set hashes like an equal link, so a hash set finds it. */
class Connections_In_WorkflowsTest
{
	@Test
	void linkHashedBeforeItsConnectionIsSetIsFoundByAnEqualLink()
	{
		Connections_In_Workflows link = new Connections_In_Workflows();
		link.setWorkflowId(5L);
		link.hashCode();
		link.setConnectionId(7L);

		Connections_In_Workflows same = new Connections_In_Workflows();
		same.setWorkflowId(5L);
		same.setConnectionId(7L);

		assertEquals(same, link);
		assertEquals(same.hashCode(), link.hashCode());
		Set<Connections_In_Workflows> links = new HashSet<>();
		links.add(same);
		assertTrue(links.contains(link));
	}
}
