/*
 * Plain data holder for version, update and secretkeytimestamp values, with one getter and one
 * setter per field and no validation. The Strings stay null and nowversioncode stays 0 until a
 * setter is called, so readers must handle unset values.
 */
package com.calbedor.insurance.business.bean.config;

public class AppConfigResult {
     private String nowversion;
     /**
      * The only int field. The version-like and timestamp values are all kept as unparsed Strings.
      */
     private int nowversioncode;
     private String secretkeytimestamp;
     private String updateinfo;
     private String updateurl;

     public String getNowversion() {
          return nowversion;
     }

     public int getNowversioncode() {
          return nowversioncode;
     }

     public String getSecretkeytimestamp() {
          return secretkeytimestamp;
     }

     public String getUpdateinfo() {
          return updateinfo;
     }

     public String getUpdateurl() {
          return updateurl;
     }

     public void setNowversion( String nowversion ) {
          this.nowversion = nowversion;
     }

     public void setNowversioncode( int nowversioncode ) {
          this.nowversioncode = nowversioncode;
     }

     public void setSecretkeytimestamp( String secretkeytimestamp ) {
          this.secretkeytimestamp = secretkeytimestamp;
     }

     public void setUpdateinfo( String updateinfo ) {
          this.updateinfo = updateinfo;
     }

     public void setUpdateurl( String updateurl ) {
          this.updateurl = updateurl;
     }
}
