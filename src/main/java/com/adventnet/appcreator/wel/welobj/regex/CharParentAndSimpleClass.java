/*
 * Holds the state shared by every node of a parsed regular expression: boundary matcher text, an
 * optional Quotation and Quantifier, grouping and mode flags, and links to a left and right child
 * joined by an operator string. Nodes form a binary tree through lCharObject and rCharObject, so a
 * caller can walk an expression by reading the operator and then each child. Every member is a
 * plain getter or setter with no checks, so each value comes back exactly as it was last set.
 */
package com.adventnet.appcreator.wel.welobj.regex;

public class CharParentAndSimpleClass {
    
    /**
     * Both boundary matcher strings default to empty, so a node without boundaries returns empty
     * text rather than null.
     */
    String startBoundaryMatcher = "";
    String endBoundaryMatcher = "";
    /**
     * Quotation and quantifier stay null until set, so readers must check for null before using
     * them.
     */
    Quotation quotation = null;
    Quantifier quantifier = null;
    int quoteChar = 0;
    /**
     * Child links accept any subclass, such as a SimpleClass or CharClass. Both are null on a leaf
     * node.
     */
    CharParentAndSimpleClass rCharObject = null;
    CharParentAndSimpleClass lCharObject = null;
    String operator = "";
    boolean captureAsGroup = false;
    boolean multiline = false;
    boolean dotall = false;
    boolean comments = false;
    boolean case_insensitive = false;
    
    public CharParentAndSimpleClass()
    {
    }
    
    public void setRCharObject(CharParentAndSimpleClass rCharObject) {
        this.rCharObject = rCharObject;
    }
    
    public CharParentAndSimpleClass getRCharObject(){
        return rCharObject;
    }
    
    public void setLCharObject(CharParentAndSimpleClass lCharObject) {
        this.lCharObject = lCharObject;
    }
    
    public CharParentAndSimpleClass getLCharObject(){
        return lCharObject;
    }
    
    public void setOperator(String operator) {
        this.operator = operator;
    }
    
    public String getOperator(){
        return operator;
    }
    
    public boolean isAGroup(){
        return captureAsGroup;
    }
    
    public void captureAsGroup( boolean captureAsGroup ){
        this.captureAsGroup = captureAsGroup;
    }
    
    public void setStartBoundaryMatcher(String startBoundaryMatcher) {
        this.startBoundaryMatcher = startBoundaryMatcher;
    }
    
    public String getStartBoundaryMatcher(){
        return startBoundaryMatcher;
    }
    
    public void setEndBoundaryMatcher(String endBoundaryMatcher) {
        this.endBoundaryMatcher = endBoundaryMatcher;
    }
    
    public String getEndBoundaryMatcher(){
        return endBoundaryMatcher;
    }
    
    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
    }
    
    public Quotation getQuotation(){
        return quotation;
    }
    
    public void setQuantifier(Quantifier quantifier){
        this.quantifier = quantifier;
    }
    
    public Quantifier getQuantifier(){
        return ( this.quantifier );
    }

    public boolean isMultiline(){
        return ( this.multiline );
    }        

    public void setMultiline( boolean multiline ){
        this.multiline = multiline ;
    }

   
    public void setDotAll( boolean dotall ){
        this.dotall = dotall ;
    }

    public boolean isDotAll(){
        return ( this.dotall );
    }


    public void setCommentsSupport( boolean comments ){
        this.comments = comments ;
    }

    public boolean getCommentsSupport(){
        return ( this.comments );
    }


    public void setCaseInsensitive( boolean case_insensitive ){
        this.case_insensitive = case_insensitive ;
    }

    public boolean isCaseInsensitive(){
        return ( this.case_insensitive );
    }

    public static void main( String args[] ){
    }
}
