package hec.webedit.client;

import java.awt.Dimension;
import java.io.Serializable;

/**
 * The text of a label together with the size it is shown at; a bean property value of
 * WebEditLabel, edited by TextDimensionEditor.
 */
public class TextDimension implements Serializable
{
	private String text = "";
	private Dimension size = new Dimension();

	public TextDimension()
	{
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text == null ? "" : text;
	}

	public Dimension getSize()
	{
		return new Dimension(size);
	}

	public void setSize(Dimension size)
	{
		this.size = size == null ? new Dimension() : new Dimension(size);
	}

	public String toString()
	{
		return text;
	}
}
