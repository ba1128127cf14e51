/*
 * Holds parallel tables of race class levels (a claiming value, a long label and a short label for
 * each class index) and the routines that turn race-type codes, claiming prices and free text into
 * those indexes and back. Indexes run in a fixed order: stakes (0–1), then the other non-claiming
 * classes (2–8), then claiming (9–71), then maiden claiming (72–134), ending with NOT_DEFINED
 * (135). The range tests and the group mapping rely on that order. classLevelIndex resolves by
 * exact label and then by the nearest lower price, while ConvertClass builds a label and hands it
 * to VerifyClass for an exact-then-closest match. Every member except isValid and errorMessage is
 * static.
 */
package com.ixronix;

///////////////////////////////////////////////////////////////////////////
/////////////////////////   calcSig  Class Tables   /////////////////////////
///////////////////////////////////////////////////////////////////////////
public class ClassTable
{
	// Index values (used to define arrays below)
	public static final int STAKESGR    = 0;
	public static final int STAKESNG    = 1;

	// Index values (used to define arrays below)
	public static final int CLASSIFIED  = 2;
	/**
	 * Indexes 2..8 are the non-stakes, non-claiming classes, and ClassValue is 0 for each of them.
	 */
	public static final int ALW_NW3     = 3;
	public static final int ALW_NW2     = 4;
	public static final int ALW_NW1     = 5;
	public static final int MSW         = 6;
	public static final int SHP         = 7;
	public static final int STARTER     = 8;

	/**
	 * CLAIMING (9) is the first claiming index and holds 125000 in ClassValue.
	 */
	public static final int CLAIMING    = 9;

	/**
	 * MID_CLAIMING is 23, where ClassValue holds 28000. LOW_CLAIMING is 43, where it holds 9000.
	 * CLAIM10K, one before it at 42, holds 10000.
	 */
	public static final int MID_CLAIMING= CLAIMING+14;
	public static final int LOW_CLAIMING= MID_CLAIMING+20;

	public static final int CLAIM10K    = LOW_CLAIMING-1;

	/**
	 * MDN_CLAIMING is 72, the first maiden entry, so the 63 claiming prices fill 9..71 and the 63
	 * maiden prices fill 72..134. NOT_DEFINED is 135, and NUM_CLASSES is 136, the length every
	 * parallel array must have.
	 */
	public static final int MDN_CLAIMING= LOW_CLAIMING+29;
	public static final int NOT_DEFINED = MDN_CLAIMING+63;
	/**
	 * UNKNOWN is negative, so it lies outside every table; getClassName and getClassLabel map it
	 * to their fallback strings.
	 */
	public static final int UNKNOWN     = -1;
	public static final int NUM_CLASSES = NOT_DEFINED+1;

