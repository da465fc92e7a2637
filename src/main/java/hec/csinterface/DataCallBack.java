package hec.csinterface;

import hec.event.AbstractDataEvent;

/**
 * Local receiver of the data events an RmiDataCallback passes on.
 */
public interface DataCallBack
{
	public void notify(AbstractDataEvent ade);
}
