/*
 * Static helpers that turn entry strings into numbers and numbers into fixed-width or
 * fraction-style display text. The methods share no state. The number parsers return a fallback
 * value on bad number text instead of throwing: stringToInt, parseFloat, stringToOdds and
 * convertTimeEntry, which builds on stringToInt. The formatters build strings by concatenation and
 * padding, and formatEarnings and center reuse padLeft and padRight, formatLMBL reuses formatBL,
 * and getMMDD joins getMM and getDD.
 */
package com.ixronix;

public class Text
{

    public static char getFirstChar(String S)
    {
	// Uppercased and trimmed, so "  bay" gives 'B', and an empty or all-blank string falls back to
	// a space.
	String T = S.toUpperCase();

	T = T.trim();

	char c = (T.length() > 0) ? T.charAt(0) : ' ';

	return(c);
    }

    public static String formatCurrency(float f)
    {
	// Exactly zero yields a single space rather than a dollar amount.
	if(f == 0.0f) return(" ");

	// The float is truncated, not rounded, to whole cents before being split into dollars and
	// cents.
	int allCents = (int)(f * 100.0), dollars = allCents / 100, cents = allCents % 100;

	// Cents are rounded to the nearest dime, and only one cents digit survives: 12.25 gives cents
	// 25, dimes (25+5)/10 = 3, printed as "$12.30".
	int dimes = (cents + 5) / 10;

	if(dimes == 10) { dollars++; dimes = 0; } // 95 cents and up round to the next dollar

	// The single dime digit is right-padded with a zero, so 3 becomes "30" and 0 becomes "00".
	String cStr = "" + dimes;

	while(cStr.length() < 2) cStr = cStr + "0";

	return("$" + dollars + "." + cStr);
    }

    public static float stringToOdds(String s)
    {
	// Accepts "top/bottom" or a bare integer: "5/2" gives 2.5 and "3" gives 3.0. Any parse
	// failure, including a slash in first position, is printed and yields 0.
	int top = 0, bottom = 1;
	float rv = 0;

	try
	{	
	    int l = s.indexOf("/");
	    if(l > 0)
	    {
		top = Integer.parseInt(s.substring(0, l));
		bottom = Integer.parseInt(s.substring(l+1));
	    }
	    else
	    {
		top = Integer.parseInt(s);
		bottom = 1;
	    }
	    rv = ((float)top/(float)bottom);
	}
	catch(Exception E)
	{
	    System.err.println(E.toString());
	    rv = 0;
	}

	return(rv);
    }

    public static int stringToInt(String s)
    {
		// Returns -1 when the trimmed text is not an integer. A null argument throws before the
		// try.
		s = s.trim();
		int rv = -1;
		try
		{
			rv = Integer.parseInt(s);
		}
		catch(NumberFormatException E)
		{
		}

		return(rv);
    }

    public static float convertTimeEntry(String TE)
    {
		// Returns -1 when either half is invalid. A single digit after the dot counts in steps of
		// 20 hundredths, so "1.3" gives 1 + 60/100 = 1.60, and a single digit of 5 or more is
		// rejected. Two or more digits are taken as hundredths, so "1.25" gives 1.25, and "1."
		// gives 1.0.
		float rv = -1.0f;
		TE = TE.trim();

		int dotpoint = TE.indexOf(".");

		// A dot at position 0 is not split, so ".5" goes whole to stringToInt and yields -1.
		if(dotpoint > 0)
		{
			String leftHalf = TE.substring(0, dotpoint);
			String rightHalf = TE.substring(dotpoint+1, TE.length());
			int lh = 0, rh = 0;

			// Every dotted entry logs its split halves to standard error.
			System.err.print(TE + " [" + leftHalf + "].[" + rightHalf +"] => ");

			if(rightHalf.length() > 0)
			{
				if(rightHalf.length() > 1)
				{
				rh = stringToInt(rightHalf);
				}
				else
				{
				rh = stringToInt(rightHalf);
				if(rh < 5) rh = rh * 20;
				else rh = -1;
				}
			}

			lh = stringToInt(leftHalf);

			if((lh >= 0) && (rh >= 0))
				rv = lh + (rh/100f);
			else
				rv = -1;
		}
		else
		{
			// With no dot the result is the integer value, or -1 if it does not parse.
			rv = stringToInt(TE);
		}

		return(rv);
    }

