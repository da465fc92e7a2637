/*
 * Supplies a 25 by 25 Swing Icon that paints one HecLayerSymbol type.
 */
package hec.client;

import hec.map.ModelDrawingAttributeSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class HecModelDrawingAttributeSet  extends ModelDrawingAttributeSet
{
	public static class HecSymbolIcon implements Icon
	{
		protected float     size       = 15.f;
		protected Color     lineclr    = Color.black;
		protected Color     fillclr    = null;
		protected int       symbolType = 0;

		public HecSymbolIcon(int type){
			symbolType = type;
		}
		/**
		 * Anchors the symbol 10 pixels in from the icon corner; HecLayerSymbol.draw folds the type
		 * into range, and HEC shapes ignore lineclr and fillclr.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y){
			HecLayerSymbol.draw(g, x+10, y + 10, symbolType, lineclr, fillclr, size);
		}
		public int getIconWidth(){return 25;}
		public int getIconHeight(){return 25;}
	}
}
