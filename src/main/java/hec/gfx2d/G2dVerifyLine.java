/*
 * A line glyph that adds four styles for questionable, rejected, missing and acceptable points on
 * top of the base line style. The constructor sets each style to draw symbols only.
 * buildPropertiesPanel appends one panel that edits those four styles after the superclass panels.
 * setColor spreads one color over the base line and the outline of all four symbol styles.
 */
package hec.gfx2d;

import hec.geometry.Scale;

import java.awt.Color;
import java.lang.reflect.Field;

import rma.awt.DefaultJPanel;

public class G2dVerifyLine extends G2dLine {

	/**
	 * Each of these four styles is handed to the data quality panel by buildPropertiesPanel and
	 * recolored by setColor.
	 */
	public G2dLineProperties _questionableProperties;

	public G2dLineProperties _rejectedProperties;

	public G2dLineProperties _missingProperties;
	
	public G2dLineProperties _acceptableProperties;

	
	public G2dVerifyLine() {
		super();

		// All four styles draw symbols with no connecting line and no fill color. They differ only
		// in symbol type and size: acceptable uses size 4 and the other three use 7.
		_questionableProperties = new G2dLineProperties();
		_questionableProperties.setDrawLine(false);
		_questionableProperties.setDrawPoints(true);
		_questionableProperties.setSymbolFillColor(null);
		_questionableProperties.setSymbolType(21);
		_questionableProperties.setSymbolSize(7f);

		_rejectedProperties = new G2dLineProperties();
		_rejectedProperties.setDrawLine(false);
		_rejectedProperties.setDrawPoints(true);
		_rejectedProperties.setSymbolFillColor(null);
		_rejectedProperties.setSymbolType(33);
		_rejectedProperties.setSymbolSize(7f);

		_missingProperties = new G2dLineProperties();
		_missingProperties.setDrawLine(false);
		_missingProperties.setDrawPoints(true);
		_missingProperties.setSymbolFillColor(null);
		_missingProperties.setSymbolType(2);
		_missingProperties.setSymbolSize(7f);

		_acceptableProperties = new G2dLineProperties();
		_acceptableProperties.setDrawLine(false);
		_acceptableProperties.setDrawPoints(true);
		_acceptableProperties.setSymbolFillColor(null);
		_acceptableProperties.setSymbolType(27);
		_acceptableProperties.setSymbolSize(4f);

	}

	@Override
	public void clearLineData() {
		super.clearLineData();
	}

	@Override
	public void setScale(Scale s) {
		super.setScale(s);
	}

	@Override
	protected DefaultJPanel[] buildPropertiesPanel() {

		DefaultJPanel[] array = super.buildPropertiesPanel();

		// This array has one slot more than the superclass array, so the quality panel always goes
		// last. A null superclass array gives a one-element array that holds only that panel.
		DefaultJPanel[] newPanelArray = new DefaultJPanel[(array != null ? array.length : 0) + 1];

		if (array != null) {
			System.arraycopy(array, 0, newPanelArray, 0, array.length);
		}
		G2dDataQualityPropertiesPanel panel = new G2dDataQualityPropertiesPanel();
		panel.setQuestionableProperties(_questionableProperties);
		panel.setRejectedProperties(_rejectedProperties);
		panel.setAcceptableProperties(_acceptableProperties);
		panel.setMissingProperties(_missingProperties);

		newPanelArray[newPanelArray.length - 1] = panel;

		return (newPanelArray);
	}


	/**
	 * Only the symbol outline color of the quality styles follows the line color. Their fill color
	 * is not touched here, so it stays null from the constructor unless it was set elsewhere.
	 */
	public void setColor(Color clr) {
		_properties.setLineColor(clr);
		_questionableProperties.setSymbolLineColor(clr);
		_rejectedProperties.setSymbolLineColor(clr);
		_missingProperties.setSymbolLineColor(clr);
		_acceptableProperties.setSymbolLineColor(clr);
	}


	/**
	 * Returns null for every field, and setFieldObject reports false for every assignment.
	 */
	public Object getFieldObject(Field fld)
	{
			return null;
	}

	public boolean setFieldObject(Field fld, Object fobj)
	{
			return false;
	}

}