    public static String validateTimeEntry(String TE)
    {
	return("OK");
    }


    public static String getMM(String d)
    {
	// Takes the text before the first slash, left-padded to two digits: "3/15/2020" gives "03". No
	// slash, or a leading slash, gives "00".
	String rV = "00";
	int first = d.indexOf("/");
	if(first > 0) rV = d.substring(0, first);

	while(rV.length() < 2) rV = "0"+rV;

	return(rV);
    }

    public static String getDD(String d)
    {
	String rV = "00";
	int first = d.indexOf("/");
	if(first > 0)
	{
	    // The day needs two distinct slashes. With only one, first and last match and the day
	    // stays "00", so "3/15" gives "00" while "3/5/20" gives "05".
	    int second = d.lastIndexOf("/");
	    if(second > first) rV = d.substring(first+1, second);

	    while(rV.length() < 2) rV = "0"+rV;
	}

	return(rV);
    }

    public static String getMMDD(String d)
    {
	// Month then day with no separator, e.g. "3/5/20" gives "0305".
	return(getMM(d)+getDD(d));
    }

    public static String formatBL(float delta)
    {

	String rv = "";

	// Deltas above three quarters, plus a .001 float tolerance, are printed as the raw float and
	// converted below. Smaller deltas map to fixed labels by threshold, and any nonzero delta up
	// to .051, negatives included, gives "no".
	if(delta > 3.0f/4.0f+.001f)
	{
	    rv = "" + delta;
	}
	else if(delta == 0.0f)
	{
	    rv = "0";
	}
	else if(delta <= 0.05f+.001f)
	{
	    rv = "no";
	}
	else if(delta <= 0.15f+.001f)
	{
	    rv = "hd";
	}
	else if(delta <= 0.2f+.001f)
	{
	    rv = "nk";
	}
	else if(delta <= 0.25f+.001f)
	{
	    rv = ".25";
	}
	else if(delta <= 0.5f+.001f)
	{
	    rv = ".5";
	}
	else
	{
	    rv = ".75";
	}


	// Text with a dot has its first decimal digit swapped for a fraction sign: 2.0 gives "2", 1.25
	// gives "1¼", 2.5 gives "2½" and ".75" gives "¾". Other digits, as in 1.3, are left as they
	// are.
	int daDot = rv.indexOf('.');
	if(daDot >= 0)
	{
	    String leftHand = rv.substring(0, daDot);
	    String rightHand = rv.substring(daDot+1);

	    char fc = rightHand.charAt(0);

	    if(fc == '0') rv = leftHand;
	    else if(fc == '2') rv = leftHand + '\u00bc';
	    else if(fc == '5') rv = leftHand + '\u00bd';
	    else if(fc == '7') rv = leftHand + '\u00be';
	}

	return(rv);
    }

    public static boolean parseBoolean(String s)
    {
	// Only "true" in any letter case yields true, and a null argument throws.
	if(s.compareToIgnoreCase("true") == 0)
	{
	    return(true);
	}

	return(false);
    }

    public static float parseFloat(String s)
    {
	float rv = 0.0f;

	// Returns 0.0 for text Float.valueOf rejects, and for null.
	try
	{
	    Float f = Float.valueOf(s);
	    rv = f.floatValue();
	}
	catch(Exception e)
	{
	}

	return(rv);
    }


    public static String formatLMBL(int position, float delta)
    {

	// For example, position 3 and delta 1.5 give "3-1½".
	return(position + "-" + formatBL(delta));
    }

