/*
 * Converts a Long to and from an 8-byte big-endian array: serialize fills the array from the last
 * byte backward, shifting 8 bits each time, and deserialize rejects null or wrong-length input
 * before folding the bytes back, most significant first.
 */
package com.zoho.creator.queue.serializer;

public class LongSerializer implements Serializer<Long> {


	@Override
	public byte[] serialize(Long obj) {
		long longVal = obj.longValue();
		byte[] returnByteArray = new byte[8];    
	    for(int i = returnByteArray.length-1; i >= 0; i--){    
	        returnByteArray[i] = (byte)longVal;  
	        longVal >>>= 8;    
	    }   
		return returnByteArray;
	}

	@Override
	public Long deserialize(byte[] bytes) {

		if (bytes == null) {
			throw new IllegalArgumentException("[PRQ-SERIALIZER] LongSerializer.deserialize received null byte array");
		}

		if (bytes.length != 8) {
			throw new IllegalArgumentException("[PRQ-SERIALIZER] LongSerializer expects exactly 8 bytes, got: " + bytes.length);
		}

		long value = 0;
		for (byte b : bytes) {
			value <<= 8;
			// Masking with 0xFF stops sign extension; without it, a byte of -1 would set every
			// higher bit of value.
			value |= (b & 0xFF);
		}
		return Long.valueOf(value);
	}

}
