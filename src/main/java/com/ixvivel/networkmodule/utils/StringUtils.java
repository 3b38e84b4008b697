/*
 * True only for a non-null string of at least one character; whitespace counts.
 */
package com.ixvivel.networkmodule.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