    public static String formatEarnings(String lbl, int total, int wins, int places, int shows, long earnings)
    {
	// Columns of 4, 4, 3, 3, 3 and 8 characters, right-aligned by padLeft. A longer value is cut
	// to its leftmost characters, so nine-digit earnings lose their last digit.
	String s = padLeft(lbl, 4)
		+ ":"
		+ padLeft("" + total, 4)
		+ padLeft("" + wins, 3)
		+ padLeft("" + places, 3)
		+ padLeft("" + shows, 3)
		+ padLeft("" + earnings, 8);

	return(s);
    }

    public static String formatPercents(int starts, int wins, int places, int shows, int percent)
    {
	// For example, (10, 2, 3, 1, 20) gives "( 10 2 3 1 20%)".
	String pctStr = percent + "%";

	String s = "( " + starts + " " + wins + " " + places + " " + shows + " " + pctStr + ")";

	return(s);
    }

    public static String padLeft(String S, int W)
    {
	// A null string counts as one space. Text wider than W is cut to its first W characters, and
	// shorter text gets spaces prepended until its length equals W.
	if(S == null) S = " ";

	int sW = S.length();
	if(sW > W) return(S.substring(0, W));

	String newS = S;
	while(sW < W)
	{
	    newS = " " + newS;
	    sW++;
	}

	return(newS);
    }

    public static String padRight(String S, int W)
    {
	// Same null and truncation rules as padLeft, but the spaces go on the right.
	if(S == null) S = " ";

	int sW = S.length();
	if(sW > W) return(S.substring(0, W));

	String newS = S;
	while(sW < W)
	{
	    newS = newS + " ";
	    sW++;
	}

	return(newS);
    }

    public static String center(String S, int W)
    {
	if(S == null) S = " ";

	int sW = S.length();
	if(sW > W) return(S.substring(0, W));

	// Adds howMany spaces to both sides, then padRight puts any odd leftover space on the right:
	// "ab" in width 7 gives "  ab   ".
	int howMany = (W - sW) / 2;
	String newS = S;

	for(int x = 0; x < howMany; x++) newS = " " + newS + " ";

	newS = padRight(newS, W);

	return(newS);
    }

    public static String position2string(int position, float lengths)
    {
	// The lengths are printed unformatted, e.g. 2 and 1.5f give "2-1.5".
	String retS = position+"-"+lengths;
	return(retS);
    }

    public static String float2bl(float f)
    {
	// Values of 10 or more are capped at 9.99. Short text is right-padded with zeros to four
	// characters, so 1.5 gives "1.50", while longer float text is not trimmed.
	float myF = (f >= 10.0f) ? 9.99f : f;

	String myS = ""+myF;

	while(myS.length() < 4)
	{
		myS = myS + "0";
	}

	return(myS);
    }

    public static String float2shh(float f)
    {
	// Truncates to whole hundredths and prints two fraction digits: 22.25 gives "22.25" and 22.0
	// gives "22.00".
	int allHundredths = (int)(f*100.0f), seconds = allHundredths / 100, hundreds = allHundredths % 100;

	String hdStr = (hundreds < 10) ? ".0"+hundreds : ("."+hundreds);
	if(hdStr.length() == 2) hdStr = hdStr + "0";
	return(seconds+hdStr);
    }

    public static String float2mss(float f)
    {
	int intF = (int)f;
	int allHundredths = (int)(f*100.0f);
	// Minutes are printed only when nonzero and are joined to two-digit seconds with no separator:
	// 72.5 gives m 1, s 12, h 50, so "112.50"; 45.25 gives "45.25".
	int m = (intF / 60), s = (intF % 60), h = (allHundredths % 100);
	String hString = ".";
	if(h < 10)
	    hString = hString + "0" + h;
	else
	    hString = hString + h;

	String sString = "";
	if(s < 10)
	    sString = sString + "0" + s;
	else
	    sString = sString + s;

	String mString = "";
	if(m > 0)
	    mString = mString + m;

	return(mString + sString + hString);
    }


}
