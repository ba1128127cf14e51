/*
 * Draws one past-performance pace line as two rows of monospaced text in a tile about 80
 * characters wide, with a background colour and tooltip that reflect its state: green when
 * selected, white when valid and not selected, pink with the reason as tooltip when invalid. The
 * text comes once from Print.paceLine at construction; if that does not give exactly two strings,
 * "ERROR" is drawn instead. Callers change the state through setHilite, makeInvalid and makeValid.
 */
import com.ixronix.PastPerformance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PaceLineTile extends JPanel
{
	JPanel					paceText;
	JLabel					selectStatus;
	String[]				myText;
	Font					mono;
	Color					textColor;
	static Color			selectedColor = new Color(224,255,224);	// pastel green
	static Color			warningColor = new Color(255,224,224);	// pastel red
	static Color			dirtSprint = new Color(0.5f, 0.25f, 0.0f);
	static Color			dirtRoute = new Color(0.75f, 0.f, 0.f);
	static Color			turfSprint = new Color(0.0f, 0.7f, 0.25f);
	static Color			turfRoute = new Color(0.f, 0.5f, 0.25f);

	int						fontSize = 12;
	int						lineHeight;						// calculated
	boolean					hilite = false;
	boolean					isValid = true;
	String					whyNotValid;
	String					defaultTip = "Click to make this the selected paceline";

	public void setHilite(boolean b)
		{
		hilite = b;
		repaint();
		}

	/**
	 * Unlike setHilite, this does not call repaint, so the warning colour appears at the next
	 * paint.
	 */
	public void makeInvalid(String whyNot)
		{
		whyNotValid = whyNot;
		setToolTipText(whyNot);
		isValid = false;
		}

	public void makeValid()
		{
		whyNotValid = "";
		setToolTipText(defaultTip);
		isValid = true;
		}

	public PaceLineTile(PastPerformance PP)
		{
		super();
		setOpaque(true);
		setToolTipText(defaultTip);
		TextPanel	TP = Print.paceLine(PP);

		if(TP != null)
			{
			myText = TP.getStrings();
			}

		mono = new Font("Monospaced", Font.PLAIN, fontSize);

		// set a preferred size...
		FontMetrics		metrics = getFontMetrics(mono);
		int				cWidth = metrics.charWidth('X');
		// In a monospaced font every character has the width of 'X', so, for example, 7 pixels
		// gives a width of 560 for 80 columns.
		int				width = cWidth * 80;
		lineHeight = metrics.getHeight();
		// For example, a line height of 15 gives a preferred height of 35.
		int		height = (lineHeight * 2) + 5;	// only two lines & space!
		setPreferredSize(new Dimension(width, height));
		}

	public void paint(Graphics g)
		{
		// Calling paintComponent directly skips JComponent's painting of the border and child
		// components.
		paintComponent(g);
		}

	public void paintComponent(Graphics g)
		{
		super.paintComponent(g);

		// The colour and tooltip are chosen here from the current flags, so any state change shows
		// at the next paint.
		if(isValid)
			{
			if(hilite)
				{
				setBackground(selectedColor);
				setToolTipText("This is the currently selected paceline.");
				}
			else
				{
				setBackground(Color.white);
				setToolTipText(defaultTip);
				}
			}
		else
			{
			setBackground(warningColor);
			setToolTipText(whyNotValid);
			}

		setFont(mono);

		if((myText != null) && (myText.length == 2))
			{
			g.setColor(Color.black);
			// Baselines at one and two line heights place the two rows one under the other.
			g.drawString(myText[0], 0, 1*lineHeight);
			g.drawString(myText[1], 0, 2*lineHeight);
			}
		else
			{
			// At 1.5 line heights, the single error line sits roughly centred in the two-line
			// tile.
			int		yloc = (int)(lineHeight * 1.5);
			g.drawString("ERROR", 0, yloc);
			}
		}
}
