package com.zoho.creator.framework.handlers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class OrgsResourceTest {

	@Test
	public void restrictedTermIsFoundWhateverItsCase() {
		assertTrue(OrgsResource.containsRestrictedTerms("MyGooglePortal"));
		assertTrue(OrgsResource.containsRestrictedTerms("mygoogleportal"));
		assertFalse(OrgsResource.containsRestrictedTerms("AcmeTraders"));
	}
}
