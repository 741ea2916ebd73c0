/*
 * Base record for the task classes shown here. It holds a name and a unique name, three flags, an
 * integer id with previous and next ids, a line number, four comment lists and a context map.
 * Neighbouring tasks are linked only by id values, and this class never resolves those ids to
 * objects.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.HashMap;
import java.util.List;

public class Task{

    String name="";
    String uniqueName="";
    /**
     * A new task counts as built-in, visible and outside a workflow until the setters change these
     * flags.
     */
    boolean isBuiltInTask=true;
    boolean isWorkFlowTask=false;
    boolean isHiddenTask=false;
    int id=0;
    int prev_id=0;
    int next_id=0;
    /**
     * The four comment lists start null, not empty.
     */
    List commentsAOList=null;
    List commentsBOList=null;
    List commentsAIList=null;
    List commentsBIList=null;
    /**
     * Maps each dName to an inner map from column name to "PK" or "NONPK".
     */
    HashMap taskContextHash=new HashMap();
    int lineno=0;            

    public void setLineNumber(int val){
        lineno=val;
    }
    public int getLineNumber(){
        return lineno;
    }
    public void setUniqueName(String val){
      uniqueName=val;
    }
    public String getUniqueName(){
      return uniqueName;
    }
    public void setName(String val){
      name=val;
    }
    public String getName(){
      return name;
    }
    public boolean isBuiltInTask(){
      return isBuiltInTask;
    }
    public void setBuiltInTask(boolean var){
      isBuiltInTask=var;
    }
    public boolean isWorkFlowTask(){
      return isWorkFlowTask;
    }
    public void setIsWorkFlowTask(boolean var){
      isWorkFlowTask=var;
    }
    public void setIsHiddenTask(boolean var){
      isHiddenTask=var;
    }
    public boolean isHiddenTask(){
      return isHiddenTask;
    }

    public void setCommentsAOList(List list){
        this.commentsAOList=list;
    }

    public List getCommentsAOList(){
        return this.commentsAOList;
    }

    public void setCommentsBOList(List list){
        this.commentsBOList=list;
    }

    public List getCommentsBOList(){
        return this.commentsBOList;
    }

    public void setCommentsAIList(List list){
        this.commentsAIList=list;
    }

    public List getCommentsAIList(){
        return this.commentsAIList;
    }

    public void setCommentsBIList(List list){
        this.commentsBIList=list;
    }

    public List getCommentsBIList(){
        return this.commentsBIList;
    }
    /**
     * Creates the inner map for the first column of a dName. A repeated column is overwritten:
     * add("d","c",true) followed by add("d","c",false) leaves c as "NONPK".
     */
    public void addToTaskContextHash(String dName,String colname,boolean isPK){
         Object obj=taskContextHash.get(dName);
         String tmpStr="PK";         
         if(!isPK){
          tmpStr="NONPK";
         }
         if(obj!=null){
            HashMap tmpmap=(HashMap)obj;
            tmpmap.put(colname,tmpStr);            
         }
         else{
            HashMap tmpmap=new HashMap();
            tmpmap.put(colname,tmpStr);                        
            taskContextHash.put(dName,tmpmap);
         }
    }
    /**
     * Returns the live map, so any change a caller makes also changes this task.
     */
    public HashMap getTaskContextHash(){
      return taskContextHash;
    }
    public int getID(){
        return id;
    }
    public void setID(int val){
        id=val;
    }
    public int getPrev_ID(){
        return prev_id;
    }
    public void setPrev_ID(int val){
        prev_id=val;
    }
    public int getNext_ID(){
        return next_id;
    }
    public void setNext_ID(int val){
        next_id=val;
    }

    public static void main(String args[]){
    }

}
