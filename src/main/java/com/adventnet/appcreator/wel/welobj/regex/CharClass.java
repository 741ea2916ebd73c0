/*
 * Extends the shared regex node with three flags for a character class: negation, whether braces
 * are emitted, and whether it is a parent class. Each flag defaults to false and is only stored
 * and returned here.
 */
package com.adventnet.appcreator.wel.welobj.regex;

public class CharClass extends CharParentAndSimpleClass {

        boolean isNegated                 = false;
        boolean generateBrace             = false;
        boolean isParentClass             = false;

        public CharClass(){
        }

        public boolean isNegated(){
                return ( this.isNegated );
        }

        public void setNegated( boolean isNegated ){
                this.isNegated = isNegated;
        }

        /**
         * Named without a get or is prefix, unlike the sibling accessors, so callers must use this
         * exact name.
         */
        public boolean generateBrace(){
                return ( this.generateBrace );
        }

        public void setGenerateBrace( boolean generateBrace ){
                this.generateBrace = generateBrace;
        }

        public boolean isParentClass(){
                return ( this.isParentClass );
        }

        public void setParentClass( boolean isParentClass ){
                this.isParentClass = isParentClass;
        }

        public static void main( String args[] ){
        }
}
