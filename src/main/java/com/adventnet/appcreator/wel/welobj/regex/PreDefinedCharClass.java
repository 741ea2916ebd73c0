/*
 * A character class node that also carries a predefined class string, which starts empty and is
 * stored and returned unchanged by its accessors.
 */
package com.adventnet.appcreator.wel.welobj.regex;

public class PreDefinedCharClass extends CharClass {

        String preDefString               = "";

        public PreDefinedCharClass(){
        }

        public String getPreDefString(){
                return ( this.preDefString );
        }

        public void setPreDefString( String preDefString ){
                this.preDefString = preDefString;
        }

        public static void main( String args[] ){
        }
}
