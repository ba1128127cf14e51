/*
 * Sends the window-closing event to the given FastCapper's handleQuit.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FastCapperWindowWatcher extends WindowAdapter
{
	private final FastCapper fastCapper;

	FastCapperWindowWatcher(FastCapper fastCapper)
	{
		this.fastCapper = fastCapper;
	}

	public void windowClosing(WindowEvent e)
	{
		this.fastCapper.handleQuit();
	}
}
