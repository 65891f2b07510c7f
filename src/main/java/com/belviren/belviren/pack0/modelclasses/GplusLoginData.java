/*
 * Holds a login profile's id, name, gender and name parts.
 */
package com.belviren.belviren.pack0.modelclasses;

public class GplusLoginData{
	public String id;
	public String name;
	public String gender;
	public String family_name;
	public String given_name;
}
