/*
 * Builds the preferences screen over a Settings instance: a data directory row, an HDW username
 * and password row, system properties beside an options pane, and a status line. The constructor
 * creates Settings first because the directory label and option controls are filled from its
 * static values. Clicks return through actionPerformed to handleChoose, handleSave or setPassword;
 * each writes into Settings, calls save, and reports through the status label SL, a dialog or the
 * log.
 */
import com.ixronix.JDirectoryChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SettingsPanel extends JPanel implements ActionListener
{

/**
 * Constructing it loads the preferences file on first use; its fields are static, so reads and
 * writes through S reach the same values as any other Settings.
 */
Settings S;

JPanel DDPanel;
JButton setButton = new JButton("Set");
JLabel DDLabel = new JLabel("No data directory selected",JLabel.LEFT);

JPanel InfoPanel;
JLabel userNameLabel;
JLabel userNameInfo;
JLabel userHomeLabel;
JLabel userHomeInfo;
JLabel osArchLabel;
JLabel osArchInfo;
JLabel osNameLabel;
JLabel osNameInfo;
JLabel osVerLabel;
JLabel osVerInfo;
JLabel javaVendLabel;
JLabel javaVendInfo;
JLabel javaVerLabel;
JLabel javaVerInfo;

JPanel StatPanel;
/**
 * Replaced by a new "Ready!" label in the constructor before anything is added, so this first
 * instance is not shown.
 */
JLabel SL = new JLabel("Status",JLabel.LEFT);

JPanel passwordPanel;
JTextField username;
JPasswordField password;
JButton passwordButton;

JButton saveButton = new JButton("Save");
JButton pickButton = new JButton("Choose...");
JLabel dataDirLabel = new JLabel("Set the data directory.",JLabel.LEFT);
JPanel dirPanel;
JPanel leftSide;
JPanel rightSide;
JPanel enclosure;

JPanel OptionsPanel;
JCheckBox  formBox;
JRadioButton viewByDateButton;
JRadioButton viewByTrackButton;

ButtonGroup viewButtonGroup;

void doErrorDialog(String msg)
{
JOptionPane.showMessageDialog(null,msg,"Problem Encountered", 
	JOptionPane.ERROR_MESSAGE);
}

public void actionPerformed(ActionEvent e)
{
// The Set and Save buttons match by their label text, while the password button's command is set
// to SETPW; passwordButton only exists after buildPasswordPanel, which the constructor calls.
if ( e.getActionCommand().equals(setButton.getActionCommand()))
	{
      handleChoose();
	}
else if ( e.getActionCommand().equals(saveButton.getActionCommand()))
	{
	  handleSave();
	}
else if ( e.getActionCommand().equals(passwordButton.getActionCommand()))
	{
	  setPassword();
	}
}

public void handleSave()
{
// The two radio buttons are grouped, so viewByDate false means the by-track button is the chosen
// one.
S.viewByDate = viewByDateButton.isSelected();
S.useBeyer = formBox.isSelected();
if (S.save())
	{
	SL.setText("Settings Saved!");
	}
else
	{
	doErrorDialog("Couldn't save settings!");
	SL.setText("Couldn't save settings!");
	}
}

public void handleChoose()
{
// Local flag, separate from Settings.isDirty; it only records whether a directory was set so the
// settings are saved at the end.
boolean isDirty = false;
SL.setText("Selecting FCDATA");
String path = System.getProperty("user.home");
int returnVal;
JDirectoryChooser chooser;
chooser = new JDirectoryChooser(path);
chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
chooser.setPreferredSize(new Dimension(400,400));
returnVal = chooser.showDialog(null);
if (returnVal == JFileChooser.APPROVE_OPTION) 
	{		
	File thePath = chooser.getSelectedFile();

	if ( thePath.isDirectory())
		{
		String fName = thePath.getName().toUpperCase();
		// A folder already named FCDATA in any letter case is used as is; any other folder is
		// treated as the parent, e.g. choosing /home/u/docs selects or creates
		// /home/u/docs/FCDATA.
		if ( fName.compareTo("FCDATA") == 0)
			{
			S.dataDirectory = thePath.getAbsolutePath();
			DDLabel.setText(S.dataDirectory);
			SL.setText("Data directory selected");
			isDirty = true;
			}
		else
			{
			// The parent must be writable before an existing FCDATA child is used or a new one
			// made; otherwise the E720 dialog appears.
			if (thePath.canWrite())
				{
				File realTarget = new File(thePath,"FCDATA");
				if (realTarget.exists())
					{
					S.dataDirectory = realTarget.getAbsolutePath();
					DDLabel.setText(S.dataDirectory);
					SL.setText("Data directory selected");
					isDirty = true;
					}
				else
					{
					try
						{
						// A false return from mkdir and a thrown exception show the same message,
						// told apart by the E700 and E710 codes.
						if (realTarget.mkdir())
							{
							S.dataDirectory = realTarget.getAbsolutePath();
							DDLabel.setText(S.dataDirectory);
							SL.setText("Data directory created");
							isDirty = true;
							}
						else
							{
							doErrorDialog(
								"Unable to create FCDATA directory \n" +
								"Do you have write permissions?\n" +
								"E700");
							SL.setText("Could not create data directory");
							}
						}
					catch(Exception e)
						{
						System.err.println("E710: " + e.toString());
						doErrorDialog(
							"Unable to create FCDATA directory \n" +
							"Do you have write permissions?\n" +
							"E710");
						SL.setText("Could not create data directory");
						}
					}
				}
			else
				{
				doErrorDialog(
					"Sorry, you do not have permission \n" +
					"to write to that directory.\n" +
					"E720");
				SL.setText("Could not create data directory");
				}
			}
		}
	else
		{
		doErrorDialog(
			"Somehow you selected something \n" +
			"other than a directory.\n" +
			"E730");
		SL.setText("Bizarre directory error.");
		}
	}
// Saving follows only one of the three success branches, and a failed save is not reported here.
if (isDirty) 
	{
	if (S.save()) isDirty = false;
	}
}

public static String makeTF(boolean b)
{
if (b) return "true";
else return "false";
}
public static boolean getTF(String s)
{
// Matches only the exact lowercase "true"; a null argument throws.
return (s.compareTo("true") == 0);
}

void buildInfoPanel()
{
userNameLabel = new JLabel("User: ",JLabel.RIGHT);
userNameInfo = new JLabel(System.getProperty("user.name"),JLabel.LEFT);

userHomeLabel = new JLabel("Home: ",JLabel.RIGHT);
userHomeInfo = new JLabel(System.getProperty("user.home"),JLabel.LEFT);

osArchLabel = new JLabel("OS Type: ",JLabel.RIGHT);
osArchInfo = new JLabel(System.getProperty("os.arch"),JLabel.LEFT);
osNameLabel = new JLabel("OS Name: ",JLabel.RIGHT);
osNameInfo = new JLabel(System.getProperty("os.name"),JLabel.LEFT);
osVerLabel = new JLabel("OS Vers: ",JLabel.RIGHT);
osVerInfo = new JLabel(System.getProperty("os.version"),JLabel.LEFT);
javaVendLabel = new JLabel("JRE From: ",JLabel.RIGHT);
javaVendInfo = new JLabel(System.getProperty("java.vendor"),JLabel.LEFT);
javaVerLabel = new JLabel("JRE Vers: ",JLabel.RIGHT);
javaVerInfo = new JLabel(System.getProperty("java.version"),JLabel.LEFT);

JPanel leftSide = new JPanel();
// Zero rows with one column lets each grid add a row per label; adding label and value in pairs
// keeps row i on the left beside row i on the right.
leftSide.setLayout( new GridLayout(0,1) );
JPanel rightSide = new JPanel();
rightSide.setLayout( new GridLayout(0,1) );

leftSide.add(userNameLabel);
rightSide.add(userNameInfo);
leftSide.add(userHomeLabel);
rightSide.add(userHomeInfo);
leftSide.add(osArchLabel);
rightSide.add(osArchInfo);
leftSide.add(osNameLabel);
rightSide.add(osNameInfo);
leftSide.add(osVerLabel);
rightSide.add(osVerInfo);
leftSide.add(javaVendLabel);
rightSide.add(javaVendInfo);
leftSide.add(javaVerLabel);
rightSide.add(javaVerInfo);

InfoPanel = new JPanel();
InfoPanel.setLayout( new BoxLayout(InfoPanel,BoxLayout.X_AXIS));
InfoPanel.add(leftSide);
InfoPanel.add(rightSide);
InfoPanel.add(Box.createHorizontalGlue());

InfoPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("System Information"),
				BorderFactory.createEmptyBorder(5,5,5,5)));
}