	/**
	 * Indexed by class index. Non-claiming entries and the final entry are 0, and both claiming
	 * blocks list prices in strictly descending order, which the fallback scans in classLevelIndex
	 * depend on.
	 */
	public static float[] ClassValue =
	{
		// Stakes
		0F                                       ,   // Stakes GR
		0F                                       ,   // Stakes NG
		// Entry and Allowance
		0F                                       ,   // CLF
		0F                                       ,   // NW3
		0F                                       ,   // NW2
		0F                                       ,   // NW1
		0F                                       ,   // MSW
		0F                                       ,   // SHP
		0F                                       ,   // STR
		// Claiming
		125000F ,	100000F ,	80000F ,	75000F ,	65000F ,	62500F ,	60000F ,
		50000F  ,	45000F  ,	40000F ,	35000F ,	32500F ,	32000F ,	30000F  ,
		28000F	,	27500F	,	25000F  ,	22500F ,	22000F ,	20000F ,	18500F  ,
		18000F	,	17500F	,	16000F  ,	15000F ,	14500F ,	14000F ,	13500F  ,
		12500F	,	12000F	,	11500F  ,	11000F ,	10500F ,	10000F ,	9000F   ,
		8500F	,	8250F	,	8000F 	,	7500F  ,	7000F  ,	6500F  ,	6250F   ,
		6000F 	,	5500F 	,	5000F	,   4500F  ,	4250F  ,	4000F  ,	3750F   ,
		3500F 	,	3250F 	,	3200F 	,   3000F  ,	2750F  ,	2550F  ,	2500F   ,
		2250F 	,	2200F 	,	2000F	,	1750F  ,	1600F  ,	1500F  ,	1000F   ,
		// same for Maiden Claiming
		125000F ,	100000F ,	80000F ,	75000F ,	65000F ,	62500F ,	60000F ,
		50000F  ,	45000F  ,	40000F ,	35000F ,	32500F ,	32000F ,	30000F  ,
		28000F	,	27500F	,	25000F  ,	22500F ,	22000F ,	20000F ,	18500F  ,
		18000F	,	17500F	,	16000F  ,	15000F ,	14500F ,	14000F ,	13500F  ,
		12500F	,	12000F	,	11500F  ,	11000F ,	10500F ,	10000F ,	9000F   ,
		8500F	,	8250F	,	8000F 	,	7500F  ,	7000F  ,	6500F  ,	6250F   ,
		6000F 	,	5500F 	,	5000F	,   4500F  ,	4250F  ,	4000F  ,	3750F   ,
		3500F 	,	3250F 	,	3200F 	,   3000F  ,	2750F  ,	2550F  ,	2500F   ,
		2250F 	,	2200F 	,	2000F	,	1750F  ,	1600F  ,	1500F  ,	1000F   ,
		// Undefined
		0F
	};
        /**
         * Long labels, one per class index. Claiming labels are the price with a thousands comma
         * as longToCommaString builds it, prefixed C or MC, so getClassIndex can find them
         * exactly. Adding a class means inserting it at the same position here, in ClassValue and
         * in ShortClassLevel, then shifting the index constants and UCLMAP ranges.
         */
        public static String[] ClassLevel =
         {
		"STAKES GR"   ,
		"STAKES NG"   ,

		"CLF"         ,
		"NW3"         ,
		"NW2"         ,
		"NW1"         ,
		"MSW"         ,
		"SHP"         ,
		"STR"         ,


		"C125,000"    ,
		"C100,000"    ,
		"C80,000"     ,
		"C75,000"     ,
		"C65,000"     ,
		"C62,500"     ,
		"C60,000"     ,

		"C50,000"     ,
		"C45,000"     ,
		"C40,000"     ,
		"C35,000"     ,
		"C32,500"     ,
		"C32,000"     ,
		"C30,000"     ,

		"C28,000"     ,
		"C27,500"     ,
		"C25,000"     ,
		"C22,500"     ,
		"C22,000"     ,
		"C20,000"     ,
		"C18,500"     ,

		"C18,000"     ,
		"C17,500"     ,
		"C16,000"     ,
		"C15,000"     ,
		"C14,500"     ,
		"C14,000"     ,
		"C13,500"     ,

		"C12,500"     ,
		"C12,000"     ,
		"C11,500"     ,
		"C11,000"     ,
		"C10,500"     ,
		"C10,000"     ,
		"C9,000"      ,

		"C8,500"      ,
		"C8,250"      ,
		"C8,000"      ,
		"C7,500"      ,
		"C7,000"      ,
		"C6,500"      ,
		"C6,250"      ,

		"C6,000"      ,
		"C5,500"      ,
		"C5,000"      ,
		"C4,500"      ,
		"C4,250"      ,
		"C4,000"      ,
		"C3,750"      ,

		"C3,500"      ,
		"C3,250"      ,
		"C3,200"      ,
		"C3,000"      ,
		"C2,750"      ,
		"C2,550"      ,
		"C2,500"      ,

		"C2,250"      ,
		"C2,200"      ,
		"C2,000"      ,
		"C1,750"      ,
		"C1,600"      ,
		"C1,500"      ,
		"C1,000"      ,

              "MC125,000"     ,
              "MC100,000"     ,
              "MC80,000"      ,
              "MC75,000"      ,
              "MC65,000"      ,
              "MC62,500"      ,
              "MC60,000"      ,
                
              "MC50,000"      ,
              "MC45,000"      ,
              "MC40,000"      ,
              "MC35,000"      ,
              "MC32,500"      ,
              "MC32,000"      ,
              "MC30,000"      ,
                
              "MC28,000"      ,
              "MC27,500"      ,
              "MC25,000"      ,
              "MC22,500"      ,
              "MC22,000"      ,
              "MC20,000"      ,
              "MC18,500"      ,
                
              "MC18,000"      ,
              "MC17,500"      ,
              "MC16,000"      ,
              "MC15,000"      ,
              "MC14,500"      ,
              "MC14,000"      ,
              "MC13,500"      ,
                
              "MC12,500"      ,
              "MC12,000"      ,
              "MC11,500"      ,
              "MC11,000"      ,
              "MC10,500"      ,
              "MC10,000"      ,
              "MC9,000"       ,
                
              "MC8,500"       ,
              "MC8,250"       ,
              "MC8,000"       ,
              "MC7,500"       ,
              "MC7,000"       ,
              "MC6,500"       ,
              "MC6,250"       ,
                
              "MC6,000"       ,
              "MC5,500"       ,
              "MC5,000"       ,
              "MC4,500"       ,
              "MC4,250"       ,
              "MC4,000"       ,
              "MC3,750"       ,
                
              "MC3,500"       ,
              "MC3,250"       ,
              "MC3,200"       ,
              "MC3,000"       ,
              "MC2,750"       ,
              "MC2,550"       ,
              "MC2,500"       ,
                
              "MC2,250"       ,
              "MC2,200"       ,
              "MC2,000"       ,
              "MC1,750"       ,
              "MC1,600"       ,
              "MC1,500"       ,
              "MC1,000"       ,

               // Undefined
              "UNKNOWN"

	};
        /**
         * Short labels aligned with ClassLevel, with prices in thousands; the last entry is the
         * same text getClassLabel returns for an out-of-range index.
         */
        public static String[] ShortClassLevel =
        {
          "StkGR"   ,
          "StkNG"   ,
          "CLF"     ,
          "NW3"     ,
          "NW2"     ,
          "NW1"     ,
          "MSW"     ,
          "SHP"     ,
          "STR"     ,


          "C125"    ,
          "C100"    ,
          "C80"     ,
          "C75"     ,
          "C65"     ,
          "C62.5"   ,
          "C60"     ,

          "C50"     ,
          "C45"     ,
          "C40"     ,
          "C35"     ,
          "C32.5"   ,
          "C32"     ,
          "C30"     ,

          "C28"     ,
          "C27.5"   ,
          "C25"     ,
          "C22.5"   ,
          "C22"     ,
          "C20"     ,
          "C18.5"   ,

          "C18"     ,
          "C17.5"   ,
          "C16"     ,
          "C15"     ,
          "C14.5"   ,
          "C14"     ,
          "C13.5"   ,

          "C12.5"   ,
          "C12"     ,
          "C11.5"   ,
          "C11"     ,
          "C10.5"   ,
          "C10"     ,
          "C9"      ,

          "C8.5"    ,
          "C8.25"   ,
          "C8"      ,
          "C7.5"    ,
          "C7"      ,
          "C6.5"    ,
          "C6.25"   ,

          "C6"      ,
          "C5.5"    ,
          "C5"      ,
          "C4.5"    ,
          "C4.25"   ,
          "C4"      ,
          "C3.75"   ,

          "C3.5"    ,
          "C3.25"   ,
          "C3.2"    ,
          "C3"      ,
          "C2.75"   ,
          "C2.55"   ,
          "C2.5"    ,

          "C2.25"   ,
          "C2.2"    ,
          "C2"      ,
          "C1.75"   ,
          "C1.6"    ,
          "C1.5"    ,
          "C1"      ,

          "M125"    ,
          "M100"    ,
          "M80"     ,
          "M75"     ,
          "M65"     ,
          "M62.5"   ,
          "M60"     ,

          "M50"     ,
          "M45"     ,
          "M40"     ,
          "M35"     ,
          "M32.5"   ,
          "M32"     ,
          "M30"     ,

          "M28"     ,
          "M27.5"   ,
          "M25"     ,
          "M22.5"   ,
          "M22"     ,
          "M20"     ,
          "M18.5"   ,

          "M18"     ,
          "M17.5"   ,
          "M16"     ,
          "M15"     ,
          "M14.5"   ,
          "M14"     ,
          "M13.5"   ,

          "M12.5"   ,
          "M12"     ,
          "M11.5"   ,
          "M11"     ,
          "M10.5"   ,
          "M10"     ,
          "M9"      ,

          "M8.5"    ,
          "M8.25"   ,
          "M8"      ,
          "M7.5"    ,
          "M7"      ,
          "M6.5"    ,
          "M6.25"   ,

          "M6"      ,
          "M5.5"    ,
          "M5"      ,
          "M4.5"    ,
          "M4.25"   ,
          "M4"      ,
          "M3.75"   ,

          "M3.5"    ,
          "M3.25"   ,
          "M3.2"    ,
          "M3"      ,
          "M2.75"   ,
          "M2.55"   ,
          "M2.5"    ,

          "M2.25"   ,
          "M2.2"    ,
          "M2"      ,
          "M1.75"   ,
          "M1.6"    ,
          "M1.5"    ,
          "M1"      ,

               // Undefined
          "???"

        };

// UCL mapping: each row holds two inclusive class index ranges.
// A class index in either range maps to that row's UCL (row + 1).
	private static final int UCLMAPENTRIES = 20; 
	/**
	 * Rows are tested in order and the first hit wins, so overlapping ranges resolve to the lower
	 * UCL: indexes 0 and 1 fall in rows 0 and 1 but map to 1. Indexes 6..9 (MSW, SHP, STR and the
	 * top claiming price) share row 8. The loop bound UCLMAPENTRIES must equal the row count.
	 */
	private static final int UCLMAP[][] =
	{
		{   0	,	1	 ,	0   	,	1	}, // UCL 1
		{   0	,	2	 ,	10  	,	10	}, // UCL 2
		{   3	,	3	 ,	11  	,	13	}, // UCL 3
		{  14	,	17	 ,	14  	,	17	}, // UCL 4
		{   4	,	4	 ,	18  	,	20	}, // UCL 5
		{   5	,	5	 ,	21  	,	21	}, // UCL 6
		{  22	,	28	 ,	22  	,	28	}, // UCL 7
		{  29	,	36	 ,	72  	,	80	}, // UCL 8
		{ 	6	,	9	 ,	81  	,	83	}, // UCL 9
		{ 	37	,	41	 ,	84  	,	85	}, // UCL 10
		{ 	42	,	45	 ,	86  	,	87	}, // UCL 11
		{ 	46	,	48	 ,	88  	,	94	}, // UCL 12
		{ 	49	,	52	 ,	95  	,	99	}, // UCL 13
		{ 	53	,	55	 ,	100  	,	104	}, // UCL 14
		{ 	56	,	58	 ,	105  	,	106	}, // UCL 15
		{ 	59	,	61	 ,	107  	,	109	}, // UCL 16
		{ 	62	,	63	 ,	110  	,	112	}, // UCL 17
		{ 	64	,	69	 ,	113  	,	116	}, // UCL 18
		{	70	,	71	 ,	117  	,	118	}, // UCL 19
		{ 	119	,	134	 ,	119  	,	134	}  // UCL 20
	};

