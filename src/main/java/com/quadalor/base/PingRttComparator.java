/*
 * Orders ping map entries ascending by their Double key, so an entry keyed 3.0 precedes 12.5;
 * equal keys compare as 0.
 */
package com.quadalor.base;

import java.util.Comparator;
import java.util.Map;

/**
	 * 按照平均访问时长的排序
	 *
	 */
	class PingRttComparator implements Comparator<Map.Entry<Double, String>>{
		PingRttComparator(ConfigRequestTask outer) {
			super();
		}

		@Override
		public int compare(Map.Entry<Double,String> lhs,
				Map.Entry<Double,String> rhs) {
			Double d = lhs.getKey()-rhs.getKey();
			return d>0?1:d==0?0:-1;
		}
	}
