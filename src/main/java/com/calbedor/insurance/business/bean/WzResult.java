/*
 * Generic response envelope pairing an int returncode and a message with a typed result.
 * ResponseHandler branches on getReturncode and treats 0 as success, so subclasses reach the
 * result only through onSuccess.
 */
package com.calbedor.insurance.business.bean;

public class WzResult<T> {
     private String message;
     private T result;
     private int returncode;

     public String getMessage() {
          return message;
     }

     public T getResult() {
          return result;
     }

     public int getReturncode() {
          return returncode;
     }

     public void setMessage( String message ) {
          this.message = message;
     }

     public void setResult( T result ) {
          this.result = result;
     }

     public void setReturncode( int returncode ) {
          this.returncode = returncode;
     }

     @Override
     public String toString() {
          // Prints returncode, message and result. The result contributes its own toString, or
          // "null" when it is unset.
          return "WzResult{" +
                  "returncode=" + returncode +
                  ", message='" + message + '\'' +
                  ", result=" + result +
                  '}';
     }



}
