/*
 * Holds one contact's name, number and selection flag; the invite adapter reads all three to draw
 * a row.
 */
package com.belviren.belviren.pack0.modelclasses;

public class HiArtUserContact {
	public String userName;
	public String contactNo;
	public boolean isSelected;
	
	public HiArtUserContact(final String userName, final String contactNo, final boolean isSelected){
		this.userName = userName;
		this.contactNo = contactNo;
		this.isSelected = isSelected;
	}
}
