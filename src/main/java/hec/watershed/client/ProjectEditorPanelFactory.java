package hec.watershed.client;

import hec.client.AbstractEditorPanel;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Project;
import hec.watershed.model.StoragePool;

/**
 * Gives the editor panel for a kind of project.
 */
public class ProjectEditorPanelFactory
{
	private ProjectEditorPanelFactory()
	{
	}

	/**
	 * @return a new panel for the project's type; null for an object that is not a project
	 */
	public static AbstractEditorPanel getPanelForObject(Object obj)
	{
		if (obj instanceof OtherProject)
			return new OtherProjectsPanel();
		if (obj instanceof StoragePool)
			return new StoragePoolPanel();
		if (obj instanceof ChannelMod)
			return new ChannelModificationPanel();
		if (obj instanceof Project)
			return new GenericProjectPanel();
		return null;
	}
}
