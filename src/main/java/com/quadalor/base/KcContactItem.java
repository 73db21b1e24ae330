package com.quadalor.base;

/**
 * A contact of the phone as the search lists hold it: name, number, home location, the pinyin of
 * the name, its initials, and both spelled as T9 digits. mIndex and mMatchIndex are written by
 * KcSearchEngine (rank and match position); mIndex -10 marks the typed number itself.
 */
public class KcContactItem {
	public String mContactName = "";
	public String mContactPhoneNumber = "";
	public String mContactBelongTo = "";
	/** first letter of the pinyin, upper case ("#" when none) */
	public String mContactFirstLetter = "";
	/** initials of the pinyin syllables, upper case */
	public String mContactFirstUpper = "";
	/** full pinyin of the name */
	public String mContactPY = "";
	public String mContactFirstUpperToNumber = "";
	public String mContactPYToNumber = "";
	public int mIndex;
	public int mMatchIndex;
}
