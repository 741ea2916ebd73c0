package com.zoho.creator.deluge.httpclient.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

public class LimitedStreamReaderTest {

	@Test
	public void streamOfExactlyTheLimitReadByteByByteEndsWithoutError() throws Exception {
		LimitedStreamReader in = new LimitedStreamReader(new ByteArrayInputStream(new byte[] {1, 2, 3}), 3);

		assertEquals(1, in.read());
		assertEquals(2, in.read());
		assertEquals(3, in.read());
		assertEquals(-1, in.read());
	}
}
