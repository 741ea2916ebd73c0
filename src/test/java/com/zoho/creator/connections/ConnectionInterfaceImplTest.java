package com.zoho.creator.connections;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

public class ConnectionInterfaceImplTest {

	@Test
	public void aConnectionThatCannotBeLoadedFailsInsteadOfGivingNoHeaders() {
		// No connection of this name exists for this application, so no auth headers can be read.
		ConnectionInterfaceImpl connectionInterface = new ConnectionInterfaceImpl(987654321L);
		assertThrows(Exception.class, () -> connectionInterface.getAuthenticationMap("https://www.example.com/api", null,
				"no_such_connection", null, false, false, null));
	}
}
