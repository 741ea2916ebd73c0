/*
 * Renders one script-builder task as an HTML div when a JSP tag ends, and writes it to the page.
 * It reads a HashMap of task details. The template ID keys the element ids and the drag,
 * highlight, double-click-edit and delete handlers. The expression text, and for Success_Message a
 * duration, are HTML-escaped only when escapeHtml's string form is "true". All markup is built in
 * a StringBuffer and printed once, so a failure part-way writes nothing and is only logged.
 */
package com.adventnet.appcreator.tags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class DelugeFormJSTaskBuilder extends BodyTagSupport {
    
        /**
         * Must hold a HashMap when doEndTag runs; any other type fails the cast, which is logged,
         * and no markup is written.
         */
        private Object taskDetails = null;
        /**
         * Compared via toString() to "true", so a Boolean true or the string "true" enables
         * escaping, but "TRUE" does not.
         */
        private Object escapeHtml = false;
        
        private static final Logger LOGGER = Logger.getLogger(DelugeFormJSTaskBuilder.class.getName());
        
    /**
     * @return the taskDetails
     */
    public Object getTaskDetails() {
        return taskDetails;
    }

    /**
     * @param taskDetails the taskDetails to set
     */
    public void setTaskDetails(Object taskDetails) {
        this.taskDetails = taskDetails;
    }

    /**
     * @return the escapeHtml
     */
    public Object getEscapeHtml() {
        return escapeHtml;
    }

    /**
     * @param escapeHtml the escapeHtml to set
     */
    public void setEscapeHtml(Object escapeHtml) {
        this.escapeHtml = escapeHtml;
    }
        
    public int doEndTag() throws JspException {
            JspWriter out = pageContext.getOut();  
            
            try {
                              
                // Tasks whose edit span is still emitted with its onclick handler but without the
                // visible edit link.
                List nonEditTask = new ArrayList();                
                nonEditTask.add("Terminate_Workflow");
                nonEditTask.add("Terminate_Workflow_Delete");
                nonEditTask.add("ReloadForm");
		
		HashMap taskDet = (HashMap)taskDetails;
		
                // Values are concatenated into ids and attributes as they are, so a missing
                // templateID appears as the text "null".
                Long templateID = (Long)taskDet.get("templateID");
                String taskName = (String)taskDet.get("taskName");
                String levelSpace = (String)taskDet.get("levelSpace");
                StringBuffer task = new StringBuffer("<div id=\""+templateID+ "div\" class=\"code\" style=\"display:block;\" parentid=\""+(taskDet.get("parentID"))+"\" taskName=\""+taskName+"\" level=\""+(taskDet.get("level"))+"\" isblock=\"0\" ismovable=\"1\" onmouseup=\"dragStop(event, this)\" templateid=\""+templateID+"\" onMouseOver=\"highlightcolour(event,'"+templateID+"div')\" onMouseOut=\"setdefaultcolour(event,'"+templateID+"div')\" ondblclick=\"fillAndShow('"+templateID+"', '"+taskName+"',this, true)\" onmousedown=\"dragStart(event, '"+templateID+"')\" >");
                
                task.append("<span id=\""+templateID+"divappendspace\">"+levelSpace+"</span><span id=\""+templateID+"\">");
		// Adds a separating space after the indentation only when levelSpace is non-empty.
		if(levelSpace !=null && !levelSpace.equals("")){
                    task.append("&nbsp;");
                }
                
		task.append("<span id=\""+taskName+"-FUNC-"+templateID +"\" class=\"token\">" + taskDet.get("delugeTaskName")+"</span> ");
                task.append("<span id=\""+taskName+"-EXPRESSION_ID-"+templateID +"\" class=\"normalcode\" type=\""+taskDet.get("type")+"\">");
                
                if(taskDet.get("expressionValue")!=null) {
                    
                    String value =(String)taskDet.get("expressionValue");
                    
                    // Ampersands are replaced first so the entities made by the next two steps are
                    // not escaped again; "a<b&c" becomes "a&lt;b&amp;c".
                    if(escapeHtml != null && escapeHtml.toString().equals("true")) {
                        
                        value = value.replaceAll("&","&amp;");
                        value = value.replaceAll("<","&lt;");
                        value = value.replaceAll(">","&gt;");
                    }
                    
                    task.append(value);
                    
                    
                }
                
                // Closes the expression span early and adds separator and duration spans, so the
                // "</span>;" after this block closes the duration span instead.
                if("Success_Message".equals(taskName)){
		    	task.append("</span>");
                 
			String duration=   (String)taskDet.get("exprDurationValue");
		    	task.append("<span id=\""+taskName+"-Duration_Seperator-"+templateID+"\" class=\"normalcode\" type=\""+taskDet.get("type")+"\"");
		    	// With no duration, the separator and duration spans are still emitted but hidden,
		    	// and the comma is left out.
		    	if( duration == null) {
                            task.append("style=\"display:none\"");
                        }
		    	
                        task.append(">");
                        if (duration != null) {
                            task.append(",");
                        }
                        task.append("</span>");
		    	task.append("<span id=\""+taskName+"-DURATION-"+templateID+"\" class=\"normalcode\" type=\""+taskDet.get("type")+"\"");
                        
                        if( duration == null){
                            task.append("style=\"display:none\"");
                        }
		    	task.append(">");
		    	if(duration != null) {
                            // Escaped under the same escapeHtml rule and order as the expression
                            // value.
                            if(escapeHtml != null && escapeHtml.toString().equals("true")) {
                                duration = duration.replaceAll("&","&amp;");
                                duration = duration.replaceAll("<","&lt;");
                                duration = duration.replaceAll(">","&gt;");
                            }
                            task.append(duration);
                        }
		}
                
                // Closes the open expression or duration span and writes the statement terminator.
                task.append("</span>;");
                
                
                task.append("<span id=\"Edit-Delete-Container-"+templateID+"\">");
                // The edit and delete controls start with visibility:hidden, so they keep their
                // layout space while unseen.
                task.append("<span id=\"Edit_Task-"+templateID+"\" style=\"visibility:hidden\" onclick=\"fillAndShow('"+templateID+"', '"+taskName+"', this, true)\">");
                
                if(!nonEditTask.contains(taskName)){
                    task.append("<a href=\"javascript:;\" class=\"scriptbuilder-edit\">&nbsp;</a>");
                }
                
                task.append("</span>");
                task.append("<span id=\"Delete_Task-"+templateID+"\" style=\"visibility:hidden\" onclick=\"deleteTaskDef('"+templateID+"',event)\"><a href=\"#\" class=\"scriptbuilder-delete\">&nbsp;</a></span>");
                task.append("</span>");
                // Closes the templateID span opened after the indentation span, then the task div.
                task.append("</span>");
    	        task.append("</div>");
                
                out.print(task);
        
            }
            catch(Exception ex) {
                
                // On any exception nothing is printed and the page still continues.
                LOGGER.log(Level.SEVERE, "Exception", ex);
            }
            
            return EVAL_PAGE;
    }
}
