package com.quadalor.base;

import android.content.Context;

/**
 * Where a number belongs: international numbers, the city of a fixed line by its area code, the
 * network of a mobile number by its prefix. "" when the number says nothing.
 */
public class KcLocalNameFinder {
	private static final String[][] AREA_CODES = { { "010", "北京" }, { "020", "广州" }, { "021", "上海" },
			{ "022", "天津" }, { "023", "重庆" }, { "024", "沈阳" }, { "025", "南京" }, { "027", "武汉" },
			{ "028", "成都" }, { "029", "西安" }, { "0311", "石家庄" }, { "0371", "郑州" }, { "0431", "长春" },
			{ "0451", "哈尔滨" }, { "0531", "济南" }, { "0532", "青岛" }, { "0551", "合肥" }, { "0571", "杭州" },
			{ "0574", "宁波" }, { "0591", "福州" }, { "0592", "厦门" }, { "0731", "长沙" }, { "0755", "深圳" },
			{ "0769", "东莞" }, { "0791", "南昌" }, { "0851", "贵阳" }, { "0871", "昆明" }, { "0898", "海口" } };
	private static final String[][] MOBILE_PREFIXES = {
			{ "134|135|136|137|138|139|147|150|151|152|157|158|159|178|182|183|184|187|188|198", "中国移动" },
			{ "130|131|132|145|155|156|166|175|176|185|186", "中国联通" },
			{ "133|149|153|173|177|180|181|189|191|199", "中国电信" } };

	/** International call: 00 and a country code, then the number. */
	public static boolean isITT(String number) {
		return number != null && number.matches("00[1-9][0-9]{6,}");
	}

	/**
	 * @param trimmed false when the number may still carry +86, 86 or an IP-call prefix (17951 ...)
	 */
	public static String findLocalName(String number, boolean trimmed, Context context) {
		if (number == null)
			return "";
		String num = number.replace("-", "").replace(" ", "");
		if (!trimmed) {
			if (num.startsWith("+"))
				num = "00" + num.substring(1);
			num = num.replaceFirst("^(12593|17951|17909|17911)", "").replaceFirst("^0086", "");
			if (num.matches("86[0-9]{10,}"))
				num = num.substring(2);
		}
		if (isITT(num))
			return "国际长途";
		if (num.matches("1[0-9]{10}")) {
			for (String[] prefix : MOBILE_PREFIXES)
				if (num.substring(0, 3).matches(prefix[0]))
					return prefix[1];
		} else if (num.matches("0[0-9]{9,11}")) {
			for (String[] area : AREA_CODES)
				if (num.startsWith(area[0]))
					return area[1];
		}
		return "";
	}
}
