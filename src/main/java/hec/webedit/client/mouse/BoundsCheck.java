/*
 * Geometry helper for a component being dragged inside a container. It holds the mobile rectangle,
 * its previous bounds, the container bounds, and a best-fit rectangle that starts as a copy of the
 * mobile one. checkContainment records Rectangle.outcode results for the mobile rectangle's
 * top-left and bottom-right corners. solveContainment must come after checkContainment, since it
 * reads those codes to move bestfit back inside the container. checkCollision tests the mobile
 * rectangle against another component's bounds and stores the result that hasCollision returns.
 */
package hec.webedit.client.mouse;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.SwingUtilities;

import rma.util.RMASort;

/**
 * Check bounds sent in to see if a collision is occuring.
 */

public class BoundsCheck
{
    /**
     * Rectangle.outcode bit masks, where 0 means the corner lies inside or on the edge of the
     * container; filled by checkContainment.
     */
    int containedTopLeft = 0;
    int containedBottomRight = 0;
    /**
     * Corner codes of mobileBounds against another rectangle, filled by findCollision.
     */
    int collisionTopLeft = 0;
    int collisionTopRight = 0;
    int collisionBottomLeft = 0;
    int collisionBottomRight = 0;
    Rectangle previousBounds;
    Rectangle mobileBounds;
    Rectangle containerBounds;
    Rectangle bestfit;    
    boolean collision = false;
    /**
     * Container edges computed once in the constructor; convertRectangles does not update them.
     */
    int minX, maxX, minY, maxY;
    
    public BoundsCheck(Rectangle prev, Rectangle mob, Rectangle cont)
    {
        previousBounds = prev;
        mobileBounds = mob;
        containerBounds = cont;
        // A copy, so moving bestfit does not move the caller's mobile rectangle.
        bestfit = new Rectangle(mobileBounds);
        minX = containerBounds.x;
        maxX = containerBounds.x + containerBounds.width;
        minY = containerBounds.y;
        maxY = containerBounds.y + containerBounds.height;
    }    
    
    public void convertRectangles(Component source, Component dest)
    {
        // Each conversion yields a new Rectangle, so a bestfit obtained earlier from getBestFit is
        // not updated.
        previousBounds = SwingUtilities.convertRectangle(source, previousBounds, dest);
        mobileBounds = SwingUtilities.convertRectangle(source, mobileBounds, dest);
        containerBounds = SwingUtilities.convertRectangle(source, containerBounds, dest);
        bestfit = SwingUtilities.convertRectangle(source, bestfit, dest);        
    }
    
    /**
     * Returns a Rectangle representing a proposed 
     * fit for the mobile Component.
     */
    public Rectangle getBestFit()
    {
        return bestfit;
    }
    
    /**
     * Allow Rectangle other then mobileBounds.
     */
    public void setBestFit(Rectangle r)
    {
        bestfit = r;
    }
    
    /**
     * Indicates if the last collision check found a collision.
     */
    public boolean hasCollision()
    {
        return collision;
    }
    
    public void setCollision(boolean tf)
    {
        collision = tf;
    }
    
    /**
     * Check for containment within bounding rectangle.
     */
    public boolean checkContainment()
    {
        if(mobileBounds == null)
        {
            return false;
        }
        containedTopLeft = containerBounds.outcode(mobileBounds.x, mobileBounds.y);
        containedBottomRight = 
            containerBounds.outcode(mobileBounds.x + mobileBounds.width, 
                mobileBounds.y + mobileBounds.height);
        // isContained only reads the stored codes; before any checkContainment both are 0, so it
        // returns true.
        return isContained();
    }
    
    /**
     * True means mobileBounds is contained by containerBounds. 
     */
    public boolean isContained()
    {
        boolean tf = (containedTopLeft == 0 && containedBottomRight == 0);
        return tf;
    }
    
