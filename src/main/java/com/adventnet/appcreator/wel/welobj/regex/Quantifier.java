/*
 * Describes how often a regex node repeats: the quantifier text, the minimum and maximum repeat
 * counts, and flags for the open-ended, reluctant and possessive forms. Values are only stored.
 * Nothing checks that min does not exceed max, or that reluctant and possessive are not both set.
 */
package com.adventnet.appcreator.wel.welobj.regex;

public class Quantifier {
    
    String  quantifier             = "";
    /**
     * Both counts default to zero, so an unset quantifier reads as a repeat range of zero to zero.
     */
    int min_repeatTimes = 0;
    int max_repeatTimes = 0;
    boolean atleastNTimes          = false;
    boolean isReluctant = false;
    boolean isPossessive = false;
    
    public Quantifier(){
    }
    
    public void setQuantifier(String quantifier){
        this.quantifier = quantifier;
    }
    
    public String getQuantifier(){
        return quantifier;
    }
    
    public void setMin_repeatTimes( int min_repeatTimes){
        this.min_repeatTimes = min_repeatTimes;
    }
    
    public int getMin_repeatTimes(){
        return ( this.min_repeatTimes );
    }
    
    public void setMax_repeatTimes( int max_repeatTimes ){
        this.max_repeatTimes = max_repeatTimes;
    }
    
    public int getMax_repeatTimes(){
        return ( this.max_repeatTimes );
    }
    
    
    /*
     *  To check whether the quantifier is {n,}. If it is {n,} then it means atleast n times.
     */ 
    public void setAtleastNTimes( boolean atleastNTimes ){
        this.atleastNTimes = atleastNTimes;
    }
    
    /**
     * Returns false until setAtleastNTimes(true) is called, whatever the stored counts are.
     */
    public boolean getAtleastNTimes(){
        return ( this.atleastNTimes );
    }

    
    public void setReluctant( boolean isReluctant){
        this.isReluctant = isReluctant;
    }
    
    public boolean isReluctant(){
        return ( this.isReluctant);
    }
    
    public void setPossessive( boolean isPossessive){
        this.isPossessive = isPossessive;
    }
    
    public boolean isPossessive(){
        return ( this.isPossessive);
    }

    public static void main( String args[] ){
    }
}
