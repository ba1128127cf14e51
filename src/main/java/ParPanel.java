/*
 * Shows a read-only text notice telling the user where a printable pars PDF can be found. The
 * absolute path is included only if "PARS.PDF" exists at the moment the panel is built. The
 * panel's preferred size is the text area's preferred size plus 20 pixels in each direction.
 */
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ParPanel extends JPanel
{
	JTextArea		theText;

	void setup()
		{
		// A relative name resolves against the current working directory, which is not necessarily
		// the program's directory.
		File pdfFile = new File("PARS.PDF");
		theText = new JTextArea(15,80);
		theText.append("A printable copy of the latest Pars was placed in the same\n");
		theText.append("directory as this program during the install process.\n");
		theText.append("\n");
		if(pdfFile.exists())
			{
			theText.append("It is located at:\n\n");
			theText.append(pdfFile.getAbsolutePath());
			theText.append("\n\n");
			}
		theText.append("It can be viewed and printed by any program which understands\n");
		theText.append("the Portable Document Format (PDF) standard. You may wish to\n");
		theText.append("download and use the free Adobe Acrobat reader which is available\n");
		theText.append("directly from Adobe's website at  http://www.adobe.com\n");
		}

	public ParPanel()
		{
		// setup must run first, because the lines below use theText, which setup creates.
		setup();
		theText.setEditable(false);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(theText);

		Dimension	d = theText.getPreferredSize();
		// For example, a 600 by 250 text area gives a preferred size of 620 by 270.
		setPreferredSize(new Dimension(d.width+20, d.height+20));

		setBorder(BorderFactory.createCompoundBorder(	BorderFactory.createTitledBorder("To view and print pars..."),
														BorderFactory.createEmptyBorder(10,10,10,10)));
		}
}
