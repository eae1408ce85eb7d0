package com.rennedor.util;

/**
 * Chooses the objects that a collection keeps.
 */
public interface Filter {
  public boolean accept(Object o);
}
