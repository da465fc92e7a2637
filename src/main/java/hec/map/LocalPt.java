/*
 * Integer point in local coordinates, with helpers for the vector between two points, its length
 * and unit direction; Integer.MIN_VALUE in either coordinate marks a point as invalid.
 */
package hec.map;

public class LocalPt
{
    public LocalPt() {

    }

    public LocalPt(int px,int py) {
        x = px;
        y = py;
    }

    public LocalPt(LocalPt p) {
        x = p.x;
        y = p.y;
    }

    public void init(int px,int py) {
        x = px;
        y = py;
    }

    public void init(LocalPt p) {
        x = p.x;
        y = p.y;
    }

    /**
     * Returns p minus this, the vector from this point to p: from (1,2) to (4,6) gives (3,4),
     * whose length() is 5.
     */
    public LocalPt offset(LocalPt p) {
        LocalPt lpt = new LocalPt((p.x - x),(p.y - y));
        return lpt;
    }

    public double length() {
        return Math.sqrt(x*x + y*y);
    }

    /**
     * A zero vector comes back as (0,0) instead of being divided by zero.
     */
    public WorldPt getNormal() {
        double len = Math.sqrt(x*x + y*y);
        WorldPt p = new WorldPt();
        if (len == 0) {
            p.init(x,y);
        }
        else {
            p.init(x/len,y/len);
        }
        return p;
    }

    public boolean isValid() {
        if (x == Integer.MIN_VALUE || y == Integer.MIN_VALUE ) {
            return false;
        }
        else return true;
    }

    public boolean equals(LocalPt p) {
        if ((x == p.x) && (y == p.y)) return true;
        else return false;
    }

    public int x;
    public int y;

}
