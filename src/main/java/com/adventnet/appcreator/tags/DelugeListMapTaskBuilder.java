/*
 * Renders a list or map method-call task as one HTML line of the form variable.method(args); for
 * the script editor, and prints it when the tag ends. A task name containing "map", in any case,
 * takes expressionValue as a List and shows up to two arguments in separate spans. Other tasks
 * take a single String. In HTML view, "<%" and "%>" spans wrap the call and are hidden unless the
 * task's OpenTag and CloseTag flags are true. Exceptions are logged and nothing is written.
 */
package com.adventnet.appcreator.tags;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class DelugeListMapTaskBuilder extends TagSupport {
        
        
        /**
         * Must be a HashMap when doEndTag runs, or the cast fails and no markup is written.
         */
        private Object taskDetails = null;
        /**
         * Parsed with Boolean.valueOf(toString()), so "true" in any letter case turns on HTML
         * view.
         */
        private Object isHtmlView = false;
        /**
         * Unlike isHtmlView, this must equal "true" exactly for escaping to happen.
         */
        private Object escapeHtml = false;
        private static final Logger LOGGER = Logger.getLogger(DelugeFormJSTaskBuilder.class.getName());
        
        /**
         * @param taskDetails input value from jsp.
         */
        public void setTaskDetails(Object taskDetails) {
                this.taskDetails = taskDetails;
        }
        
        /**
         * 
         * @return task details.
         */
        public Object getTaskDetails() {
                return this.taskDetails;
        }
        
        /**
         * 
         * @param isHtmlView input value from jsp.
         */
        public void setIsHtmlView(Object isHtmlView) {
                this.isHtmlView = isHtmlView;
        }
        
        /**
         * 
         * @return the isHtmlView flag.
         */
        public Object getIsHtmlView() {
                return this.isHtmlView;
        }
        
        /**
         * 
         * @param escapeHtml input value from jsp.
         */
        public void setEscapeHtml(Object escapeHtml) {
                this.escapeHtml = escapeHtml;
        }
        
        /**
         * 
         * @return the escapeHtml flag.
         */
        public Object getEscapeHtml() {
                return this.escapeHtml;
        }
        
        /**
         * Writes the list/map task markup; errors are logged.
         * @return EVAL_PAGE
         */
        public int doEndTag() throws JspException {
                try {
                        JspWriter out = pageContext.getOut();
                        HashMap taskDet = (HashMap) getTaskDetails();

                        // Both tag flags default to false and are read only in HTML view when the
                        // OpenTag key exists; CloseTag must then be a non-null Boolean, because
                        // the cast value is unboxed.
                        boolean isHTMLView = false, isHTMLOpenTag = false, isHTMLCloseTag = false;
                        if(isHtmlView != null){
                                isHTMLView = Boolean.valueOf(isHtmlView.toString());
                        }

                        if (isHTMLView && taskDet.containsKey("OpenTag")) {
                                isHTMLOpenTag = (Boolean) taskDet.get("OpenTag");
                                isHTMLCloseTag = (Boolean) taskDet.get("CloseTag");
                        }

                        Long templateID = (Long)taskDet.get("templateID");
                        String taskName = (String)taskDet.get("taskName");
                        List expressionValue = null;
                        boolean isMapTask = false;
                        String levelSpace = (String)taskDet.get("levelSpace");
                        String tmpTaskName = taskName.toLowerCase();

                        // Matching is by substring, so a task named "putMap" counts as a map task.
                        if( tmpTaskName.contains("map") ) {
                                isMapTask = true;
                                expressionValue = (List)taskDet.get("expressionValue");
                        }

                        StringBuffer task = new StringBuffer("<div id=\""+templateID+ "div\" class=\"code\" style=\"display:block;\" parentid=\""+(taskDet.get("parentID"))+"\" taskName=\""+taskName+"\" level=\""+(taskDet.get("level"))+"\" isblock=\"0\" ismovable=\"1\" onmouseup=\"dragStop(event, this)\" templateid=\""+templateID+"\" onMouseOver=\"highlightcolour(event,'"+templateID+"div')\" onMouseOut=\"setdefaultcolour(event,'"+templateID+"div')\" ondblclick=\"fillAndShow('"+templateID+"','"+taskName+"',this, true)\" onmousedown=\"dragStart(event, '"+templateID+"')\">");                
                        task.append("<span id=\""+templateID+"divappendspace\">"+levelSpace+"</span><span id=\""+templateID+"\">");

                        if(levelSpace !=null && !levelSpace.equals("")) {
                                task.append("&nbsp;");
                        }

                        // This outer span stays open until the closing sequence at the end.
                        task.append("<span id=\""+taskName+"-"+templateID +"\" class=\"normalcode\">");

                        if(isHTMLView){
                                task.append("<span id=\""+ taskName + "-OpenTag-"+templateID +"\" class=\"normalcode\"");

                                if(!isHTMLOpenTag){
                                   task.append("style=\"display:none;\"" ); 
                                }

                                // "&lt;% " makes the browser show the literal text "<% ".
                                task.append(">&lt;% </span>");
                        }

                        // String.valueOf makes a missing field name render as "null" rather than
                        // throwing. The field name is escaped whether or not escapeHtml is set.
                        String fieldName = String.valueOf(taskDet.get("fieldName"));
                        fieldName = fieldName.replaceAll("&","&amp;");
                        fieldName = fieldName.replaceAll("<","&lt;");
                        fieldName = fieldName.replaceAll(">","&gt;");
                        // The task name is appended unescaped between the "." and the "(".
                        task.append("<span id=\""+taskName+"-VARIABLE-"+templateID+"\" class=\"normalcode\">"+fieldName+"</span>."+taskDet.get("delugeTaskName")+"(");
                        task.append("<span id=\""+taskName+"-EXPRESSION_ID-"+templateID +"\" class=\"normalcode\">");

                        if(!isMapTask) {

                                if(taskDet.get("expressionValue")!=null) {

                                        String value =(String)taskDet.get("expressionValue");

                                        if(escapeHtml != null && escapeHtml.toString().equals("true")) {

                                                value = value.replaceAll("&","&amp;");
                                                value = value.replaceAll("<","&lt;");
                                                value = value.replaceAll(">","&gt;");
                                        }

                                        task.append(value);
                                }
                        } else if(expressionValue != null && isMapTask && expressionValue.size() > 0) {

                                String value =(String)expressionValue.get(0);

                                if(escapeHtml != null && escapeHtml.toString().equals("true")) {
                                        value = value.replaceAll("&","&amp;");
                                        value = value.replaceAll("<","&lt;");
                                        value = value.replaceAll(">","&gt;");
                                }

                                task.append(value);

                                if(expressionValue.size() > 1) {

                                        value =(String)expressionValue.get(1);

                                        if(escapeHtml != null && escapeHtml.toString().equals("true")) {
                                                value = value.replaceAll("&","&amp;");
                                                value = value.replaceAll("<","&lt;");
                                                value = value.replaceAll(">","&gt;");
                                        }

                                        // Closes the first argument span and opens a second one,
                                        // so the "</span>);" that follows closes this second span.
                                        task.append("</span>,<span id=\""+taskName+"-EXPRESSION_ID2-"+templateID +"\" class=\"normalcode\">"+value);
                                }
                        }

                        // Closes the argument span and ends the call with ");".
                        task.append("</span>);");
                        if(isHTMLView){

                                task.append("<span id=\"" +taskName + "-CloseTag-"+templateID +"\" class=\"normalcode\"");

                                if(!isHTMLCloseTag){
                                        task.append("style=\"display:none;\"" ); 
                                }

                                task.append("> %&gt;</span>");
                        }

                        task.append("<span id=\"Edit-Delete-Container-"+templateID+"\">");
                        task.append("<span id=\"Edit_Task-"+templateID+"\" style=\"visibility:hidden\" onclick=\"fillAndShow('"+templateID+"', '"+taskName+"',this, true)\">");
                        // The edit link is written for every task here, with no exclusion list.
                        task.append("<a href=\"javascript:;\" class=\"scriptbuilder-edit\">&nbsp;</a>");
                        task.append("</span>");
                        task.append("<span id=\"Delete_Task-"+templateID+"\" style=\"visibility:hidden\" onclick=\"deleteTaskDef('"+templateID+"',event)\"><a href=\"#\" class=\"scriptbuilder-delete\">&nbsp;</a></span>");
                        // Closes the edit/delete container, the templateID span, the task span and
                        // then the div, in reverse order of opening.
                        task.append("</span>");
                        task.append("</span>");
                        task.append("</span>");
                        task.append("</div>");
                        out.print(task);

                } catch(Exception ex) {
                        // On failure nothing is printed, and EVAL_PAGE is still returned so the
                        // page continues.
                        LOGGER.log(Level.SEVERE, "Exception", ex);
                }

                return EVAL_PAGE;
        }
    
}
