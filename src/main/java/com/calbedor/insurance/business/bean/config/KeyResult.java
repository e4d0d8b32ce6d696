/*
 * Holds a secret key and its timestamp as Strings. ResponseHandler's -70 branch reads getSecretkey
 * from a WzResult<KeyResult> and stores it in AppContext as the encoded token.
 */
package com.calbedor.insurance.business.bean.config;

public class KeyResult {
     private String secretkey;
     private String secretkeytimestamp;

     public String getSecretkey() {
          return secretkey;
     }

     public String getSecretkeytimestamp() {
          return secretkeytimestamp;
     }

     public void setSecretkey( String secretkey ) {
          this.secretkey = secretkey;
     }

     public void setSecretkeytimestamp( String secretkeytimestamp ) {
          this.secretkeytimestamp = secretkeytimestamp;
     }
}
