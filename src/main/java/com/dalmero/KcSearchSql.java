package com.dalmero;

/**
 * The letters on the dial pad keys 2 to 9, indexed by digit - '2'.
 */
public class KcSearchSql {

	public static String[] array = { "abcABC", "defDEF", "ghiGHI", "jklJKL", "mnoMNO", "pqrsPQRS", "tuvTUV", "wxyzWXYZ" };
}