	// Return index in list (UCL type list Table list)
	// NOTE, the table above is index 0 (base 0) and UCL values are
	// base 1; 0 means no mapping was found.
	public static int toUCL(int ucl)
	{
		int retval = 0;
		// The argument is a class index. For example, 30 misses rows 0..6, lands in 29..36 of row
		// 7 and returns 8, while NOT_DEFINED (135) or UNKNOWN (-1) match nothing and return 0.
		for(int x=0;x<UCLMAPENTRIES;x++)
		{
			if( ((ucl >= UCLMAP[x][0])&&(ucl <= UCLMAP[x][1])) ||
				((ucl >= UCLMAP[x][2])&&(ucl <= UCLMAP[x][3])) 
			  )
			{
				retval = x+1;
				break;
			}
		}
		return retval;
	}

// Related to make class data work
	public boolean isValid = false;
	/**
	 * Instance state, unlike everything else in the class; a new ClassTable starts invalid with
	 * this message.
	 */
	public String errorMessage = "Not Initialized";


	/**
	 * Truncates toward zero to two decimals rather than rounding: 12.347 becomes 1234 hundredths
	 * and returns 12.34.
	 */
	public static float makeSSS(float aFig) // ss.ss
	{
		int hundredths = (int)(aFig*100F);
		return hundredths/100F;
	}


