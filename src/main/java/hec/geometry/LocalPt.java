/*
 * Integer screen-space point with a unit-vector conversion and a nearest-point-on-segment
 * distance; Integer.MIN_VALUE in either coordinate marks it unset.
 */
package hec.geometry;

public class LocalPt {
	public int x;
	public int y;

	public LocalPt() {
	}

	public LocalPt(int px, int py) {
		x = px;
		y = py;
	}
	public LocalPt(LocalPt p) {
		x = p.x;
		y = p.y;
	}
	public void init(int px, int py) {
		x = px;
		y = py;
	}
	public void init(LocalPt p) {
		x = p.x;
		y = p.y;
	}

	public double length() {
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * A zero vector comes back as (0,0) instead of dividing by zero.
	 */
	public WorldPt getNormal() {
		double len = Math.sqrt(x * x + y * y);
		WorldPt p = new WorldPt();
		if (len == 0)
			p.init(x, y);
		else
			p.init(x / len, y / len);
		return p;
	}

	/**
	 * Projects this point onto pt0-pt1, clamps t to [0,1], stores the nearest point (truncated to
	 * int) in ptn if given, and returns the distance. For segment (0,0)-(10,0), point (5,3) gives
	 * t 0.5 and 3; point (-4,3) clamps to t 0 and gives 5.
	 */
	public double ptNearLineSeg(LocalPt pt0, LocalPt pt1, LocalPt ptn) {
		double t, xc, yc;
		double dx = pt1.x - pt0.x;
		double dy = pt1.y - pt0.y;

		if (dx == 0 && dy == 0) {
			dx = x - pt0.x;
			dy = y - pt0.y;
			if (ptn != null) {
				ptn.x = pt0.x;
				ptn.y = pt0.y;
			}

			if (dx == 0 && dy == 0)
				return 0;

			return Math.sqrt(dx * dx + dy * dy);
		}
		t = ((x - pt0.x) * dx + (y - pt0.y) * dy) / (dx * dx + dy * dy);

		if (t < 0)
			t = 0;
		else if (t > 1)
			t = 1;

		xc = pt0.x + t * dx;
		yc = pt0.y + t * dy;
		dx = x - xc;
		dy = y - yc;
		if (ptn != null) {
			ptn.x = (int) xc;
			ptn.y = (int) yc;
		}

		if (dx == 0 && dy == 0)
			return 0;

		return Math.sqrt(dx * dx + dy * dy);
	}

	public boolean isValid() {
		if (x == Integer.MIN_VALUE ||
			y == Integer.MIN_VALUE)
			return false;

		return true;
	}

	public boolean equals(LocalPt p) {
		if (x == p.x && y == p.y)
			return true;
		return false;
	}
}
