/*
 * Application module that reacts to double clicks on named map elements and edits its
 * configuration.
 */
package hec.map.streamAlignment;

import hec.appInterface.ApplicationModule;
import hec.lang.NamedType;
import hec.map.LocalPt;

public interface StreamModule extends ApplicationModule {
	
	public boolean objectDoubleClick(NamedType elem, LocalPt local);
	
	public void editConfiguration(boolean isNew);
	
}
