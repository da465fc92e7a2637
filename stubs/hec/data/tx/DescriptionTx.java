// Replacement for an unavailable library class, written for this project from its callers:
// a database time-series description "Location.Parameter.Type.Interval.Duration.Version".
package hec.data.tx;

import hec.data.DataSetIllegalArgumentException;

public class DescriptionTx implements java.io.Serializable
{
	private String[] _parts;

	public DescriptionTx(String description) throws DataSetIllegalArgumentException
	{
		if (description == null)
			throw new DataSetIllegalArgumentException("No description given");
		String[] parts = description.trim().split("\\.", -1);
		if (parts.length != 6)
			throw new DataSetIllegalArgumentException("A description has six parts separated by '.': " + description);
		for (int i = 0; i < 6; i++) {
			if (parts[i].trim().length() == 0)
				throw new DataSetIllegalArgumentException("Empty part in description: " + description);
		}
		_parts = parts;
	}

	public String toString()
	{
		return String.join(".", _parts);
	}
}
