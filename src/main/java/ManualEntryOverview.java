/*
 * Builds a titled "Entries" panel that lists a race's entries as two aligned columns, post
 * positions on the left and horse names on the right. The constructor reads the race's entries
 * once and builds every label then, so later changes to the race are not shown. If entries is null
 * or empty, a centred placeholder label takes their place. In both cases the inner frame is
 * widened to at least 200 pixels.
 */
import com.ixronix.FCManualEntry;
import com.ixronix.FCManualRace;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ManualEntryOverview extends JPanel
{
	FCManualRace					theRace;

	JLabel[]						ppLabels;
	JLabel[]						hnLabels;
	JPanel							leftSide;
	JPanel							rightSide;
	JPanel							enclosure;
	JLabel							noData = new JLabel("No entries available", SwingConstants.CENTER);

	public ManualEntryOverview(FCManualRace R)
		{
		theRace = R;
		JPanel							frame = new JPanel();
		JLabel							noData = new JLabel("No Entries Available", SwingConstants.CENTER);
		frame.setLayout(new BoxLayout(frame, BoxLayout.X_AXIS));

		// The null test comes first so that a race with no entries collection falls to the
		// placeholder rather than throwing.
		if((theRace.entries != null) && (theRace.entries.size() >0))
			{
			// draw a grid showing each entry:
			leftSide = new JPanel();
			// GridLayout(0,1) adds one row per label added, and both columns get exactly one label
			// per entry, so their rows line up.
			leftSide.setLayout(new GridLayout(0,1));
			rightSide = new JPanel();
			rightSide.setLayout(new GridLayout(0,1));

			int		howMany = theRace.entries.size();
			ppLabels = new JLabel[howMany];
			hnLabels = new JLabel[howMany];
			for(int x=0 ; x<howMany ; x++)
				{
				// The cast assumes each element is an FCManualEntry or null; any other type throws
				// ClassCastException here.
				FCManualEntry	E = (FCManualEntry)theRace.entries.elementAt(x);
				if(E != null)
					{
					ppLabels[x] = new JLabel(""+E.postPosition, SwingConstants.RIGHT);
					String	hn = E.horseName;
					hnLabels[x] = new JLabel(E.horseName, SwingConstants.LEFT);
					// A scratched entry keeps its name with " SCRATCHED" appended, replacing the
					// label text set just above.
					if(E.scratched)
						{
						hn = hn + " SCRATCHED";
						hnLabels[x].setText(hn);
						}
					}
				else
					{
					// A null element still gets a pair of labels so both columns keep the same row
					// count and stay aligned.
					ppLabels[x] = new JLabel("??");
					hnLabels[x] = new JLabel("Read Error");
					}

				leftSide.add(ppLabels[x]);
				rightSide.add(hnLabels[x]);
				}

			frame.add(leftSide);
			frame.add(Box.createRigidArea(new Dimension(10,10)));
			frame.add(rightSide);

			// this forces it to be at least 200 wide:
			Dimension fD = frame.getPreferredSize();
			// For example, a preferred width of 140 becomes 200, while 260 stays 260; the height
			// is left unchanged.
			int	pW =Math.max(200, fD.width);
	        frame.setPreferredSize(new Dimension(pW, fD.height));
			add(frame);
			}
		else	// no entries available
			{
			frame.add(noData);
			// this forces it to be at least 200 wide:
			Dimension fD = frame.getPreferredSize();
			int	pW =Math.max(200, fD.width);
	        frame.setPreferredSize(new Dimension(pW, fD.height));
			add(frame);
			}

		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Entries"),
													 BorderFactory.createEmptyBorder(5,5,5,5)));
		}
}
