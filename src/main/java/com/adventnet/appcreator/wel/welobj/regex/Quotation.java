package com.adventnet.appcreator.wel.welobj.regex;

/*
 * The user can have literal strings that is ahead/after a quotation. 
 * A quotation can begin with double quotes or single quotes. So the user needs to tell to which quotes 
 * the quotation is followed with. 
 * We store the quote by either ' or "
 */
public class Quotation{

        /**
         * The flag defaults to false and is independent of quoteChar.
         */
        boolean quotation               = false;
        /**
         * Holds the quote as a character code, for example 39 for ' or 34 for ". It stays 0 until
         * set.
         */
        int quoteChar                   = 0;

        public Quotation(){
        }

        public void setQuotation( boolean quotation ){
                this.quotation = quotation;
        }

        public boolean getQuotation(){
                return quotation;
        }

        public void setQuoteChar( int quoteChar ){
                this.quoteChar = quoteChar;
        }

        public int getQuoteChar(){
                return quoteChar;
        }

        public static void main( String args[] ){
        }
}
