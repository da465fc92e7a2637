/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A text field for a date in a pattern such as "DDMMMYYYY" (e.g. 01Jan2005). */
package rma.awt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;

public class RMADateField extends RmaJTextField
{
	public static final String DEFAULT_FORMAT = "DDMMMYYYY";

	private String _format = DEFAULT_FORMAT;

	public RMADateField()
	{
		this(DEFAULT_FORMAT, "");
	}

	/** The pattern uses DD, MMM (or MM) and YYYY (or YY); the text is the starting date. */
	public RMADateField(String format, String text)
	{
		super(text, 9);
		if (format != null && format.length() > 0)
		{
			_format = format;
		}
		configure();
	}

	/** Sets up the field's look; subclasses change it. */
	protected void configure()
	{
	}

	public String getFormat()
	{
		return _format;
	}

	private SimpleDateFormat dateFormat()
	{
		String pattern = _format.replace("YYYY", "yyyy").replace("YY", "yy").replace("DD", "dd");
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setLenient(false);
		return f;
	}

	/** The date in the field (midnight, local time), or null when it is empty or not a date. */
	public Date getDate()
	{
		String text = getText();
		if (text == null || text.trim().length() == 0)
		{
			return null;
		}
		try
		{
			return dateFormat().parse(text.trim());
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	public void setDate(Date date)
	{
		setText(date == null ? "" : dateFormat().format(date));
	}

	/** True when the field is empty or holds a date; otherwise tells the user when showMessage. */
	protected boolean validateData(boolean showMessage)
	{
		String text = getText();
		if (text == null || text.trim().length() == 0 || getDate() != null)
		{
			return true;
		}
		if (showMessage)
		{
			JOptionPane.showMessageDialog(this, "\"" + text + "\" is not a date (" + _format + ").",
				"Invalid Date", JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	public boolean isValid(boolean showMessage)
	{
		return validateData(showMessage);
	}
}
