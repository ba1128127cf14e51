/*
 * Collects error messages, each ended by the platform line separator, and shows them together in
 * one error dialog; hasErrors reports whether any message was added.
 */
import javax.swing.JOptionPane;

public class ErrorDialog
{
    String theTitle;
    StringBuffer SB;
    boolean errFlag;
    String crlf = System.getProperty("line.separator");

    public ErrorDialog(String title)
    {
	theTitle = title;
	errFlag = false;
	SB = new StringBuffer();
    }

    public void addError(String S)
    {
	SB.append(S);
	SB.append(crlf);
	errFlag = true;
    }

    public boolean hasErrors()
    {
	return errFlag;
    }

    public void show()
    {
	JOptionPane.showMessageDialog(null, SB.toString(), theTitle, JOptionPane.ERROR_MESSAGE);
    }
}