void buildPasswordPanel()
{
username = new JTextField(13);
password = new JPasswordField(13);
passwordButton = new JButton("SET");
// Gives this button a command distinct from the directory "Set" button, which actionPerformed
// tests first.
passwordButton.setActionCommand("SETPW");
passwordButton.addActionListener(this);

username.setBackground(Color.white);
password.setBackground(Color.white);

passwordPanel = new JPanel();
passwordPanel.setLayout( new BoxLayout(passwordPanel,BoxLayout.X_AXIS));
passwordPanel.add(new JLabel("Username:  "));
passwordPanel.add(username);
passwordPanel.add(new JLabel("  Password:  "));
passwordPanel.add(password);
passwordPanel.add(Box.createHorizontalGlue());
passwordPanel.add(passwordButton);

passwordPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Set or Change HDW Username and Password"),
				BorderFactory.createEmptyBorder(5,5,5,5)));

// Keeps the computed preferred height but fixes the preferred width at 580.
Dimension D = passwordPanel.getPreferredSize();
passwordPanel.setPreferredSize(new Dimension(580,D.height));
}

public void setPassword()
{
// The username and password are joined by a colon, passed through Base64Encoder.encode and stored
// as HDWPassword; only a successful save is logged, and the fields keep what was typed.
String thePassword = new String(password.getPassword());
String nameAndPassword = username.getText() + ":" + thePassword;
String encodedPassword = Base64Encoder.encode(nameAndPassword);
S.HDWPassword = encodedPassword;
if (S.save()) LOG.append("HDW username/password set.");
}



