/**
 * Keeps one static log shared by all callers and echoes each line to standard error; clear or the
 * constructor must create the buffer before add.
 */
public class ErrorLog
{
    public static StringBuffer theLog;

    public static void add(String s)
    {
	theLog.append(s + "\n");
	System.err.println(s);
    }

    public static void clear()
    {
	theLog = new StringBuffer();
    }

    public ErrorLog()
    {
	if (theLog == null) 
	{
	    theLog = new StringBuffer();
	}
    }

}
