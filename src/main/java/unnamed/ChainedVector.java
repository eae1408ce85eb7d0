/*
 * A Vector whose addChained appends an element and returns the same vector, so additions can be
 * chained.
 */
package unnamed;

import java.util.Vector;

final class ChainedVector extends Vector {
  ChainedVector(ScriptContext scriptContext, int capacity) {
    super(capacity);
    
  }
  
  final ChainedVector addChained(Object obj) {
    super.addElement(obj);
    return this;
  }
}
