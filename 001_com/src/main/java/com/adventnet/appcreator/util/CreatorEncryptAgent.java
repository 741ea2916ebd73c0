/*
 * Encrypts and decrypts strings under a named service key, passing each ServiceKey's string value
 * as the key name to one of two libraries. The two-argument and boolean overloads always use
 * CryptoUtil. The int overloads use EncryptAgent, with a class-wide refresh token, only when the
 * mode equals EA_BASED_ENCRYPT. encryptCommonKey always uses EncryptAgent's common-key encryption.
 */
package com.adventnet.appcreator.util;

import com.adventnet.iam.CryptoUtil;
import com.zoho.ear.encryptagent.EncryptAgent;

public class CreatorEncryptAgent
{
     /**
      * Read once when the class initialises; if the lookup throws, the class fails to load. The
      * token is passed to every EncryptAgent encrypt and decrypt call.
      */
     private static String earToken=BusinessUtil.getRebrandValForKey("earrefreshtoken");

     /**
      * Only this value selects EncryptAgent in the int overloads; 2 or any other number falls
      * through to CryptoUtil.
      */
     public static final int EA_BASED_ENCRYPT = 1;
     public static final int CRYPT_TO_UTIL_BASED_ENCRYPT = 2;

     public static enum ServiceKey
     {
       STOREHANDLER("STOREHANDLER"),
       /**
        * Shares "creatorcallback" with CREATORCALLBACK, so both constants pass the same key name
        * and give the same calls.
        */
       CRM("creatorcallback"),
       CREATORCALLBACK("creatorcallback"),
       ORGINVITE("INVITE_IAM_USERS"),
       ANALYTICS("integration.oem"),
       SERVERPROPERTY("zcreator_integ_secret"),
       CUSTOMER_REQUESTED_DATA("CUSTOMER_REQUESTED_DATA"),
       CURSOR("CURSOR"),
       AUDIT_TRIAL("AUDIT_TRIAL"),
       RECORD_DRAFT("RECORD_DRAFT"),
       FIELD_OPTIONS_DIGEST("FIELD_OPTIONS_DIGEST");
       private String secretKey;

       ServiceKey(String secretKey)
       {
         this.secretKey = secretKey;
       }

       public String getValue()
       {
         return this.secretKey;
       }
     }

     public static String encrypt(ServiceKey key,String plainText) throws Exception
     {
       String keyVal = null;
       keyVal = CryptoUtil.encrypt(key.getValue(), plainText);
       return keyVal;
     }

     public static String encrypt(ServiceKey key,String plainText , boolean isPercentEncode) throws Exception
     {
       String keyVal = null;
       keyVal = CryptoUtil.encrypt(key.getValue(), plainText , isPercentEncode);
       return keyVal;
     }

     public static String decrypt(ServiceKey key,String plainKey) throws Exception
     {
       return CryptoUtil.decrypt(key.getValue(), plainKey);
     }

    /**
     * Example: mode 1 calls EncryptAgent with earToken and false, while mode 2 calls the same
     * CryptoUtil method as the two-argument overload.
     */
    public static String encrypt(ServiceKey key,String plainText , int  isEarEncrypted) throws Exception
    {
      String keyVal = null;
      if(isEarEncrypted == EA_BASED_ENCRYPT) {
        keyVal = EncryptAgent.getInstance().encrypt((key.getValue()), plainText, earToken, false);
      }
      else {
        keyVal = CryptoUtil.encrypt(key.getValue(), plainText);
      }
      return keyVal;
    }

    /**
     * Pass the same mode value used to encrypt, since each mode routes to a different library.
     */
    public static String decrypt(ServiceKey key,String plainKey , int  isEarEncrypted) throws Exception
    {
      String returnKey = null;
      if(isEarEncrypted == EA_BASED_ENCRYPT) {
        returnKey = EncryptAgent.getInstance().decrypt(key.getValue(), plainKey, earToken, false);
      }
      else {
        returnKey = CryptoUtil.decrypt(key.getValue(), plainKey);
      }

      return returnKey;
    }

    public static String encryptCommonKey(ServiceKey key,String iamServiceId,String plainText,boolean isSearchable) throws Exception {
      String returnKey = null;
      returnKey = EncryptAgent.getInstance().encryptWithCommonKey(key.getValue(), iamServiceId, plainText, isSearchable);
      return returnKey;
    }
}
