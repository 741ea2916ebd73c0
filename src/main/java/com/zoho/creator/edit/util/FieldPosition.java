/*
 * Packs a field's column, row, sequence and size into one int and stores it as a hex string. One
 * constructor decodes that string into the four parts, and the others encode the parts into it.
 * Both directions use the bit layout noted below.
 */
package com.zoho.creator.edit.util;

public class FieldPosition
{
    private  byte column ;
    private  short row;
    private  short sequence;
    private byte size;
    private  String hex;

    private final static byte COLUMN_LIMIT = 15 ;//00001111
    private final static short  ROW_LIMIT  = 255 ;//00000000 00000000 00000000 11111111
    private final static short  SEQUENCE_LIMIT = 1023; //00000000 00000000 00000011 11111111
    private final static byte   SIZE_LIMIT = 3; //00000000 00000000 00000000 00000011

    // Packed layout: bits 0-3 column, 4-11 row, 12-21 sequence, 22-23 size
    public FieldPosition( String hex )
    {
    	this.hex = hex;
		int parsed =  Integer.parseInt ( this.hex,16 );

		// Integer.parseInt throws for text that is not hex or does not fit in a signed int.
		this.column = (byte) (((byte)parsed) & COLUMN_LIMIT);
		this.row = (short) ((parsed >> 4 & ROW_LIMIT));
		this.sequence = (short) (parsed >> 12 & SEQUENCE_LIMIT);
		this.size = (byte) (parsed >> 22 & SIZE_LIMIT);
	}

	public FieldPosition( byte size , short sequence , short row, byte column)
	{
		// An out-of-range value becomes 1 instead of being truncated. A negative value passes the
		// check and is masked, so a column of -1 becomes 15.
		this.size = ( size > SIZE_LIMIT ? 1 : (byte)(size & SIZE_LIMIT));

		this.sequence = ( sequence > SEQUENCE_LIMIT ? 1 : (short)( sequence & SEQUENCE_LIMIT ));

		this.row = ( row > ROW_LIMIT ? 1 : (short)(row & ROW_LIMIT));

		this.column = ( column > COLUMN_LIMIT ? 1 : (byte)(column & COLUMN_LIMIT ));

		// Worked example: size 1, sequence 2, row 3 and column 4 give 0x400000 | 0x2000 | 0x30 |
		// 0x4, stored as "402034".
		int hex =   0 | (this.column) | (this.row << 4 ) | (this.sequence << 12) | (this.size << 22);
		this.hex = Integer.toHexString( hex );
	}

	public FieldPosition(Integer size,Integer sequence,Integer row, Integer column)
	{
		// Unboxing throws on null, and byteValue or shortValue truncate first: a column of 300
		// becomes 44, which is then over the limit and clamped to 1.
		this(size.byteValue(),sequence.shortValue(),row.shortValue(),column.byteValue());
	}

	//Getters

	public byte getColumn(){ return this.column; }
	public short getRow() { return this.row; }
	public short getSequence() { return this.sequence; }
	public byte getSize() { return this.size; }
	public String getHex() { return this.hex; }

	public byte getSizeLimit() { return SIZE_LIMIT; }
}
