package hec.watershed.client;

import static org.junit.Assert.assertEquals;

import hec.watershed.model.StoragePool;

import org.junit.Test;

/**
 * The off-channel storage editor's panel, as ProjectEditor gets it from ProjectEditorPanelFactory:
 * it shows the pool's label position and writes the chosen one back.
 */
public class StoragePoolPanelTest {

	@Test
	public void labelPositionShownAndSaved() {
		StoragePool pool = new StoragePool();
		pool.setLabelPosition(2);
		StoragePoolPanel panel = (StoragePoolPanel)ProjectEditorPanelFactory.getPanelForObject(pool);
		panel.fillPanel((hec.watershed.model.Project)pool);
		assertEquals(2, panel.labelPosition.getSelectedIndex());
		panel.labelPosition.setSelectedIndex(3);
		panel.savePanel();
		assertEquals(3, pool.getLabelPosition());
	}
}