	/**
	 * Converts seconds into a figure of minutes times 100, plus seconds, plus fifths as tenths.
	 * For 83.47: mm 1, ss 23, hh 47, fifths (47+5)/20 = 2, giving 123.2. Hundredths of 15..34 give
	 * one fifth, and 95..99 give five.
	 */
	public static float makeMSS(float aFig) // mm.ss
	{
		int seconds = (int)aFig;
		int hundredths = (int)(aFig*100);
		int mm = seconds/60;
		int ss = seconds % 60;
		int hh = hundredths % 100;
		int fifths = (hh + 5)/20;
		return (mm*100)+ss+(fifths/10F);
	}

	/**
	 * Exact, case-sensitive match against the long labels, where the first match wins. A miss
	 * returns NOT_DEFINED, as does the string "UNKNOWN" itself since it sits at that index. A null
	 * argument throws NullPointerException.
	 */
	public static int getClassIndex(String classStr)
	{
		for(int x=0; x<ClassLevel.length; x++)
		{
			if(classStr.compareTo(ClassLevel[x]) == 0)
				return x;
		}
		return NOT_DEFINED;
	}

	/**
	 * Out-of-range indexes, UNKNOWN included, get the same text as ClassLevel[NOT_DEFINED].
	 */
	public static String getClassName(int which)
	{
		if((which >= 0) && (which <ClassLevel.length))
			return ClassLevel[which];
		else
			return "UNKNOWN";
			
	}

