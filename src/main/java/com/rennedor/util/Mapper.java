package com.rennedor.util;

/**
 * Maps one element to another, for Utils.mapElements.
 */
public interface Mapper {
  public Object apply(Object element, Object argument);
}