    /**
     * Fix the containment if necessary.
     */        
    public void solveContainment()
    {
        if(isContained())
        {
            return;
        }

        // Codes come from mobileBounds, but only bestfit is moved. Cases are sums of distinct mask
        // bits, and unlisted combinations fall to default and move nothing. Example: container
        // (0,0,100,100) and mobile (90,10,20,20) put the bottom-right corner (110,30) OUT_RIGHT,
        // so x becomes 100-20 = 80.
        if(containedBottomRight != 0)
        {
            switch(containedBottomRight)
            {
                // right
                case Rectangle.OUT_RIGHT:
                    int newx = containerBounds.x + containerBounds.width - bestfit.width;
                    bestfit.x = newx;
                    if(bestfit.y < containerBounds.y)
                    {
                        bestfit.y = containerBounds.y;
                    }
                    break;
                // top right
                case Rectangle.OUT_TOP + Rectangle.OUT_RIGHT:
                    newx = containerBounds.x + containerBounds.width - bestfit.width;
                    bestfit.x = newx;
                    bestfit.y = containerBounds.y;
                    break;
                // bottom
                case Rectangle.OUT_BOTTOM:
                    int newy = containerBounds.y + containerBounds.height - bestfit.height;
                    bestfit.y = newy;
                    break;
                // bottom right corner
                case Rectangle.OUT_BOTTOM + Rectangle.OUT_RIGHT:
                    newx = containerBounds.x + containerBounds.width - bestfit.width;
                    bestfit.x = newx;
                    newy = containerBounds.y + containerBounds.height - bestfit.height;
                    bestfit.y = newy;
                    break;
                default:
                    break;
            }
        }    
        // Runs after the bottom-right fix, so left and top win when bestfit is larger than the
        // container. For container (0,0,100,100) and mobile (-10,0,120,50), x first becomes
        // 100-120 = -20, then 0.
        if(containedTopLeft != 0)
        {
            switch(containedTopLeft)
            {
                // left
                case Rectangle.OUT_LEFT:
                    bestfit.x = containerBounds.x;
                    // Moving left back inside may leave the bottom overflowing, so the bottom is
                    // pulled up as well.
                    if(bestfit.y + bestfit.height >  containerBounds.y + 
                        containerBounds.height)
                    {
                        bestfit.y = containerBounds.y + containerBounds.height
                            - bestfit.height;
                    }
                    break;
                // top
                case Rectangle.OUT_TOP:
                    bestfit.y = containerBounds.y;
                    break;
                // top left
                case Rectangle.OUT_TOP + Rectangle.OUT_LEFT:
                    bestfit.x = containerBounds.x;
                    bestfit.y = containerBounds.y;
                    break;
                // bottom left
                case Rectangle.OUT_BOTTOM + Rectangle.OUT_LEFT:
                    bestfit.x = containerBounds.x;
                    bestfit.y = containerBounds.y + containerBounds.height - bestfit.height;
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Check for collision.
     * @return will be true if componentBounds and mobileBounds intersect
     * @param componentBounds bounds of some other Component on the Container 
     * that might stop the movement of the mobile Component.
     */
    public boolean checkCollision(Rectangle componentBounds)
    {
        // Rectangles that only share an edge give a zero-width intersection, which isEmpty treats
        // as empty, so they do not count as a collision.
        collision = !componentBounds.intersection(mobileBounds).isEmpty();
        return collision;
    }
    
    /**
     * Solve collision by providing Rectangle fitting bounds of component.
     */
    public void solveCollision(List compList)
    {
        findBestFit(compList);
    }    
    
    /**
     * Computes each corner of mobileBounds against the given rectangle; a code of 0 means that
     * corner is inside it.
     */
    private void findCollision(Rectangle componentBounds)
    {
        if(mobileBounds == null)
        {
            return;
        }
        collisionTopLeft = 
            componentBounds.outcode(mobileBounds.x, mobileBounds.y);
        collisionTopRight = 
            componentBounds.outcode(mobileBounds.x + mobileBounds.width, mobileBounds.y);
        collisionBottomLeft = 
            componentBounds.outcode(mobileBounds.x, 
                mobileBounds.y + mobileBounds.height);
        collisionBottomRight = 
            componentBounds.outcode(mobileBounds.x + mobileBounds.width, 
            mobileBounds.y + mobileBounds.height);
    }
    
    /**
     * Stops at the first intersecting component, so collision reflects that one. An empty list
     * returns false without changing collision, and every element must be a Component.
     */
    private boolean checkCollision(List compList)
    {
        for(int ii = 0; ii < compList.size(); ii++)
        {
            Component c = (Component)compList.get(ii);    
            Rectangle bounds = c.getBounds();
            if(checkCollision(bounds))
            {
                return true;
            }
        }
        return false;
    }
    
    private void findBestFit(List compList)
    {
        boolean iterate = false;
        for(int ii = 0; ii < compList.size(); ii++)
        {
            Component c = (Component)compList.get(ii);    
            Rectangle bounds = c.getBounds();
            Rectangle testfit = new Rectangle(bestfit);
            // Only components that overlap the current bestfit are examined, and the first mobile
            // corner whose code is 0 picks the branch.
            if(!bounds.intersection(bestfit).isEmpty())
            {
                findCollision(bestfit);
                if(collisionTopLeft == 0)
                {
                    Point pt = new Point(testfit.x, testfit.y);
                    Rectangle[] rects = findEdgeRects(bounds, testfit);
                    
                }
                else if(collisionTopRight == 0)
                {
                }
                else if(collisionBottomLeft == 0)
                {
                }
                else if(collisionBottomRight == 0)
                {
                }               
            }        
        }
        if(iterate)
        {
            findBestFit(compList);
        }
    }
    
    /**
     * Builds four zero-size rectangles at the mobile location, moved onto compBounds' top, left,
     * bottom and right edges, with signed offsets in dist. It then passes both arrays to
     * RMASort.quickSort. For compBounds (0,0,50,40) and location (10,5), dist is 5, 10, 35, 40; a
     * point above the top edge gives a negative first offset.
     */
    private Rectangle[] findEdgeRects(Rectangle compBounds,
        Rectangle mobile)
    {
        Point pt = mobile.getLocation();
        Rectangle[] rects = new Rectangle[4];
        for(int ii = 0; ii < rects.length; ii++)
        {
            rects[ii] = new Rectangle(pt);
        }
        int[] dist = new int[4];
        
        dist[0] = pt.y - compBounds.y;
        rects[0].y = compBounds.y;
        
        dist[1] = pt.x - compBounds.x;
        rects[1].x = compBounds.x;
        
        dist[2] = compBounds.y + compBounds.height - pt.y;
        rects[2].y = compBounds.y + compBounds.height;
        
        dist[3] = compBounds.x + compBounds.width - pt.x;
        rects[3].x = compBounds.x + compBounds.width;
        
        RMASort.quickSort(dist, rects);
        return rects;
    }
}