	/**
	 * Out-of-range indexes get the same text as the last ShortClassLevel entry.
	 */
	public static String getClassLabel(int which)
	{
		if((which >= 0) && (which <ShortClassLevel.length))
			return ShortClassLevel[which];
		else
			return "???";
			
	}

	/**
	 * Formats thousands with a comma to match ClassLevel: 62500 gives "62,500", and 25000 gives
	 * "25,0" plus "00", which is "25,000". Other remainders are not zero-padded, so 12050 yields
	 * "12,50", and values under 1000 get a leading "0,".
	 */
	public static String longToCommaString(long l)
	{
		long left = l/1000L;
		long right = l%1000L;
		String retStr = left + "," + right;
		if(right == 0L)
			retStr += "00";
		return retStr;

	}

	/**
	 * Race-type codes are compared case-sensitively, except that the allowance branch upper-cases
	 * raceType before its lookup. Maiden and claiming codes try the exact price label first and
	 * then fall back to scanning their price block.
	 */
	public static int classLevelIndex(String raceType, long topClaimingPrice, int grade)
	{
		String classStr = "";
		// Maiden test
		boolean isMaiden = ((raceType.compareTo("MCL") == 0) ||
			(raceType.compareTo("MOC") == 0));

		if(isMaiden)
		{
			// Try the exact claiming price first
			classStr = "MC"+longToCommaString(topClaimingPrice);
			int tryClass = getClassIndex(classStr);
			if(tryClass != NOT_DEFINED)
			{
				return tryClass;
			}
			else // Try its value...
			{
				// Prices descend, so the first entry the price exceeds is the highest tier below
				// it: 11750 stops at MC11,500, and anything above 125000 returns index 72. The
				// bound stops at 133, so an inexact price of 1500 or less finds nothing and
				// returns NOT_DEFINED.
				for(int x=MDN_CLAIMING; x<NOT_DEFINED-1; x++)
				{
					if(topClaimingPrice > ClassValue[x])
						return x;		
				}
			}
			return NOT_DEFINED;
		}
		// claiming
		boolean isClaiming = ((raceType.compareTo("CLH") == 0)||
			(raceType.compareTo("CLM") == 0)||
			(raceType.compareTo("CST") == 0)||
			(raceType.compareTo("OCH") == 0)||
			(raceType.compareTo("OCL") == 0));
		if(isClaiming)
		{
			// Try the exact claiming price first
			classStr = "C"+longToCommaString(topClaimingPrice);
			int tryClass = getClassIndex(classStr);
			if(tryClass != NOT_DEFINED)
			{
				return tryClass;
			}
			else // Try its value...
			{
				// Same scan over the ordinary claiming block, ending at 70, so C1,000 is reached
				// only by an exact match.
				for(int x=CLAIMING; x<MDN_CLAIMING-1; x++)
				{
					if(topClaimingPrice > ClassValue[x])
						return x;		
				}
			}
			return NOT_DEFINED;
		}
		// Stakes
		if((raceType.compareTo("STK") == 0)||
			(raceType.compareTo("SST") == 0))
		{
			// Any positive grade selects graded stakes; zero or negative gives non-graded.
			classStr = (grade > 0) ? "STAKES GR" : "STAKES NG";
		}
		else // Allowance/Handicap
		{
			// Other codes must equal a long label after upper-casing, such as MSW, NW1 or CLF;
			// anything else yields NOT_DEFINED.
			classStr = raceType.toUpperCase();
		}
		return getClassIndex(classStr);
	}

