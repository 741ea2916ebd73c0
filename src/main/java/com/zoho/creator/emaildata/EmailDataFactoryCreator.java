/*
 * Returns a MailBoxFactory for "Mailbox" in any letter case, otherwise null, including for null.
 */
package com.zoho.creator.emaildata;

public class EmailDataFactoryCreator {

     public static MailFactory getFactory(String choice){
        
        if("Mailbox".equalsIgnoreCase(choice)){
            
            return new MailBoxFactory();
        }
        return null;
    }
}
