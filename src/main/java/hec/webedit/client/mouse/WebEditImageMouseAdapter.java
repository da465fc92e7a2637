/*
 * Lets the user pick an image file and places a WebEditImage at the clicked point on the panel,
 * then selects it. The folder the user last browsed is kept in m_currentDir and reused as the
 * chooser's starting folder next time, so each new image opens where the previous one was found.
 */
package hec.webedit.client.mouse;

import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditImage;

import java.awt.Color;
import java.awt.Point;
import java.io.File;

import javax.swing.JFileChooser;

import rma.util.RMAFilenameFilter;

public class WebEditImageMouseAdapter extends ClickMouseAdapter{

	/**
	 * Starting folder for the chooser; when null the chooser keeps its own default folder.
	 */
	File m_currentDir;
	public WebEditImageMouseAdapter(File currentDir)
	{
		m_currentDir=currentDir;
	}

	public void buildComponent(WebEditComponentPanel panel,Point location)
	{
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.addChoosableFileFilter(
            new RMAFilenameFilter("gif", "gif File (*.gif)"));
        fileChooser.addChoosableFileFilter(
            new RMAFilenameFilter("jpg", "jpg File (*.jpg)"));
        // The gif and jpg filters are offered, but all files are shown at first.
        fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());

        if (m_currentDir != null)
        {
            fileChooser.setCurrentDirectory(m_currentDir);
        }
        int retval = fileChooser.showOpenDialog(panel);
        if (retval == JFileChooser.CANCEL_OPTION)
        {
            return;
        }
        File f = null;
        if ((f = fileChooser.getSelectedFile()) != null && !f.isDirectory())
        {
            m_currentDir = fileChooser.getCurrentDirectory();
		WebEditImage image = new WebEditImage();
		image.setBackground(Color.pink);
		image.setImageUrl(f.getAbsolutePath());
		image.setLocation(location);
		panel.add(image);
		setSelectedComponent(image);
        }

	}
}