	//////////////////////////////////////////////////////////////////
	/////////////// CLASS GROUPING FUNCTIONS  ////////////////////////
	//////////////////////////////////////////////////////////////////
	public static final int CG_ANY = 0;
	public static final int CG_CLAIMING = 1;
	public static final int CG_NON_CLAIMING = 2;
	public static final int CG_MAIDEN = 3;
	public static final int CG_NON_MAIDEN = 4;

	public static final int CG_MDN_CLAIMING = 5;
	public static final int CG_LOW_CLAIMING = 6;
	public static final int CG_MID_CLAIMING = 7;
	public static final int CG_HIGH_CLAIMING = 8;
	public static final int CG_MSW = 9;
	public static final int CG_STARTER = 10;
	public static final int CG_ALLOWANCE = 11;
	public static final int CG_STAKES = 12;

	/**
	 * Display names indexed by the CG_ constants, so their order must follow those values 0..12.
	 */
	public static final String[] classGroup = 
	{
		"ANY", "Claiming", "Non Claiming", "Maiden", "Non Maiden",
		"Maiden Claiming" , "Low Claiming", "Mid Claiming","High Claiming", "Mdn Special Wt", "Starter Alw", "Allowance",
		"Stakes"
	};

	/**
	 * Tests run from maiden claiming down to stakes, and the first match decides. The order
	 * matters because isAllowance also covers MSW (6), SHP (7) and STR (8), which are caught
	 * earlier, leaving allowance for 2..5. NOT_DEFINED falls through to CG_ANY, while a negative
	 * index such as UNKNOWN passes isStakes and gets CG_STAKES. Groups 1..4 are never returned
	 * here.
	 */
	public static int classToGroupIndex(int ci)
	{
		if(isMdnClaiming(ci))
			return CG_MDN_CLAIMING;

		if(isLowClaiming(ci))
			return CG_LOW_CLAIMING;

		if(isMidClaiming(ci))
			return CG_MID_CLAIMING;

		if(isHighClaiming(ci))
			return CG_HIGH_CLAIMING;

		if(isMSW(ci))
			return CG_MSW;

		if(isStarter(ci))
			return CG_STARTER;

		if(isAllowance(ci))
			return CG_ALLOWANCE;

		if(isStakes(ci))
			return CG_STAKES;

		return CG_ANY;
	}
	
