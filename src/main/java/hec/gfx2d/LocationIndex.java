/*
 * Holds a location name, a parameter name and an integer index as one value.
 */
package hec.gfx2d;

public class LocationIndex {
  String location;
  String parameter;
  int index;

  public LocationIndex(String loc, String param, int idx) {
    this.location = loc;
    this.index = idx;
    this.parameter = param;
  }
}
