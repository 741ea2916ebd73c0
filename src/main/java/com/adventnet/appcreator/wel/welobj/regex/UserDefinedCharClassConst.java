/*
 * A character class node holding one user-defined constant string. It is empty by default and
 * returned exactly as set, with no trimming or checks.
 */
package com.adventnet.appcreator.wel.welobj.regex;

public class UserDefinedCharClassConst extends CharClass {
        String userDefConst               = "";

        public UserDefinedCharClassConst(){
        }

        public void setUserDefConst( String userDefConst ){
                this.userDefConst = userDefConst;
        }

        public String getUserDefConst(){
                return ( this.userDefConst );
        }

        public static void main( String args[] ){
        }
}
