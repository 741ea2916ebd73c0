/*
 * A character class node that joins two user-defined operands with an operator, kept apart from
 * the inherited lCharObject and rCharObject links.
 */
package com.adventnet.appcreator.wel.welobj.regex;

public class UserDefinedCharClassExpr extends CharClass {

        String oper                     = "";
        /**
         * Operands are typed Object, so a reader must check the actual type before casting.
         */
        Object rUserDefObject           = null;
        Object lUserDefObject           = null;

        public UserDefinedCharClassExpr(){
        }

        public void setRUserDefObject( Object rUserDefObject ){
                this.rUserDefObject = rUserDefObject;
        }

        public Object getRUserDefObject(){
                return ( this.rUserDefObject );
        }

        public void setLUserDefObject( Object lUserDefObject ){
                this.lUserDefObject = lUserDefObject;
        }

        public Object getLUserDefObject(){
                return ( this.lUserDefObject );
        }

        /**
         * The override stores the operator in oper, so the inherited operator field stays empty
         * for this class.
         */
        @Override
        public void setOperator( String oper ){
                this.oper = oper;
        }

        @Override
        public String getOperator(){
                return ( this.oper );
        }

        public static void main( String args[] ){
        }
}
