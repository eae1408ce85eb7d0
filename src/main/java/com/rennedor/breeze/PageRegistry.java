/*
 * Sets the device name and two resource name mappings on the shared AppContext, and fills a local
 * page-name table; startApp builds it only for these effects and keeps no reference.
 */
package com.rennedor.breeze;

import com.rennedor.util.AppContext;

import java.util.Hashtable;

final class PageRegistry {

   // local members
   private Hashtable pages;

   // constructors
   public PageRegistry() {
      pages = new Hashtable();
      AppContext context = AppContext.getInstance();
      context.setDevice("nokia6282");
      context.mapResource("blank.jpg", "@A.png");
      context.mapResource("puzzle.jpg", "@B.png");
      this.pages.put("tellAFriend.html", new Integer(3));
      this.pages.put("exitpage.html", new Integer(2));
      this.pages.put("index.html", new Integer(1));
   }
}
