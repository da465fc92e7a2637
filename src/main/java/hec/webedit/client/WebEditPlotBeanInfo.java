package hec.webedit.client;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class WebEditPlotBeanInfo extends SimpleBeanInfo {
	public BeanDescriptor getBeanDescriptor() {
		// Declares WebEditPlotEditor as the customizer for WebEditPlot, so
		// WebEditPropertyEditorPanel shows that editor instead of a generic property sheet. Each
		// class is looked up by name once and cached in its static field.
		return new BeanDescriptor(
				class$hec$webedit$client$WebEditPlot == null
						? class$hec$webedit$client$WebEditPlot = class$(
								"hec.webedit.client.WebEditPlot")
						: class$hec$webedit$client$WebEditPlot,
				class$hec$webedit$client$WebEditPlotEditor == null
						? class$hec$webedit$client$WebEditPlotEditor = class$(
								"hec.webedit.client.WebEditPlotEditor")
						: class$hec$webedit$client$WebEditPlotEditor);
}

	// This is a helper method used by the method above to map Class not found to
	// NoClassDefFoundError.
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	/**
	 * Field class$hec$webedit$client$WebEditPlot.
	 */
	static Class class$hec$webedit$client$WebEditPlot;

	/**
	 * Field class$hec$webedit$client$WebEditPlotEditor.
	 */
	static Class class$hec$webedit$client$WebEditPlotEditor;
}