void buildOptionsPanel()
{
formBox = new JCheckBox("Manual Beyers");
// Controls start from the loaded settings, so S must already be built when this runs.
formBox.setSelected(S.useBeyer);
formBox.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);

viewByDateButton = new JRadioButton("View by Date");
viewByTrackButton = new JRadioButton("View by Track");

// Grouping makes the two view buttons exclusive, and the two setSelected calls pick one of them
// from viewByDate.
viewButtonGroup = new ButtonGroup();
viewButtonGroup.add(viewByDateButton);
viewButtonGroup.add(viewByTrackButton);

viewByDateButton.setSelected(S.viewByDate);
viewByTrackButton.setSelected(!S.viewByDate);

JPanel viewPanel = new JPanel();
viewPanel.setLayout( new BoxLayout(viewPanel,BoxLayout.Y_AXIS));
viewPanel.add(viewByDateButton);
viewPanel.add(viewByTrackButton);

viewPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Race Library View"),
				BorderFactory.createEmptyBorder(5,5,5,5)));

OptionsPanel = new JPanel();
OptionsPanel.setLayout( new BoxLayout(OptionsPanel,BoxLayout.Y_AXIS));
OptionsPanel.add(viewPanel);
OptionsPanel.add(formBox);
OptionsPanel.add(Box.createVerticalGlue());
OptionsPanel.add(saveButton);
// The Save button's listener is attached here, so it only works once this method has run.
saveButton.addActionListener(this);

OptionsPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Options"),
				BorderFactory.createEmptyBorder(5,5,5,5)));


}


public SettingsPanel()
{
S = new Settings();

buildInfoPanel();
setButton.addActionListener(this);
DDPanel = new JPanel();
DDPanel.setLayout( new BoxLayout(DDPanel,BoxLayout.X_AXIS));
DDLabel.setPreferredSize(new Dimension(400,30));
DDPanel.add(DDLabel);
DDPanel.add(Box.createHorizontalGlue());
DDPanel.add(setButton);
DDPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Data Directory Location"),
				BorderFactory.createEmptyBorder(5,5,5,5)));

// An empty string, the value a failed load leaves, keeps the placeholder text; otherwise the path
// is shown in absolute form and stored back that way, so a relative path from the file becomes
// absolute in memory.
if ( S.dataDirectory.length() > 0)
	{
	File DDFile = new File(S.dataDirectory);
	S.dataDirectory = DDFile.getAbsolutePath();
	DDLabel.setText(S.dataDirectory);
	}

else DDLabel.setText("No data directory selected");

StatPanel = new JPanel();
SL = new JLabel("Ready!",JLabel.LEFT);
StatPanel.add(SL);

buildOptionsPanel();
buildPasswordPanel();

enclosure = new JPanel();
enclosure.setLayout( new BoxLayout(enclosure,BoxLayout.X_AXIS));
enclosure.add(InfoPanel);
enclosure.add(OptionsPanel);

// Stacks the sections top to bottom: directory row, password row, information and options side by
// side, then status.
setLayout( new BoxLayout(this,BoxLayout.Y_AXIS));
add(DDPanel);
add(passwordPanel);
add(enclosure);
add(StatPanel);

}



}
