package com.ixronix;

import static org.junit.Assert.*;

import org.junit.Test;

/** Condition and class codes as the race editors and HDW files give them. */
public class CodesTest
{
	@Test public void shortCodesAreReadExactlyFirst()
	{
		// "sl" must map to slow exactly, not be taken as the start of "sly".
		assertEquals(Constants.TCD_SLOW, Constants.ConvertTrCond('D', "sl"));
		assertEquals(Constants.TCD_SLOPPY, Constants.ConvertTrCond('D', "sly"));
		// Blank or empty class text gives UNKNOWN.
		assertEquals(ClassTable.UNKNOWN, ClassTable.VerifyClass(" "));
		assertEquals(ClassTable.UNKNOWN, ClassTable.ConvertClass("", 0, 0, 0, "AQU"));
	}
}
