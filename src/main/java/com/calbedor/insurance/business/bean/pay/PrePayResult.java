/*
 * Result bean with its own returncode and returnmessage, alongside the encodedorder, rsaplaintext
 * and rsstr strings and the int paysurplusvalidity. When it is carried inside a WzResult,
 * ResponseHandler checks only the outer WzResult returncode. A nonzero returncode here therefore
 * still reaches onSuccess, and the receiver must check it.
 */
package com.calbedor.insurance.business.bean.pay;

public class PrePayResult {
     private String encodedorder;
     private int paysurplusvalidity;
     private int returncode;
     private String returnmessage;
     private String rsaplaintext;
     private String rsstr;

     public String getEncodedorder() {
          return encodedorder;
     }

     public int getPaysurplusvalidity() {
          return paysurplusvalidity;
     }

     public int getReturncode() {
          return returncode;
     }

     public String getReturnmessage() {
          return returnmessage;
     }

     public String getRsaplaintext() {
          return rsaplaintext;
     }

     public String getRsstr() {
          return rsstr;
     }

     public void setEncodedorder( String encodedorder ) {
          this.encodedorder = encodedorder;
     }

     public void setPaysurplusvalidity( int paysurplusvalidity ) {
          this.paysurplusvalidity = paysurplusvalidity;
     }

     public void setReturncode( int returncode ) {
          this.returncode = returncode;
     }

     public void setReturnmessage( String returnmessage ) {
          this.returnmessage = returnmessage;
     }

     public void setRsaplaintext( String rsaplaintext ) {
          this.rsaplaintext = rsaplaintext;
     }

     public void setRsstr( String rsstr ) {
          this.rsstr = rsstr;
     }
}
