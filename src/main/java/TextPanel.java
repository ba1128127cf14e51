/*
 * Shows a fixed number of text rows in a read-only monospaced JTextArea. Callers stage lines with
 * setRow, or by writing into the array that getStrings returns, and then call refresh to push them
 * to the display.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class TextPanel extends JPanel
{
	JTextArea myText;
	String[] myContent;
	String eol = "\n";
	Font mono;

	/**
	 * Rows at or past the row count given to the constructor are ignored.
	 */
	public void setRow(String s, int row)
	{
		if (row < myContent.length)
			myContent[row] = s;
	}

	public String[] getStrings()
	{
		return myContent;
	}
	/**
	 * Null rows become empty lines, and no newline follows the last row: the rows "a", null, "c"
	 * give "a\n\nc".
	 */
	public void refresh()
	{
		StringBuffer SB = new StringBuffer();
		int x;
		int howMany = myContent.length;
		int lastLine = (howMany - 1);
		for (x = 0; x < howMany; x++)
		{
			if (myContent[x] != null) 
			{ 
				SB.append(myContent[x]);
			}
			if (x < lastLine)
			{
				SB.append(eol);
			}
		}
		myText.setFont(mono);
		myText.setText(SB.toString());
	}

	public TextPanel(int rows, int cols)
	{
		myText = new JTextArea(rows, cols);
		mono = new Font("Monospaced", Font.PLAIN, 12);
		myText.setFont(mono);
		myText.setForeground(Color.black);
		myText.setEditable(false);

		myContent = new String[rows];

		this.add(myText);
	}
}
