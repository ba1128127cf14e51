import com.ixronix.EntryData;
import com.ixronix.Text;

import java.util.StringTokenizer;

/**
 * A flat copy of the EntryData fields that round-trips through one tab-delimited line tagged "ED".
 */
public class EDHolder
{
    boolean 	isValid;
    public int 		postPosition;   	// post position
    public String 	horseName;          	// horse's name
    public int 		paceType;            	// pace type on race day
    public int 		parSource;		// where par comes from ...
    public int 		parConfidence;		// confidence in pars ...
    public boolean 	consider;		// consider horse in analysis...
    public boolean	doubleAdvantage;	// horse enjoys dbl. advantage in analysis
    public boolean 	isContender;		// marked as a contender
    public boolean 	isScratched;		// this horse scratched out
    public boolean 	firstTimeStarter;	// first time starter
    public boolean 	isForiegn;		// foreign horse (possible extra work to rate)
    public float 	rating[];        	// ratings
    public int 		rank;              	// rank in field

    // creates an invalid, empty holder ...

	public EDHolder()
	{ isValid = false; }

    // used to convert from a class to a holder ...

	public EDHolder(EntryData ED)
	{
	    postPosition = ED.postPosition;
	    horseName = ED.horseName;
	    paceType = ED.paceCode;
	    parSource = ED.parSource;
	    parConfidence = ED.parConfidence;
	    consider = ED.consider;
	    doubleAdvantage = ED.doubleAdvantage;
	    isContender = ED.isContender;
	    isScratched = ED.isScratched;
	    firstTimeStarter = ED.firstTimeStarter;
	    isForiegn = ED.isForiegn;
	    rank = ED.rank;
	    // Copies NUM_RATINGS values, so ED.rating must hold at least that many.
	    int howmany = EntryData.NUM_RATINGS;
	    rating = new float[howmany];
	    for (int x = 0; x<howmany; x++) 
		{
		    rating[x] = ED.rating[x];
		}
	    isValid = true;
	}

    // this is what parses the tab delimited entry data for us here ...

	public EDHolder(String TDT)
	{
	    isValid = false;

	    // StringTokenizer skips empty fields. An empty value, or a tab inside the horse name,
	    // shifts every later field.
	    StringTokenizer myST = new StringTokenizer (TDT,"\t");
	    // Needed count: tag + 11 fixed fields + NUM_RATINGS ratings + rank = NUM_RATINGS + 13. Any
	    // extra tokens are ignored.
	    final int howmany = myST.countTokens();
        // check for the "ED" tag ...
	    if (howmany>=(EntryData.NUM_RATINGS+13))
	    {
		try
		{
		    if (myST.nextToken().compareTo("ED")==0)
		    {
       		     // stuff always present
			postPosition = Integer.parseInt(myST.nextToken());
			horseName = myST.nextToken();
			paceType = Integer.parseInt(myST.nextToken());
			parSource = Integer.parseInt(myST.nextToken());
			parConfidence = Integer.parseInt(myST.nextToken());
			consider = Text.parseBoolean(myST.nextToken());
			doubleAdvantage = Text.parseBoolean(myST.nextToken());
			isContender = Text.parseBoolean(myST.nextToken());
			isScratched = Text.parseBoolean(myST.nextToken());
			firstTimeStarter = Text.parseBoolean(myST.nextToken());
			isForiegn = Text.parseBoolean(myST.nextToken());

		        // get the ratings
			rating = new float[EntryData.NUM_RATINGS];
			for (int x = 0; x<(EntryData.NUM_RATINGS); x++)
			{ rating[x] = Text.parseFloat(myST.nextToken()); }

    			 // read in rank
			rank = Integer.parseInt(myST.nextToken());
			// Set only after every field has parsed. A failure leaves some fields filled in, but
			// isValid stays false.
			isValid = true;
		    }
		}
		catch (Exception E)
		{ LOG.append("EDHolder(String) caught " + E.toString()); }
	    }
	}
    //==========================================================================
    // toTDT(), for dumping data ...
    //==========================================================================

	public String toTDT()
	{
	    StringBuffer SB = new StringBuffer();
	    SB.append("ED\t");
	    SB.append(postPosition + "\t");
	    // The name is written as-is, so a tab in it breaks parsing on the way back in.
	    SB.append(horseName + "\t");
	    SB.append(paceType + "\t");
	    SB.append(parSource + "\t");
	    SB.append(parConfidence + "\t");
	    // Booleans are written as "true"/"false" and read back with Text.parseBoolean.
	    SB.append(consider + "\t");
	    SB.append(doubleAdvantage + "\t");
	    SB.append(isContender + "\t");
	    SB.append(isScratched + "\t");
	    SB.append(firstTimeStarter + "\t");
	    SB.append(isForiegn + "\t");
	    for (int x = 0; x<EntryData.NUM_RATINGS; x++)
	    {
		SB.append(rating[x] + "\t");
	    }

	    // Rank ends the record with a newline, one record per line.
	    SB.append(rank +"\n");
	    return SB.toString();
	}
}