	/**
	 * True for indexes below 6 (stakes, classified and the NW classes) and for any negative value;
	 * MSW and higher are excluded.
	 */
	public static boolean isNonClaiming(int x)
	{
		return (x < MSW);
	}

	public static boolean isMSW(int x)
	{
		return (x == MSW);
	}

	/**
	 * Among valid indexes only 0 and 1; negative values also pass.
	 */
	public static boolean isStakes(int x)
	{
		return (x < CLASSIFIED);
	}

	public static boolean isAllowance(int x)
	{
		return ((x >= CLASSIFIED)&&(x < CLAIMING));
	}

	public static boolean isStarter(int x)
	{
		return ((x == SHP)||(x == STARTER));
	}
	
	/**
	 * Covers 9..71 only; maiden claiming indexes are tested by isMdnClaiming.
	 */
	public static boolean isClaiming(int x)
	{
		return ((x >= CLAIMING)&&(x < MDN_CLAIMING));
	}

	/**
	 * High is 9..22 (125000 down to 30000), mid is 23..42 (28000 to 10000), and low is 43..71
	 * (9000 to 1000).
	 */
	public static boolean isHighClaiming(int x)
	{
		return ((x >= CLAIMING)&&(x < MID_CLAIMING));
	}

	public static boolean isMidClaiming(int x)
	{
		return ((x >= MID_CLAIMING)&&(x < LOW_CLAIMING));
	}

	public static boolean isLowClaiming(int x)
	{
		return ((x >= LOW_CLAIMING)&&(x < MDN_CLAIMING));
	}

	/**
	 * Covers 72..134; NOT_DEFINED itself is excluded.
	 */
	public static boolean isMdnClaiming(int x)
	{
		return ((x >= MDN_CLAIMING)&&(x < NOT_DEFINED));
	}

	/**
	 * Maps a race-type code to label text by its leading letters, then resolves that text with
	 * VerifyClass. Claiming prices are appended without commas: CLM with 25000 gives "C25000",
	 * which VerifyClass matches to C25,000 once the table's commas are stripped. CLH, CST and OCH
	 * count as non-graded stakes here, whereas classLevelIndex treats them as claiming. Codes with
	 * none of these prefixes pass through upper-cased, so "NW2" resolves to its own index.
	 */
	public static int ConvertClass(String classText,
		long lClaiming, long purseValue, int grade, String trackCode)
	{
		String text = classText.toUpperCase();
		if((text.startsWith("CLM"))||(text.startsWith("OCL")))  // CLM, OCL
		{
			text = "C"+lClaiming;
		}
		else if((text.startsWith("MCL"))||(text.startsWith("MOC")))  //MCL, MOC
		{
			text = "MC"+lClaiming;
		}
		else if(text.startsWith("ALW"))  // Allowance ---> CLF
		{
			text = ClassLevel[CLASSIFIED]; // CLF
		}
		else if((text.startsWith("NW4"))|| // CLF
				(text.startsWith("SPW"))||
				(text.startsWith("TR"))) 
		{
			text = ClassLevel[CLASSIFIED];
		}
		else if((text.startsWith("CLH"))||  // Treated as non graded stakes
				(text.startsWith("CST"))|| 
				(text.startsWith("MAT"))||
				(text.startsWith("OCH"))) 
		{
			text = ClassLevel[STAKESNG];
		}
		else if((text.startsWith("HCP"))||  // Stakes cases
				(text.startsWith("HST"))|| 
				(text.startsWith("SST"))||
				(text.startsWith("STK"))) 
		{
			text = (grade > 0) ? ClassLevel[STAKESGR] : 
				                 ClassLevel[STAKESNG];
		}
		int rv = VerifyClass(text);
		return rv;
	}

