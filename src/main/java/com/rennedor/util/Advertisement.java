package com.rennedor.util;

/**
 * One ad from the ad service: its image URL, its text, the link it opens, and its type letters as
 * bits (1 = 's', 2 = 'o', 4 = 'f').
 */
public final class Advertisement {
  private String imgUrl;
  private String text;
  private String link;
  private int type;

  public Advertisement(String imgUrl, String text, String link, int type) {
    this.imgUrl = imgUrl;
    this.text = text;
    this.link = link;
    this.type = type;
  }

  /** The answer carries no expiry, so an ad never expires. */
  public boolean isExpired() {
    return false;
  }

  public String getUrl() {
    return this.link;
  }

  public String getText() {
    return this.text;
  }

  public boolean hasImage() {
    return (this.imgUrl != null) && (this.imgUrl.length() > 0);
  }

  /** Returns the image URL. */
  public String getImage() {
    return this.imgUrl;
  }
}
