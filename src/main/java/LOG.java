/*
 * Keeps one shared scrolling text log: the first LOG built creates the static text area and scroll
 * pane, later panels reuse them, and append only works after a LOG has been constructed.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LOG extends JPanel {
	static JTextArea TA;
	static JScrollPane SP;
	static boolean dirty;

	public LOG() {
		if (TA == null) {
			TA = new JTextArea(15, 40);
			Date D = new Date();
			TA.append("Log started at "+D.toString()+"\n");	

			SP = new JScrollPane(TA);
			TA.getPreferredSize();
			SP.setPreferredSize(new Dimension(500,200));
		}
		setLayout(new BorderLayout());
		add(SP, BorderLayout.CENTER);
		setVisible(true);
	}	

	public static void append (String s) {
		TA.append(s+"\n");	
		// Moving the scroll bar to its maximum keeps the newest line in view.
		JScrollBar SB = SP.getVerticalScrollBar();
		int theMax = SB.getMaximum();
		SB.setValue(theMax);
	}	
}