	/**
	 * Builds a copy without any occurrence of C; an empty string returns empty, and a null S
	 * throws NullPointerException.
	 */
	public static String removechr(String S, char C)
	{
		String newS = "";
		int x = S.length();
		for(int i=0; i<x; i++)
		{
			char C2 = S.charAt(i);
			if (C2 == C) continue;
			newS += C2;
		}
		return newS;
	}

	/**
	 * Keeps only ASCII digits and parses them, so "C62.5" gives 625 and "MC25,000" gives 25000.
	 * Signs are dropped, so the result is never negative. No digits, or more than fit in a long,
	 * makes parseLong throw, and the method returns 0.
	 */
	public static long parseLongString(String S)
	{
		String lS = "";
		long L = 0L;
		int x = S.length();
		for(int i=0; i<x; i++)
		{
			char C = S.charAt(i);
			if ((C < '0')||(C > '9')) continue;
			lS += C;
		}
		try
		{
			L = Long.parseLong(lS);
		}
		catch (Exception ee) { L = 0L; }
		return L;
	}

	/**
	 * Resolves text in two passes. The first is an exact match that ignores case, surrounding
	 * blanks, periods and the table's commas. The second picks the nearest value among classes
	 * sharing the text's first letter. Null input returns UNKNOWN.
	 */
	public static int VerifyClass(String S)
	{
		int iLevel = -1;
		if(S == null)
			return UNKNOWN;
		String szText = S.trim();
		szText = szText.toUpperCase();
		// Periods are dropped before the exact pass, but commas in the input stay until after it,
		// so "C25,000" fails the exact pass and is found by the value search at distance 0.
		szText = removechr(szText, '.');
		for (int i=0; i < NUM_CLASSES; i++)
		{
			String clText = removechr(ClassLevel[i], ',');
			clText = clText.toUpperCase();
			if (szText.compareTo(clText) == 0)
				return i;
		}
		szText = removechr(szText, ',');
		// Text that is empty after trimming and removing periods and commas returns UNKNOWN, which
		// also keeps charAt(0) below from failing.
		if (szText.length() == 0)
			return UNKNOWN;
		long lValue = parseLongString(szText);
		// Only candidates closer than 100000 qualify, and the strict comparison keeps the first of
		// equal distances; with no candidate the result stays -1, the value of UNKNOWN. "C26000"
		// picks CLF (26000 away), then C28,000 (2000), C27,500 (1500) and finally C25,000 (1000).
		long lDiff = 100000L;
		// No exact match: pick the closest value among classes with the same leading letter
		for (int i=0;i<NUM_CLASSES;i++)
		{
		// Text without digits parses to 0 and so settles on the first zero-valued class with that
		// letter: CLF for C, MSW for M, STAKES GR for S.
		if (szText.charAt(0) == ClassLevel[i].charAt(0) )
		{
			long absL = (long)ClassValue[i] - lValue;
			if (absL < 0) absL *= -1L;
			if (absL < lDiff)
			{
				lDiff = (long)ClassValue[i] - lValue;
				if (lDiff < 0) lDiff *= -1L;
				iLevel = i;
			}
		}
		}
		return iLevel;
	}

}
