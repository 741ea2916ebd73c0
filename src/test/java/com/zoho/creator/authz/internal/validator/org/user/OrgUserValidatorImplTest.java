package com.zoho.creator.authz.internal.validator.org.user;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zoho.creator.authz.exception.UserValidationException;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

import org.junit.jupiter.api.Test;

public class OrgUserValidatorImplTest {

	@Test
	public void aUserWithNoRecordDoesNotExist() {
		assertThrows(UserValidationException.class, () -> OrgUserValidatorImpl.getInstance().doesUserExist((MyUsers) null));
	}
}
