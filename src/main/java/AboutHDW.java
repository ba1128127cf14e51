/*
 * Builds a panel that shows a fixed help text about the HDW race-file download service. The
 * constructor does all the work: a read-only text area wraps at word boundaries inside a scroll
 * pane whose vertical bar is always shown, and the panel keeps no state afterwards.
 */
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**************************************************************************
 * AboutHDW
 *
 * Displays a brief explanatory message about the HDW service.
 *
 */
public class AboutHDW extends JPanel {

  public AboutHDW() {

    JTextArea writeUp = new JTextArea(
        "Handicapper's Data Warehouse is a subscription service which provides "
            + "past performance data files which can be used by Fast Capper. If "
            + "you have an HDW account, and your computer can connect to the "
            + "internet Fast Capper can let you know what race files are available "
            + "and download them for you into your FCDATA directory.\n\n"
            + "You can set or change your HDW username and password, in the "
            + "\"Settings\" option of the \"Extras\" menu. After you have "
            + "established a connection to the internet on your computer, select "
            + "the \"Connect\" option in the HDW menu to connect to HDW and "
            + "download a list of available race files.\n\nThe rest of the options "
            + "in the HDW menu will become active. "
            + "You can then view a listing of upcoming stakes races and select race "
            + "files to download. Once you have selected the race files you want, "
            + "select the \"Download\" option. This will start the download "
            + "process which may take some time depending on how many files you "
            + "have selected and the speed of your internet connection."
            + "\n\nAfter the files have been downloaded, the race library will be "
            + "rebuilt and you can proceed with the handicapping process as normal.");
    // Read-only with word wrapping, so the text reflows to the scroll pane's width and only ever
    // scrolls vertically. Making it non-opaque lets the panel's background show through in place
    // of the usual text-area fill.
    writeUp.setEditable(false);
    writeUp.setLineWrap(true);
    writeUp.setWrapStyleWord(true);
    writeUp.setOpaque(false);

    JScrollPane writeUpScroller = new JScrollPane(writeUp);
    writeUpScroller.setVerticalScrollBarPolicy(JScrollPane.
        VERTICAL_SCROLLBAR_ALWAYS);
    // Fixes the visible area at 580 by 250 pixels. Text below that height is reached with the
    // vertical bar, which stays visible even when all the text fits.
    writeUpScroller.setPreferredSize(new Dimension(580, 250));

    add(writeUpScroller);
  }
}
