/*
 * Turns a workflow's Deluge script into sequences of task strings. The constructor loads the
 * script through FilePopulationUtil, parses it into an ANTLR tree and walks it with processTree.
 * Each block met along the way gets its own sequence from processStatements. A sequence is
 * appended to seqTasks when its walk ends, so inner blocks come before the blocks around them and
 * the top-level sequence comes last. Errors are logged at FINE and swallowed.
 */
package com.zoho.creator.ml.consumer.vertical;

import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.deluge.util.ParserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;

public class ZiaSequencePrediction {

  private static final Logger LOGGER = Logger.getLogger(ZiaSequencePrediction.class.getName());

  Long workflowID = 0L;
  private List<ArrayList<String>> seqTasks = new ArrayList<ArrayList<String>>();

  public ZiaSequencePrediction(Long workflowID){
    this.workflowID  = workflowID;
    // Parsing runs during construction, so getSeqTasks has data as soon as the object exists.
    extractDeluge();
  }

  public List<ArrayList<String>> getSeqTasks(){
    return seqTasks;
  }

  /**
   * This method is used to parse the workflow's Deluge script into a syntax tree
   *
   * @return CommonTree
   */
  public CommonTree getCommonTree(){

    String delugeString = null;
    CommonTree commonTree = null;

    try{
      // A failure while generating or parsing the script leaves the tree null.
      delugeString = FilePopulationUtil.generateFileContentNew(workflowID, "", false, true);
      commonTree = ParserUtil.parseWorkflow(delugeString);
    } catch(Exception e){
      LOGGER.log(Level.FINE, e.getMessage());

    }
    return commonTree;
  }

  public void extractDeluge() {

    ArrayList<String> tasks = new ArrayList<String>();
    ArrayList<String> allTasks = new ArrayList<String>();

    try{

      CommonTree commonTree = getCommonTree();

      if(commonTree != null){
        for (int i = 0; i < commonTree.getChildCount(); i++) {
          Tree parentTree = commonTree.getChild(i);
          tasks = processTree(parentTree);

          for(int j=0; j<tasks.size(); j++){
            allTasks.add(tasks.get(j));
          }
        }
      }
    }
    catch(Exception e){
      LOGGER.log(Level.FINE, e.getMessage());
    }
    // This list is added even when the tree is null or the walk fails, so each extractDeluge call
    // appends exactly one top-level list, which may be empty.
    seqTasks.add(allTasks);
  }

  public void processStatements(Tree tree) throws Exception{

    ArrayList<String> tasks = new ArrayList<String>();
    ArrayList<String> allTasks = new ArrayList<String>();
    String task = "";

    try{

      // Each block sequence starts with the text of the block's parent node, followed by
      // OPEN_BRACE. No closing marker is added.
      task = getTask(tree.getParent());
      allTasks.add(task);
      task = "OPEN_BRACE";
      allTasks.add(task);

      for (int i = 0; i < tree.getChildCount(); i++) {
        Tree parentTree = tree.getChild(i);
        tasks = processTree(parentTree);

        for(int j=0; j<tasks.size(); j++){
          allTasks.add(tasks.get(j));
        }
      }
    }
    catch(Exception e){
      LOGGER.log(Level.FINE, e.getMessage());
    }
    seqTasks.add(allTasks);

  }

  // the numbers compared below are token types of the Deluge parser
  public ArrayList<String> processTree(Tree parentTree) throws Exception{

    ArrayList<String> allTasks = new ArrayList<String>();
    String task = "";
    int parentType = parentTree.getType();
    String parentText = parentTree.getText();
    Tree tempNode = parentTree.getChild(0);

    // A type 5 node contributes its own text. Type 9 and type 10 children add their text and have
    // child 1 or child 0 walked as a block, and type 6 children are walked as blocks themselves.
    // Those block sequences go to seqTasks, not into the list returned here.
    if(parentType == 5){

      task = getTask(parentTree);
      allTasks.add(task);
      for(int j = 0; j<parentTree.getChildCount(); j++){
        tempNode = parentTree.getChild(j);

        if(tempNode.getType() == 9){
          task = getTask(tempNode);
          allTasks.add(task);
          processStatements(tempNode.getChild(1));
        }
        else if (tempNode.getType() == 10) {
          task = getTask(tempNode);
          allTasks.add(task);
          processStatements(tempNode.getChild(0));
        } else {
          if (tempNode.getType() == 6) {
            processStatements(tempNode);
          }
        }
      }
    }
    else{
      switch(parentType){

        case 7:
          task = getChild(parentTree);
          break;

        case 22:
          tempNode = parentTree.getChild(0);
          task = getTask(tempNode);
          break;

        case 30:
          task = getTask(tempNode);
          break;

        default:
          task = parentText;
          break;
      }

      // purely numeric tasks are skipped
      if(!task.isEmpty() && !Pattern.matches("\\d+",task)){
        allTasks.add(task);
      }

      // For these node types, child 1 is walked as a separate block sequence after this node's own
      // task has been added.
      if((parentType == 20) || (parentType == 19) || (parentType == 45)){
        processStatements(parentTree.getChild(1));
      }
    }
    return allTasks;
  }

  public static String getTask(Tree tree){

    String task;
    task = tree.getText();
    return task;
  }

  public static String getChild(Tree root){

    String task = "";

    Tree child = root.getChild(0);

    // Only a first child of type 641 yields a task. Otherwise the result is the empty string,
    // which processTree then drops.
    if(child.getType()  ==  641){

      Tree innerLeftchild = child.getChild(0);
      Tree innerRightchild = child.getChild(1);

      // The right child is checked before the left. For these types the result is the right
      // child's text, for type 28 it is the text of the right child's first child, then for a left
      // child of type 176 it is the left child's text, and when none match it is VARIABLE.
      if(innerRightchild.getType()  ==  18 || innerRightchild.getType()  ==  26 || innerRightchild.getType()  ==  134 ||
      innerRightchild.getType()  ==  135 || innerRightchild.getType()  ==  136 || innerRightchild.getType()  ==  210){
        task = innerRightchild.getText();
      }else if(innerRightchild.getType()  ==  28){
        task = innerRightchild.getChild(0).getText();
      }
      else if(innerLeftchild.getType()  ==  176){
        task = innerLeftchild.getText();
      }else{
        task = "VARIABLE";
      }
    }
    return task;
  }
}
