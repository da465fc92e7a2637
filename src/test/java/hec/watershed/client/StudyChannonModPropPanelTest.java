package hec.watershed.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The channel modification tab of the drawing properties editor: what the user picks is what gets
 * written to the preference store.
 */
public class StudyChannonModPropPanelTest {

	@Test
	public void chosenWidthIsSaved() {
		final int[] savedWidth = { -1 };
		StudyChannelModDPData data = new StudyChannelModDPData() {
			public void save() {
				savedWidth[0] = channelModWidth;
			}
		};
		data.setDefaults();
		StudyChannonModPropPanel panel = new StudyChannonModPropPanel(data);
		panel.m_channelModWidthCombo.setSelectedItem(new Integer(3));
		panel.savePanel();
		assertEquals(3, savedWidth[0]);
	}
}
