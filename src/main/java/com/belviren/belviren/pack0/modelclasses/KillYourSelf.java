/*
 * Declares an empty public class with no fields or methods.
 */
package com.belviren.belviren.pack0.modelclasses;

public class KillYourSelf {

}
