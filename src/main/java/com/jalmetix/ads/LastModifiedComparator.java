/*
 * Orders files by last-modified time, oldest first.
 */
package com.jalmetix.ads;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator {
	final AdUtils utils;

	LastModifiedComparator(AdUtils fileOperator) {
		super();
		this.utils = fileOperator;
	}

	public int compareLastModified(File file1, File file2) {
		// Compares explicitly instead of subtracting, so two long timestamps cannot overflow an
		// int result; for example, 1000 against 2000 gives -1.
		return (file1.lastModified() > file2.lastModified()) ? 1
				: ((file1.lastModified() == file2.lastModified()) ? 0 : -1);
	}

	@Override
	public int compare(Object obj, Object obj2) {
		// Any element that is not a File throws ClassCastException.
		return compareLastModified((File) obj, (File) obj2);
	}
}
