/*
 * One page of orders: a list of OrderItem plus pagecount, pageindex and rowcount. Nothing here
 * checks that the list size matches rowcount or that pageindex lies within pagecount.
 */
package com.calbedor.insurance.business.bean.order;

import java.util.List;

public class OrderInfo {
     /**
      * Null until setOrderinfo is called. The getter returns the stored list itself, so a caller
      * that changes it changes this object.
      */
     private List<OrderItem> orderinfo;
     private int pagecount;
     private int pageindex;
     private int rowcount;

     public List<OrderItem> getOrderinfo() {
          return orderinfo;
     }

     public int getPagecount() {
          return pagecount;
     }

     public int getPageindex() {
          return pageindex;
     }

     public int getRowcount() {
          return rowcount;
     }

     public void setOrderinfo( List<OrderItem> orderinfo ) {
          this.orderinfo = orderinfo;
     }

     public void setPagecount( int pagecount ) {
          this.pagecount = pagecount;
     }

     public void setPageindex( int pageindex ) {
          this.pageindex = pageindex;
     }

     public void setRowcount( int rowcount ) {
          this.rowcount = rowcount;
     }
}
