package com.zoho.creator.cache.io;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/** Writes through the buffered stream with a store whose first write fails. */
class NonHumongousBufferedOutputStreamTest
{
	@Test
	void closeAfterAFailedMidStreamFlushDoesNotFinishTheWrite() throws Exception
	{
		int[] failuresLeft = {1};
		boolean[] finished = {false};
		NonHumongousBufferedOutputStream out = new NonHumongousBufferedOutputStream(1, 4) {
			@Override
			protected void writeBufferedData(byte[][] bufferedArrays, int[] lengths, int arrayCount) throws IOException {
				if (failuresLeft[0]-- > 0) {
					throw new IOException("store unavailable");
				}
			}
		};
		out.setCloseCallback(() -> finished[0] = true);

		assertThrows(IOException.class, () -> out.write(new byte[] {1, 2, 3, 4}));
		out.close();

		assertFalse(finished[0], "the chunks that failed to write must not be sent again and published on close");
	}
}
