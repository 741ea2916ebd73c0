/*
 * Stores, reads and removes per-user display state for named message cards: how often a card was
 * rendered or skipped and when it was last rendered. Each action looks up the cardName parameter
 * in the static card metadata, maps it to a numeric cardId, and acts on the state keyed by the
 * current user's zuid and that id. fetchState writes the state as JSON; updateState adds request
 * deltas to the stored counts and writes the result either permanently or with a retention period;
 * deleteState removes it. Unknown card names get a 500 JSON error, and other failures are only
 * logged.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cassandra.messagecardstate.MessageCardState;
import com.zoho.creator.cassandra.messagecardstate.MessageCardStateUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

public class MessageCardStateAction extends ActionSupport implements ServletRequestAware, ServletResponseAware{
	
	private static final String CARD_ID = "cardId";	
	private static final String CARD_NAME = "cardName";		

	/**
	 * Keys in the state parameter that carry increments; their values are added to the stored
	 * counts rather than replacing them.
	 */
	private static final String RENDERED_COUNT_UPDATE = "rendered_count_update";
	private static final String SKIPPED_COUNT_UPDATE = "skipped_count_update";

	/**
	 * Keys of the JSON returned by fetchState; last_rendered_time is also read from the update
	 * request as an absolute value.
	 */
	private static final String RENDERED_COUNT = "rendered_count";
	private static final String SKIPPED_COUNT = "skipped_count";
	private static final String LAST_RENDERED_TIME = "last_rendered_time";


	private static final Logger LOGGER = Logger.getLogger(MessageCardStateAction.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	/**
	 * Set from the card metadata by each action call before use; it is not taken from a request
	 * parameter.
	 */
	int cardId;
	
	/**
	 * Read once when the class loads; keys are card names, and each value holds cardId,
	 * state_meta_write_type and, for temporary cards, state_meta_retention_days.
	 */
	private static JSONObject messageCardStorageMeta = BusinessUtil.messageCardStorageMeta;
		
	public HttpServletRequest getServletRequest() {
		return request;
	}

	@Override
	public void withServletRequest(HttpServletRequest httpServletRequest) {
		request = httpServletRequest;
	}
	
	@Override
	public void withServletResponse(HttpServletResponse httpServletResponse) {
		response = httpServletResponse;		
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}	
			
	/**
	 * A null or unknown name is not a key, so the caller answers with the error JSON.
	 */
	private boolean isValidCardName(String cardName){
		return messageCardStorageMeta.keySet().contains(cardName);
	}
	
	/**
	 * Sets status 500 and writes a body with status-code 500 and the fixed error text Invalid
	 * Card, then closes the writer; an IOException is only logged.
	 */
	private void returnExceptionJSON(String error){
		try {
			JSONObject exceptionJSON = new JSONObject();
			exceptionJSON.put("status-code", 500);
			exceptionJSON.put("error", "Invalid Card");
			response.setStatus(500);
	        PrintWriter responseWriter = response.getWriter();            
	        responseWriter.write(exceptionJSON.toString());		        
	        AppCreatorUtil.closeResource(responseWriter);
		} catch (IOException e) {
	    	LOGGER.log(Level.SEVERE, "Message Card State Exception :: {0}", e.getMessage());	
		}
	}
	
	/**
	 * Returns an empty object when no state is stored, so callers always get valid JSON; if a
	 * field fails, the error is logged and the partial object is returned.
	 */
	public JSONObject generateMessageCardStateJSON(MessageCardState messageCardState){
		JSONObject messageCardStateJSON = new JSONObject();
		if(messageCardState != null) {
			try {		
				messageCardStateJSON.put(RENDERED_COUNT, messageCardState.getRenderedCount());		
				messageCardStateJSON.put(SKIPPED_COUNT, messageCardState.getSkippedCount());
				messageCardStateJSON.put(LAST_RENDERED_TIME, messageCardState.getLastRenderedTime());			
			} catch (Exception e) {
	        	LOGGER.log(Level.SEVERE, "Message Card State JSON Exception :: {0} ", e.getMessage());							
			}					
		}
		return messageCardStateJSON;
	}

	public void fetchState() {
        try {
        	String cardName = request.getParameter(CARD_NAME);
    		long zuid=CreatorIAMUtil.getCurrentZuid();
    		if(isValidCardName(cardName)){
    			// Looks the card up by the raw parameter again, which holds the same value as
    			// cardName.
    			JSONObject cardMeta = messageCardStorageMeta.getJSONObject(request.getParameter(CARD_NAME));			
    			if (cardMeta != null) {		
    				cardId = cardMeta.getInt(CARD_ID);
    				MessageCardState messageCardState = MessageCardStateUtil.read(zuid,cardId);	
    		        PrintWriter responseWriter = response.getWriter();              
    		        JSONObject messageCardStateJSON = generateMessageCardStateJSON(messageCardState);
    		        // The content type is set before the body is written.
    		        response.setContentType("application/json;charset=utf-8");
    		        responseWriter.write(messageCardStateJSON.toString());		        
        	    	LOGGER.log(Level.INFO, "Fetch Message Card State :: {0}", new Object[] {messageCardStateJSON} );
        	        AppCreatorUtil.closeResource(responseWriter);
    			}
    		}
    		else{
    			returnExceptionJSON("Invalid Card");
    		}
        }
        catch(Exception e) {
	    	LOGGER.log(Level.SEVERE, "Message Card State Fetch Exception :: {0}", e.getMessage());	
        }
    }	    

    /**
     * The state parameter must be a JSON object; a parse failure or a missing required metadata
     * key is caught and logged, and no response body is written.
     */
    public void updateState(){
    	try{
    		String cardName = request.getParameter(CARD_NAME);
    		long zuid=CreatorIAMUtil.getCurrentZuid();
    		if(isValidCardName(cardName)){
    			JSONObject cardMeta = messageCardStorageMeta.getJSONObject(cardName);    
    			if (cardMeta != null) {    				
	        		cardId = cardMeta.getInt(CARD_ID);
	        		String state = request.getParameter("state");   
	        		String meta_write_type = cardMeta.getString("state_meta_write_type");	        		
	        		JSONObject stateJSON = new JSONObject(state);
	
	        		int current_rendered_count, current_skipped_count;
	        		long current_last_rendered_time;
	        		// Holds the stored state, or null when the user has none for this card; the
	        		// fresh object supplies the starting counts and is the one that gets written.
	        		MessageCardState messageCardUpdatedState = MessageCardStateUtil.read(zuid,cardId);
	        		MessageCardState messageCardStateObj = new MessageCardState(zuid,cardId);
	        		current_rendered_count = (messageCardUpdatedState != null) ? messageCardUpdatedState.getRenderedCount() : messageCardStateObj.getRenderedCount();
	        		current_skipped_count = (messageCardUpdatedState != null) ? messageCardUpdatedState.getSkippedCount() : messageCardStateObj.getSkippedCount();	       		
	        		// With no stored state, the last rendered time defaults to now.
	        		current_last_rendered_time = (messageCardUpdatedState != null) ? messageCardUpdatedState.getLastRenderedTime() : new Date().getTime();
	        		
	        		// Example: stored rendered 3 and state {"rendered_count_update":2} give 5,
	        		// while skipped keeps its stored value and last_rendered_time changes only
	        		// when the request sends it. Negative increments are added as given.
	        		int rendered_count = stateJSON.has(RENDERED_COUNT_UPDATE) ? (stateJSON.getInt(RENDERED_COUNT_UPDATE) + current_rendered_count) : current_rendered_count;
	        		int skipped_count  = stateJSON.has(SKIPPED_COUNT_UPDATE) ? (stateJSON.getInt(SKIPPED_COUNT_UPDATE) + current_skipped_count) : current_skipped_count;
	        		long last_rendered_time = stateJSON.has(LAST_RENDERED_TIME) ? stateJSON.getLong(LAST_RENDERED_TIME) : current_last_rendered_time;
	        		
	        		messageCardStateObj.setCardState(rendered_count, skipped_count, last_rendered_time);
	
	        		// Any write type other than temporary is written permanently; a write failure
	        		// answers with the 500 error JSON.
	        		if(meta_write_type == null || !meta_write_type.equals("temporary")) { 
	    				try {
	    					MessageCardStateUtil.writePermanently(messageCardStateObj);
		        	    	LOGGER.log(Level.INFO, "Permanent Message Card State Write :: {0}", new Object[] {messageCardStateObj} );
	    				}
	    				catch(Exception e) {
	    					returnExceptionJSON(e.getMessage());
	    				}
	    			} 
	        		else {   			
	        			// Temporary cards need state_meta_retention_days, which is passed through
	        			// as the retention period.
	        			int temp_retention_period = cardMeta.getInt("state_meta_retention_days");
						try {
							MessageCardStateUtil.writeTemporarily(messageCardStateObj,temp_retention_period);
		        	    	LOGGER.log(Level.INFO, "Temporary Message Card State Write :: {0}", new Object[] {messageCardStateObj} );
						}
						catch(Exception e) {
							returnExceptionJSON(e.getMessage());
						}
	        		}
    			}
        	}
        	else{
        		returnExceptionJSON("Invalid Card");
        	}
    	}
    	catch(Exception e) {
    		LOGGER.log(Level.SEVERE, "Message Card State Update Exception :: {0}", e.getMessage());	
    	}    	
    }	

    /**
     * Deletes the user's state for the card; on success no response body is written.
     */
    public void deleteState() {
    	try {
    		String cardName = request.getParameter(CARD_NAME);			
    		long zuid = CreatorIAMUtil.getCurrentZuid();
			if(isValidCardName(cardName)){
				JSONObject cardMeta = messageCardStorageMeta.getJSONObject(cardName);		    			    			
		    	if (cardMeta != null) {		
		    		cardId = cardMeta.getInt(CARD_ID);		
		    		MessageCardStateUtil.delete(zuid, cardId);
		        	LOGGER.log(Level.INFO, "Message Card State Delete :: {0}",new Object[] {cardId} );
				}
			}
			else{
				returnExceptionJSON("Invalid Card");
			}				
		} catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "Message Card State Delete Exception :: {0}", e.getMessage());			
		}
    }	    
}
