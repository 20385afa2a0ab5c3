/*
 * Wraps a raw Map in a Serializable holder so it can travel as one serialized object; the map is
 * kept by reference.
 */
package garvaria.science.plantsresearch;

import java.io.Serializable;
import java.util.Map;

public class SerialDataWrapper implements Serializable {
  private Map map;
 
  public SerialDataWrapper(Map map) {
    this.map = map;
  }
 
  public Map getData() { return map; }
}
