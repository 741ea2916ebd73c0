package com.zoho.creator.ipaas.clientimpl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.creator.iengine.exception.ValidationException;

import org.junit.jupiter.api.Test;

public class IEClientAccountsInfoImplTest {

	@Test
	public void aRoleThatCannotBeReadIsThatOfASharedUser() {
		// No signed-in user and no application of this id, so the role lookup fails.
		assertEquals(ValidationException.UserRole.SHARED_USER, new IEClientAccountsInfoImpl().getCurrentUserRole(987654321L));
	}
}
