/*
 * Reads and writes fixed-width fields in a byte buffer in little-endian order. The field types are
 * zero-padded strings, 16-bit signed integers, 32-bit IEEE floats, and 32-bit signed integers
 * widened to long. Each get method is the inverse of its set method for values that fit the field.
 * Callers supply the offset and, for strings, the field width, and the array access itself throws
 * ArrayIndexOutOfBoundsException when a field runs past the end. test writes sample values and
 * prints each one to standard error beside the value it should have.
 */
package com.ixronix;

//------------------------------------------------------------------------------------------
public class HDW
//------------------------------------------------------------------------------------------
{
  //-------------------------------------------------------------------------------------------
  public static String getString(byte[] buf, int offset, int length)
  //-------------------------------------------------------------------------------------------
  {
    // Bytes are decoded with the platform default charset, the same one setString's getBytes uses,
    // so the pair round-trips single-byte text.
    String text = new String(buf, offset, length); // pull len chars from buffer
    // indexOf(0) finds the first character with code zero, which is the padding setString leaves
    // after a string shorter than its field.
    int zTerm = text.indexOf(0);
    if (zTerm >= 0) text = text.substring(0, zTerm); // if it's 0x00 terminated, trim at that point
    // Trimming also drops spaces, so a field holding only spaces or zeros yields an empty string.
    return text.trim(); // strip off leading and trailing whitespace
  } // getString
  //-------------------------------------------------------------------------------------------
  public static void setString(byte[] buf, int offset, int length, String str)
  //-------------------------------------------------------------------------------------------
  {
    // bytes in bufer after offset set to 0
    // at most length bytes copied from string to buffer (starting at offset)
    byte[] newBytes = str.getBytes(); // make a byte array from the string
    // This counts encoded bytes, not characters.
    int inSize    = newBytes.length;
    // "Test String" is 11 bytes, so a 10-byte field receives only 10 of them and getString later
    // returns "Test Strin". When a string fills its field exactly, no zero byte ends it, and
    // reading relies on the width alone.
    int howMany = Math.min(inSize, length);    // how many bytes to copy to buffer?

    // first store 0x00s in the bytes of interest
    for (int x=0; x<length; x++) buf[offset+x] = 0;

    // now put up to howMany chars into the byte buffer at position offset
    for (int x = 0; x < howMany; x++) buf[offset+x] = newBytes[x];
  } // setString

  //-------------------------------------------------------------------------------------------
  public static int getInt(byte[] buf, int offset)
  //-------------------------------------------------------------------------------------------
  {
    int value;
    // The high byte sits at offset+1 and the low byte at offset.
    value = (buf[offset+1]&0xff) << 8;
    value = value | (buf[offset]&0xff);
    // Bit 15 is the sign bit: bytes FD FF give 0xFFFD, which widens to 0xFFFFFFFD, that is -3.
    if ((value&0x8000) > 0) value = value |0xffff0000; // sign extend a negative value
    return value;
  } // getInt
  //-------------------------------------------------------------------------------------------
  public static void setInt(byte[] buf, int offset, int value)
  //-------------------------------------------------------------------------------------------
  {
    // Only the low 16 bits are stored. -3 is written as FD FF, while 70000 is written as 0x1170
    // and reads back as 4464.
    byte hiByte = (byte) ((value&0xff00) >> 8);
    byte loByte = (byte) (value&0x00ff);
    buf[offset] = loByte;
    buf[offset+1] = hiByte;
  } // setInt

  //-------------------------------------------------------------------------------------------
  public static float getSingle(byte[] buf, int offset)
  //-------------------------------------------------------------------------------------------
  {
    int value1, value2, value3, value4;
    // Assembles four bytes, lowest first, into the raw IEEE 754 bit pattern of the float.
    value1 = (buf[offset+3]&0xff) << 24;
    value2 = (buf[offset+2]&0xff) << 16;
    value3 = (buf[offset+1]&0xff) << 8;
    value4 = (buf[offset]&0xff);
    int value = value1 | value2 | value3 | value4;
    float fv = Float.intBitsToFloat(value);
    return fv;
  } // getSingle

  //-------------------------------------------------------------------------------------------
  public static void setSingle(byte[] buf, int offset, float number)
  //-------------------------------------------------------------------------------------------
  {
    // Stores the float's raw bit pattern lowest byte first, which is the order getSingle reads.
    int value = Float.floatToIntBits(number);
    byte val0 = (byte) (value&0x000000ff);
    byte val1 = (byte) ((value>>8)&0x000000ff);
    byte val2 = (byte) ((value>>16)&0x000000ff);
    byte val3 = (byte) ((value>>24)&0x000000ff);
    buf[offset  ]=val0;
    buf[offset+1]=val1;
    buf[offset+2]=val2;
    buf[offset+3]=val3;
   } // setSingle

  //-------------------------------------------------------------------------------------------
  public static long getLong(byte[] buf, int offset)
  //-------------------------------------------------------------------------------------------
  {
    long value1, value2, value3, value4;
    // Each shift yields an int that is then widened to long. If byte 3 is 0x80 or above, the shift
    // gives a negative int, and widening it already fills the upper 32 bits.
    value1 = (buf[offset+3]&0xff) << 24;
    value2 = (buf[offset+2]&0xff) << 16;
    value3 = (buf[offset+1]&0xff) << 8;
    value4 = (buf[offset]&0xff);
    long value = value1 | value2 | value3 | value4;
    // Bit 31 marks a negative 32-bit value. For example, bytes C0 1D FE FF give -123456 with the
    // upper 32 bits set.
    if ((value&0x80000000L) > 0) value = value |0xffffffff00000000L; // sign extend a negative value
    return value;
  } // getLong
  //-------------------------------------------------------------------------------------------
  public static void setLong(byte[] buf, int offset, long value)
  //-------------------------------------------------------------------------------------------
  {
    // Only the low 32 bits are written; any higher bits of the long are dropped.
    byte val0 = (byte) (0x000000ffL&value);
    byte val1 = (byte) ((0x0000ff00L&value)>>8);
    byte val2 = (byte) ((0x00ff0000L&value)>>16);
    byte val3 = (byte) ((0xff000000L&value)>>24);
    buf[offset  ]=val0;
    buf[offset+1]=val1;
    buf[offset+2]=val2;
    buf[offset+3]=val3;
 } // setLong

  //-------------------------------------------------------------------------------------------
  public static void test()
  //-------------------------------------------------------------------------------------------
  {
    byte b[] = new byte[100];
    // Bytes 0 to 9 are written and then bytes 3 to 22, before the int, long and float groups
    // overwrite parts of the buffer. Each group prints only after all of its own writes, and the
    // offsets keep fields within a group from overlapping.
    setString(b, 0, 10, "Test String");
    System.err.println("S/B truncated: "+getString(b, 0, 10));
    setString(b, 3, 20, "Another test string");
    System.err.println("S/B fine: "+getString(b, 3, 20));

    setInt(b,8,100);
    setInt(b,6,200);
    setInt(b,4,300);
    setInt(b,2,1024);
    setInt(b,0,-3);
    int minusThree = -3;
    System.err.println(" -3 in hex is "+Integer.toHexString(minusThree));
    System.err.println("S/B   -3: "+getInt(b,0));
    System.err.println("S/B 1024: "+getInt(b,2));
    System.err.println("S/B  300: "+getInt(b,4));
    System.err.println("S/B  200: "+getInt(b,6));
    System.err.println("S/B  100: "+getInt(b,8));

    setLong(b,30,123456);
    setLong(b,20,9999999);
    setLong(b,10,-123456);
    System.err.println("S/B  123456: "+getLong(b, 30));
    System.err.println("S/B 9999999: "+getLong(b, 20));
    System.err.println("S/B -123456: "+getLong(b, 10));

    setSingle(b,55,123.45f);
    setSingle(b,25,0.00045f);
    setSingle(b,15,-3.14159f);
    System.err.println("S/B    123.45: "+getSingle(b, 55));
    System.err.println("S/B   0.00045: "+getSingle(b, 25));
    System.err.println("S/B  -3.14159: "+getSingle(b, 15));
  } // test
} // HDW
