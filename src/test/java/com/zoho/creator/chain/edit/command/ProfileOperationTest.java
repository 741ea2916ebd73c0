package com.zoho.creator.chain.edit.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;

import org.junit.jupiter.api.Test;

/** An error recorded while the last profile is handled ends the outer chain. */
class ProfileOperationTest
{
	@Test
	void anErrorOfTheOnlyProfileStopsTheChain() throws Exception
	{
		ProfilesUpdateContext context = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.CREATE);
		context.addProfileContext(new ProfileContext());
		ProfileOperation operation = new ProfileOperation();
		operation.addCommand(profileContext -> {
			context.addError("Profile Sales is already exists");
			return false;
		});
		assertTrue(operation.execute(context));
	}
}
