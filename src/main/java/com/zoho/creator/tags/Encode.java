/*
 * JSP tag that prints a value after applying the encodings named in a pipe-separated contexts
 * attribute, in order. The value is taken at start tag and replaced by the default when blank. It
 * can optionally be entity-decoded first. In safe mode, encoding is skipped for text that has none
 * of < > & " '. Every field is reset in a finally block after the end tag, so a reused tag
 * instance starts clean.
 */
package com.zoho.creator.tags;

import com.adventnet.iam.xss.IAMEncoder;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;

public class Encode extends TagSupport {
    private String object;

    private String contexts;

    private boolean safe = false;

    private String defaultContent="";
    private String retValue;
    private boolean alreadyEncoded= false;
    private static Logger logger=Logger.getLogger(Encode.class.getName());

    public void setObject( String object )  {
        this.object = object;
    }
    public void setContexts( String contexts )  {
        this.contexts = contexts;
    }
    public void setDefault(String defaultContent){
        this.defaultContent=defaultContent;
    }
    public void setSafe(boolean isSafe){
    	logger.log(Level.SEVERE, "SetSafe method called in Encode class");
        this.safe = isSafe;
    }
	public void setAlreadyEncoded(boolean isAlreadyEncoded){
		this.alreadyEncoded=isAlreadyEncoded;
	}
    public int doStartTag() 
    throws JspException  {
        evaluateExpressions(); 
        return super.doStartTag();
    }

    public int doEndTag() 
    throws JspException {
        try{
            JspWriter out = pageContext.getOut();
            // Blank covers null, empty and whitespace-only values.
            retValue=(StringUtils.isBlank(retValue))? defaultContent : retValue;
            // "none" or an empty contexts value prints the value raw. A null contexts throws here;
            // the catch logs it and nothing is printed.
            if( contexts.equals("none") || "".equals(contexts) ) {
                out.print( retValue);
                return EVAL_PAGE;
            }
            
			// Decoding first keeps already-encoded input from being encoded twice. For example,
			// "&lt;b&gt;" becomes "<b>" before HTML encoding.
			if(alreadyEncoded){
				retValue=decode(retValue);
			}
             
            // Names are matched case-insensitively and unknown names are ignored. For example,
            // "html|javascript" HTML-encodes first, then JavaScript-encodes that result.
            String[] contextsArr=contexts.split("\\|");
            for(int i=0; i<contextsArr.length; i++){
                String context=contextsArr[i];
                if(context.equalsIgnoreCase("html")){                       //html encoding starts here 
                	if(safe){                                                     
              			retValue=(isToBeEncoded(retValue))?
              			IAMEncoder.encodeHTML(retValue) : retValue;                    
              		}else{
              			retValue=IAMEncoder.encodeHTML(retValue);                 
              		} //html encoding ends here                          
                }else if(context.equalsIgnoreCase("htmlattr")){             //htmlattr encoding starts here 
                	if(safe){                                                     
              			retValue=(isToBeEncoded(retValue))?
              			IAMEncoder.encodeHTMLAttribute(retValue) : retValue;                     
              		}else{
              			retValue=IAMEncoder.encodeHTMLAttribute(retValue);                 
              		} //htmlattr encoding ends here            		                         
                }else if(context.equalsIgnoreCase("javascript")){            //js encoding starts here 
                	if(safe){                                                     
              			retValue=(isToBeEncoded(retValue))?
              			IAMEncoder.encodeJavaScript(retValue) : retValue;                    
              		}else{
              			retValue=IAMEncoder.encodeJavaScript(retValue);                 
              		} //js encoding ends here                          
                }else if(context.equalsIgnoreCase("url")){                  //url encoding starts here 
                	// URL encoding ignores the safe flag.
                	retValue=IAMEncoder.encodeURL(retValue);                 
                	                        //url encoding ends here 
                }else if(context.equalsIgnoreCase("css")){
                	if(safe){                                                     
              			retValue=(isToBeEncoded(retValue))?
              			IAMEncoder.encodeCSS(retValue) : retValue;                  
              		}else{
              			retValue=IAMEncoder.encodeCSS(retValue);                 
              		}
                
                }
            }
            out.print(retValue);
            return EVAL_PAGE;
        }catch(Exception e){
            logger.log(Level.SEVERE, "Exception in Encode tag", e);
            return EVAL_PAGE;
        }finally{
            // Runs even after an exception, so state never leaks into the next use of the tag.
            this.cleanup();
        }
    }
    private void cleanup() {
        this.object = null;
        this.contexts = null;
        this.safe = false;
        this.defaultContent = "";
        this.retValue = null;
        this.alreadyEncoded=false;
    }

	private boolean isToBeEncoded(String content){
		if((content.contains("<")) || (content.contains(">")) || (content.contains("&")) || (content.contains("\"")) || (content.contains("'"))){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * "&amp;" is replaced last. For example, "&amp;lt;" then becomes "&lt;" rather than "<". None
	 * of the patterns contain regex metacharacters, so replaceAll matches them literally.
	 */
	private String decode(String retValue){
		if(retValue.contains("&lt;")){
			retValue=retValue.replaceAll("&lt;", "<");
		}
		if(retValue.contains("&gt;")){
			retValue=retValue.replaceAll("&gt;", ">");
		}
		
		if(retValue.contains("&#39;")){
			retValue=retValue.replaceAll("&#39;", "\'");
		}
		
		if(retValue.contains("&quot;")){
			retValue=retValue.replaceAll("&quot;", "\"");
		}
		
		if(retValue.contains("&amp;")){
			retValue=retValue.replaceAll("&amp;", "&");
		}
		return retValue;
	}

    /**
     * Only copies the object attribute; nothing is evaluated here.
     */
    private void evaluateExpressions() 
    throws JspException {
        this.retValue = object;
    }
}
