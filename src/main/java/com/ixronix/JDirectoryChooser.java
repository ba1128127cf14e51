/*
 * Swing file chooser that only lets the user pick directories.
 */
package com.ixronix;

import java.awt.Component;

import javax.swing.JFileChooser;

public class JDirectoryChooser extends JFileChooser
{
	public JDirectoryChooser(String path)
	{
		super(path);
		setFileSelectionMode(DIRECTORIES_ONLY);
	}

	public int showDialog(Component parent)
	{
		// Labels the approve button "Choose" and returns JFileChooser's result option.
		return showDialog(parent, "Choose");
	}
}
