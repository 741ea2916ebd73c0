package com.adventnet.appcreator.impl;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.junit.jupiter.api.Test;

class BasicParserTest
{
	@Test
	void anEmptyFileDoesNotFailConstruction() throws Exception
	{
		File empty = File.createTempFile("empty", ".csv");
		empty.deleteOnExit();
		BasicParser parser = new BasicParser(empty, ',', '"');
		assertNull(parser.getFileData());
		assertNull(parser.getAllColumnProperties());
	}
}
