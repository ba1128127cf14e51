import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FastCapperClosure2 extends WindowAdapter
{
	private final FastCapper fastCapper;

	FastCapperClosure2(FastCapper fastCapper)
	{
		this.fastCapper = fastCapper;
	}

	public void windowClosing(WindowEvent e)
	{
		this.fastCapper.handleQuit();
	}
}
