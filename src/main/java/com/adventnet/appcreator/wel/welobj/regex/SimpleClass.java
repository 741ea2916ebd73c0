/*
 * A leaf regex node that carries a literal string and a flag telling whether that string was
 * quoted. Both are plain stored values, defaulting to empty and false.
 */
package com.adventnet.appcreator.wel.welobj.regex;

import java.util.logging.Logger;

public class SimpleClass extends CharParentAndSimpleClass {

        /**
         * The logger is static, so every instance shares it.
         */
        private static Logger out = Logger.getLogger(SimpleClass.class.getName());
        String simpleString               = "";
        boolean isQuoted                 = false;

        public SimpleClass(){
        }

        public void setSimpleString( String simpleString ){
                this.simpleString = simpleString;
        }

        public String getSimpleString(){
                return ( simpleString );
        }


        public boolean isQuotedString(){
                return ( this.isQuoted );
        }

        public void setQuotedString( boolean isQuoted ){
                this.isQuoted = isQuoted;
        }

        public static void main( String args[] ){
        }
}
