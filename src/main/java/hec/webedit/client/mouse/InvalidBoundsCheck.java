/*
 * Returned by isValidRect for a null moving rectangle; reports containment and no collision.
 */
package hec.webedit.client.mouse;

import java.awt.Rectangle;

public class InvalidBoundsCheck extends BoundsCheck{

	public InvalidBoundsCheck(){
		super(new Rectangle(), new Rectangle(), new Rectangle());
	}
	public boolean isContained(){
		return true;
	}
	public boolean hasCollision(){
		return false;
	}
}
