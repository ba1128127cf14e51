import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Draws its lines in one monospaced font sized to fill the page, on screen and as the single page
 * of a print job.
 */
public class PrintableTextPage extends JPanel implements Printable{
  Vector theText;
  int pageHeight;
  int pageWidth;
  int myPageNumber = 0;
  int lineHeight;
  int currentLine;
  int leftMargin;
  
  private static final String EightyX = 
"XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX";

  Font currentFont;
  FontMetrics currentMetrics;
  PageFormat currentFormat;
  
  public void setPageWidth(int pw) {
    pageWidth = pw;
  }
  
  public void setPageHeight(int ph) {
    pageHeight = ph;
  }
  
  public void print() {
    PrinterJob printJob = PrinterJob.getPrinterJob();
    printJob.setPrintable(this);
    if(printJob.printDialog()) {
      try {
        printJob.print();
      }
      catch (PrinterException pe) {
        System.err.println("Error printing: "+pe);
      }
    }
  }
  
  //Printable interface
  public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
    // Only the index set by setPageNumger is printed. Every other index reports NO_SUCH_PAGE, so a
    // job ends after that one page.
    if(pageIndex == myPageNumber) {
      currentFormat = pageFormat;
      // The imageable area overrides any size given through the setters, truncated to whole
      // points.
      pageHeight = (int)pageFormat.getImageableHeight();
      pageWidth = (int)pageFormat.getImageableWidth();
      setPreferredSize(new Dimension(pageWidth,pageHeight));
      buildFont(g);
      Graphics2D g2d = (Graphics2D) g;
      // Moves the origin to the printable corner so paint can draw from 0,0. paint rebuilds the
      // font itself.
      g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
      paint(g2d);
      return Printable.PAGE_EXISTS;
    }
    return Printable.NO_SUCH_PAGE;
  }
  
  public void setPageNumger(int p) {
    myPageNumber = p;
    
  }
  
  public PrintableTextPage() { //constructor
    theText = new Vector();
    setBackground(Color.white);
  }
  
  /*
   * Use the constraints of the page and the incoming text to 
   * construct a mono-spaced typeface which uses all available char space.
   * This routine is called by both the print(Graphics, Pageformat,
   * pageIndex) method and the paint(Graphics) method.
   */
  void buildFont(Graphics g) {
    // Starts at 36 points and drops one point at a time until an 80-column line fits the width and
    // each line fits its share of the height.
    currentFont = new Font("Monospaced",Font.PLAIN,36);
    currentMetrics = g.getFontMetrics(currentFont);
    int size = currentFont.getSize();
    String name = currentFont.getName();
    int style = currentFont.getStyle();
    // Needs at least one line, because with none the integer division throws ArithmeticException.
    // For example, 720 high with 60 lines allows 12 per row.
    int maxCharHeight = pageHeight / theText.size(); //no. of rows.
    int maxLineWidth = pageWidth;  //the paper is wide enough to print it
    boolean fontFits = false;
    while(!fontFits) {
      //see if text in EightyX fits in allowed width
      int lineWidth = currentMetrics.stringWidth(EightyX);//the sample line
      int lineHeight = currentMetrics.getHeight();
      if(lineHeight > maxCharHeight  || lineWidth > maxLineWidth) {
        currentFont = new Font(name,style,--size);
        currentMetrics = g.getFontMetrics(currentFont);
        continue;
      }
      else {
        fontFits = true;
        // Centers the 80-column block. Width 540 with a line width of 480 gives 30.
        leftMargin = (pageWidth - lineWidth) / 2;
      }
    } //end while loop
    g.setFont(currentFont);
    // The loop's lineHeight is a local, so the field used by paint is set only here, from the
    // final font.
    lineHeight = currentMetrics.getHeight();
  }
  
  public boolean addLines(String[] moreLines) {
    int howmany = moreLines.length;
    for(int x = 0; x < howmany; x++) {
      theText.addElement(moreLines[x]);
    }
    return true;
  }
  
  public void paint(Graphics g) { //from JPanel via Component
    super.paintComponent(g); //no child components
    buildFont(g);
    for(int line = 0; line < theText.size(); line++) {
      String aLine = (String)theText.elementAt(line);
      // A null entry draws as a blank line, which keeps later rows in place.
      if(aLine == null) aLine = " ";
      // The baseline of row n is n * lineHeight + ascent. Row 2 with height 12 and ascent 9 lands
      // at 33.
      g.drawString(aLine, leftMargin, lineHeight * line + currentMetrics.getAscent());
    }
  }
  
} //end class PrintableTextPage
