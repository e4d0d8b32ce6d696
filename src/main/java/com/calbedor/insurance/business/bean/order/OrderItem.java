/*
 * One order entry holding buy time, order number, title, pay, status and a pay validity value.
 * Only payvalidity is a long, the other numbers are int, and buytime is a String, so no date
 * parsing happens here. Every setter stores its argument as given.
 */
package com.calbedor.insurance.business.bean.order;

public class OrderItem {
     private String buytime;
     private String ordernum;
     private int pay;
     private long payvalidity;
     private int status;
     private String title;

     public String getBuytime() {
          return buytime;
     }

     public String getOrdernum() {
          return ordernum;
     }

     public int getPay() {
          return pay;
     }

     public long getPayvalidity() {
          return payvalidity;
     }

     public int getStatus() {
          return status;
     }

     public String getTitle() {
          return title;
     }

     public void setBuytime( String buytime ) {
          this.buytime = buytime;
     }

     public void setOrdernum( String ordernum ) {
          this.ordernum = ordernum;
     }

     public void setPay( int pay ) {
          this.pay = pay;
     }

     public void setPayvalidity( long payvalidity ) {
          this.payvalidity = payvalidity;
     }

     public void setStatus( int status ) {
          this.status = status;
     }

     public void setTitle( String title ) {
          this.title = title;
     }
}
