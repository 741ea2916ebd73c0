/*
 * Holds the details of a cached HTML file: file name, content type, zuid and url. Equality and
 * hash code use only the file name, so two values with the same name but a different url or zuid
 * count as equal in sets and as map keys.
 */
package com.adventnet.appcreator.cache;

public class CreatorHtmlCacheValue {
	
	private String fileName;
	private String zuid;
	private String contentType = null;
	private String url;

	public CreatorHtmlCacheValue(String fileName,String contentType,String zuid, String url)
	{
		this.fileName = fileName;
		this.contentType = contentType;
		this.zuid = zuid;
		this.url=url;
	}
	
	@Override
	public boolean equals(Object object)
	{   
	    if (object instanceof CreatorHtmlCacheValue)
	    {
	    	CreatorHtmlCacheValue cachedFileDetails = (CreatorHtmlCacheValue) object;
	        return cachedFileDetails.getFileName().equals(getFileName());
	    }
	    return false;
	}

	@Override
	public int hashCode()
	{
		// A null fileName hashes to 0, so the hash still depends on fileName alone.
		return fileName == null ? 0 : fileName.hashCode();
	}

	public String getFileName()
	{
		return fileName;
	}
	
	public String getContentType() {
		return contentType;
	}
	
	public String getZUID()
	{
		return zuid;
	}
	
	public String getURL()
	{
		return url;
	}

	@Override
	public String toString()
	{
		return "zuid = "+this.zuid+" fileName = "+this.fileName+" url= "+this.url+" contentType = "+this.contentType;
	}

}
