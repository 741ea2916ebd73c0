/*
 * Holds one HTML content block with a sequence number and its source line. The line stays -1 until
 * set, and content starts empty.
 */
package com.adventnet.appcreator.components;

public class HTMLDoc
{
	Integer parser_LineNO = -1; //for empty HTMLDoc
	int seqNO = 0;
	String content = "";
	
	public int getSeqNO()
	{
		return seqNO;
	}
	
	public void setSeqNO( int seqNO )
	{
		this.seqNO = seqNO;
	}
	
	public Integer getParser_LineNO()
	{
		return parser_LineNO;
	}

	public void setContent( String content )
	{
		this.content=content;
	}
	
	public String getContent()
	{
		return this.content;
	}
	
	public void setParser_LineNO(Integer parser_LineNO) 
	{
		this.parser_LineNO = parser_LineNO;
	}
}
