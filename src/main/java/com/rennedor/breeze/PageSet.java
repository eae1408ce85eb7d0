/*
 * Creates the three pages once and registers each with Browser under its own name. The puzzle page
 * in slot 0 is the start page that the MIDlet navigates to.
 */
package com.rennedor.breeze;

import unnamed.Browser;
import unnamed.Page;

final class PageSet {

   // members
   private Page[] pages = null;

   // constructors
   public PageSet() {
      this.pages = new Page[3];
      this.pages[0] = new PuzzlePage();
      this.pages[1] = new ExitPage();
      this.pages[2] = new TellAFriendPage();
      for (int i = 0; i < this.pages.length; i++) {
         Browser.registerPage(this.pages[i].getName(), this.pages[i]);
      }
   }

   public final Page getFirstPage() {
      return this.pages[0];
   }
}
