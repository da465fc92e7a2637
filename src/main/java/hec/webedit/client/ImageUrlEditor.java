package hec.webedit.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyEditor;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.awt.RMAInsets;
import rma.util.RMAFilenameFilter;

/**
 * Edits the image of a WebEditImage: a file path or URL typed in, or an image file picked with
 * Browse. Each change is told to the property editor panel, which sets it on the image.
 */
public class ImageUrlEditor extends WebEditCustomEditor implements PropertyEditor
{
	private JTextField urlField = new JTextField(20);
	private String imageUrl = "";

	public ImageUrlEditor()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = RMAInsets.INSETS5555;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(new JLabel("Image:"), gbc);

		urlField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action();
			}
		});
		urlField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				action();
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.insets = RMAInsets.INSETS5555;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(urlField, gbc);

		JButton browse = new JButton("Browse ...");
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browse();
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = RMAInsets.INSETS5555;
		add(browse, gbc);
	}

	private void browse()
	{
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.addChoosableFileFilter(new RMAFilenameFilter("gif", "gif File (*.gif)"));
		fileChooser.addChoosableFileFilter(new RMAFilenameFilter("jpg", "jpg File (*.jpg)"));
		fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
		File current = new File(imageUrl);
		if (current.getParentFile() != null)
			fileChooser.setCurrentDirectory(current.getParentFile());
		if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File f = fileChooser.getSelectedFile();
		if (f == null || f.isDirectory())
			return;
		urlField.setText(f.getAbsolutePath());
		action();
	}

	private void action()
	{
		String url = urlField.getText().trim();
		if (url.equals(imageUrl))
			return;
		imageUrl = url;
		support.firePropertyChange("", null, null);
	}

	public void setValue(Object object)
	{
		imageUrl = object == null ? "" : object.toString();
		urlField.setText(imageUrl);
	}

	public Object getValue()
	{
		return imageUrl;
	}

	public String getJavaInitializationString()
	{
		return "\"" + imageUrl + "\"";
	}

	public String getAsText()
	{
		return imageUrl;
	}

	public void setAsText(String s)
	{
		setValue(s);
	}
}
