package com.zoho.creator.authorization.user;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class CreatorProxyUserTest {

	@Test
	public void onlyTheUsersOwnAddressIsPrimary() {
		CreatorUser user = CreatorUser.getProxyInstance(5L, "ann@example.com", "Ann");

		assertTrue(user.isPrimaryEmail("Ann@Example.com"));
		assertFalse(user.isPrimaryEmail("bob@example.com"));
	}
}
