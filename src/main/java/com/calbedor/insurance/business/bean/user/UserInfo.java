/*
 * Plain holder for a user's id, token, nickname, pictures, mobile, validecode and two timestamps,
 * with one getter and one setter per field and no validation or conversion. Every field is a
 * String except user_isfirstoauth, so the timestamps are never parsed or compared here. Unset
 * Strings are null and user_isfirstoauth is 0, which cannot be told apart from an explicit 0.
 */
package com.calbedor.insurance.business.bean.user;

public class UserInfo {
     private String carstimestamp;
     private String drivertimestamp;
     private String headpic;
     private String minipic;
     private String nickname;
     /**
      * Kept as an int rather than a boolean. This class accepts any int and gives no meaning to
      * particular values.
      */
     private int user_isfirstoauth;
     private String userid;
     /**
      * Stored as given, with no trimming or null check. Any use of the token happens outside this
      * class.
      */
     private String usertoken;
     private String validecode;
     private String wzmobile;

     public String getCarstimestamp() {
          return carstimestamp;
     }

     public String getDrivertimestamp() {
          return drivertimestamp;
     }

     public String getHeadpic() {
          return headpic;
     }

     public String getMinipic() {
          return minipic;
     }

     public String getNickname() {
          return nickname;
     }

     public int getUser_isfirstoauth() {
          return user_isfirstoauth;
     }

     public String getUserid() {
          return userid;
     }

     public String getUsertoken() {
          return usertoken;
     }

     public String getValidecode() {
          return validecode;
     }

     public String getWzmobile() {
          return wzmobile;
     }

     public void setCarstimestamp( String carstimestamp ) {
          this.carstimestamp = carstimestamp;
     }

     public void setDrivertimestamp( String drivertimestamp ) {
          this.drivertimestamp = drivertimestamp;
     }

     public void setHeadpic( String headpic ) {
          this.headpic = headpic;
     }

     public void setMinipic( String minipic ) {
          this.minipic = minipic;
     }

     public void setNickname( String nickname ) {
          this.nickname = nickname;
     }

     public void setUser_isfirstoauth( int user_isfirstoauth ) {
          this.user_isfirstoauth = user_isfirstoauth;
     }

     public void setUserid( String userid ) {
          this.userid = userid;
     }

     public void setUsertoken( String usertoken ) {
          this.usertoken = usertoken;
     }

     public void setValidecode( String validecode ) {
          this.validecode = validecode;
     }

     public void setWzmobile( String wzmobile ) {
          this.wzmobile = wzmobile;
     }
}
