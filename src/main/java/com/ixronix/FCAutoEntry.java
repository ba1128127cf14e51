package com.ixronix;

import java.io.Serializable;

/**
 * Serializable, so renaming or retyping these fields changes the serialized form.
 */
public class FCAutoEntry  implements Serializable {
	public int postPosition;
	public int selectedPaceLine;
	public boolean isScratched;
	public boolean consider;
	public boolean isContender;
	// these last two default to false and are not necessarily
	// marked at first


} // class FCAutoEntry
