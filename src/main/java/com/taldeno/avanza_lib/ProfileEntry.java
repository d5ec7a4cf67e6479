package com.taldeno.avanza_lib;

/**
 * Only code and index are visible to the package, so only they can change after construction.
 */
public class ProfileEntry {
	private String name;
	int code;
	int index;
	private int flags;
	private int offset;
	private int length;
    ProfileEntry(String name, int code, int index, int flags, int offset, int length) {
    	this.name = name;
    	this.code = code;
    	this.index = index;
    	this.flags = flags;
    	this.offset = offset;
    	this.length = length;
      }
    String getName() { return name; }
	public int getCode() { return code; }
    public int getIndex() { return index; }
	int getFlags() { return flags; }
	int getOffset() { return offset; }
	int getLength() { return length; }
}
