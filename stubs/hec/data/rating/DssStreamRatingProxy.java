// Replacement for an unavailable library class, written for this project from its callers:
// a stream rating read from a DSS file; saving hands it back to the editor listener.
package hec.data.rating;

import hec.data.DataEditorListener;
import hec.io.StreamRatingContainer;

public class DssStreamRatingProxy extends StreamRatingProxy
{
	private DataEditorListener _listener;

	public DssStreamRatingProxy(StreamRatingContainer rating, DataEditorListener listener)
	{
		super(rating);
		_listener = listener;
	}

	public void save()
	{
		if (_listener != null)
			_listener.save(_rating);
	}
}
