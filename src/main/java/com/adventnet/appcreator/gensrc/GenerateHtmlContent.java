/*
 * Reads one stored HTML content blob and wraps it in script markers so it can sit between
 * script-generated page components. getContentString looks up the HtmlCode row whose CONTENT_ID is
 * the id given at construction and decodes its CONTENT stream. It adds markers by position,
 * appends the piece to sbVector and formats the whole vector with tabLength indentation. Since
 * sbVector persists, a second call on one instance returns both pieces.
 */
package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

public class GenerateHtmlContent
{
	private static Logger out = Logger.getLogger(GenerateHtmlContent.class.getName());
	Long contentID = null;
	/**
	 * Collects every piece this instance produces; nothing in this class clears it.
	 */
	Vector sbVector = new Vector();
	int tabLength = 0;
	public GenerateHtmlContent(Long contentId){
	    setContentID(contentId);
	}

	public Long getContentID(){
    	        return contentID;
    	}

    	public void setContentID(Long contentID){
    	        this.contentID = contentID;
    	}
    	
	public String getContentString(int sIndex, int size) throws DataAccessException, MetaDataException, GenerationException
	{
		Row contentRow = new Row("HtmlCode");
		contentRow.set("CONTENT_ID", this.contentID);
		
		DataObject dataObject = PersistenceWrapper.get("HtmlCode",contentRow);
		// If no HtmlCode row matches, nothing is added and the result holds only what earlier
		// calls added.
		if (dataObject.containsTable("HtmlCode"))
		{
			Row code = dataObject.getRow("HtmlCode");	
			StringBuffer expData = null;
			ByteArrayInputStream bStream = null;
			try
    			{
				
        			expData = new StringBuffer();
        			
				
				bStream = (ByteArrayInputStream)code.get("CONTENT");
				int i;
				// Bytes are decoded as UTF-8, so a multi-byte character becomes one char.
				java.io.Reader reader = new java.io.InputStreamReader(bStream, "UTF-8");
				while ((i=reader.read()) != -1) 
				{
            					expData.append((char)i);
        			}
				bStream.close();
    			}
    			catch(java.io.IOException ioe)
    			{
    				throw new GenerationException(ioe);
    			}
    			finally
    			{
    				try
    				{
    					bStream.close();
    				}
    				catch(IOException e)
    				{
    					//Shouldn't occur
    				}
    			}
			
			// sIndex is the component's 1-based position and size the component count. With size
			// 3, position 1 gives text+"<%", position 3 gives "%>"+text and position 2 gives
			// "%>"+text+"<%". This closes the surrounding script before the HTML and reopens it
			// after. When size is 1 the first branch wins, so only "<%" is appended.
			if(sIndex == 1){
    				sbVector.add(expData.toString() + "<%");
    			}
    			else if(sIndex == size){
    			        sbVector.add("%>" +expData.toString());
    			}
    			else
    			{
    				sbVector.add("%>" +expData.toString() + "<%");
    			}
		}
		
		StringBuffer sb = new StringBuffer();
		GenerationUtil.generateBufferFromVector(sb,sbVector,tabLength);
		return sb.toString();
	}
	
	public int getTabLength()
	{
		return tabLength;
	}
	
	public void setTabLength(int tabLength)
	{
		this.tabLength = tabLength;
	}
}
