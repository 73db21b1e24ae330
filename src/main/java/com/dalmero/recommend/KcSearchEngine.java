/*
 * Filters a contact list by a typed keyword and ranks the matches. searchItems gives each matching
 * item one tier in mIndex (0 best, 5 phone-only) and, for some tiers, the match position in
 * mMatchIndex. It then bubble-sorts first by tier and then within tiers 1, 2 and 5. It writes
 * these fields onto the passed-in items, so shared items keep the values from the last search.
 */
package com.dalmero.recommend;

import com.quadalor.base.KcContactItem;

import java.util.ArrayList;

public class KcSearchEngine {
	public static ArrayList<KcContactItem> searchItems(ArrayList<KcContactItem> contactTotals,
			String keyword) {
		// Every space is removed first; a null keyword would throw here.
		keyword = keyword.replace(" ", "");
		ArrayList<KcContactItem> contactResults = new ArrayList<KcContactItem>();
		// Each item gets at most one tier, from the first branch that matches. The branches are
		// checked in the order 0, 0, 3, 4, 1, 2, 5, so a tier-3 or tier-4 match hides a possible
		// tier-1 or tier-2 one. An empty keyword makes the name check true, putting every item in
		// tier 0.
		for (KcContactItem contactItem : contactTotals) {
			//匹配联系人拼音数字，搜索联系人的拼音首字母
			if(contactItem.mContactFirstUpperToNumber.equals(keyword)&&!contactResults
					.contains(contactItem)){
				contactItem.mIndex = 0;
				contactResults.add(contactItem);
			}else if (contactItem.mContactName.contains(keyword)
					&& !contactResults.contains(contactItem)) {
				contactItem.mIndex = 0;
				contactResults.add(contactItem);
			} else if (contactItem.mContactFirstUpperToNumber.contains(keyword)
					&& !contactResults.contains(contactItem)) {
				
				contactItem.mIndex = 3;
				contactItem.mMatchIndex = contactItem.mContactFirstUpperToNumber.indexOf(keyword);
				contactResults.add(contactItem);
				
			}else if (contactItem.mContactPYToNumber.contains(keyword)
					&& !contactResults.contains(contactItem)) {
				//匹配大写字母开头			
				char[] tempchar = contactItem.mContactFirstUpperToNumber.toCharArray();
				for (char c : tempchar) {
					if (c==keyword.toCharArray()[0]
					&& !contactResults.contains(contactItem)) {
						contactItem.mIndex = 4;
						contactItem.mMatchIndex = contactItem.mContactPYToNumber.indexOf(keyword);
						contactResults.add(contactItem);
					}
					
				}
				
			} else if (contactItem.mContactFirstUpper.toLowerCase().contains(
					keyword.toLowerCase())
					&& !contactResults.contains(contactItem)) {
				contactItem.mIndex = 1;
				//记录匹配的位置
				contactItem.mMatchIndex = contactItem.mContactFirstUpper.toLowerCase().indexOf(keyword.toLowerCase());
				contactResults.add(contactItem);
			} else if (contactItem.mContactPY.toLowerCase().contains(
					keyword.toLowerCase())
					&& !contactResults.contains(contactItem)) {
				contactItem.mIndex = 2;
				//记录匹配的位置
				contactItem.mMatchIndex = contactItem.mContactPY.toLowerCase().indexOf(keyword.toLowerCase());
				contactResults.add(contactItem);
			}else if (contactItem.mContactPhoneNumber.contains(keyword)
					&& !contactResults.contains(contactItem)) {
				contactItem.mIndex = 5;
				contactResults.add(contactItem);
			}

		}

		/** 通过mIndex排序 */
		for (int i = 0; i < contactResults.size(); i++) {
			for (int j = 0; j < contactResults.size() - i - 1; j++) {
				if (contactResults.get(j).mIndex > contactResults.get(j + 1).mIndex) {
					// 需要交换位置
					KcContactItem temp = contactResults.get(j + 1);
					// j+1=j
					contactResults.set(j + 1, contactResults.get(j));
					contactResults.set(j, temp);
				}
			}
		}
		/** 通过输入字符匹配到的位置排序排序 */
		for (int i = 0; i < contactResults.size(); i++) {
			// Tiers are contiguous after the first pass, and this pass swaps only pairs within the
			// same tier, so tier order is kept. Tiers 1 and 2 go by earliest match position, tier
			// 5 by first letter ignoring case, and tiers 0, 3 and 4 keep their input order.
			for (int j = 0; j < contactResults.size() - i - 1; j++) {
				//china 、achina等
				if (contactResults.get(j).mIndex == 1
						&& contactResults.get(j + 1).mIndex == 1) {
					if (contactResults.get(j).mMatchIndex > contactResults.get(j + 1).mMatchIndex) {
						// 需要交换位置
						KcContactItem temp = contactResults.get(j + 1);
						// j+1=j
						contactResults.set(j + 1, contactResults.get(j));
						contactResults.set(j, temp);
					}
				}
				//ceshi、ceshi1等
				if (contactResults.get(j).mIndex == 2
						&& contactResults.get(j + 1).mIndex == 2) {
					if (contactResults.get(j).mMatchIndex > contactResults.get(j + 1).mMatchIndex) {
						// 需要交换位置
						KcContactItem temp = contactResults.get(j + 1);
						// j+1=j
						contactResults.set(j + 1, contactResults.get(j));
						contactResults.set(j, temp);
					}
				}
				// Phone number matches are ordered by first letter
				if (contactResults.get(j).mIndex == 5
						&& contactResults.get(j + 1).mIndex == 5
						&& contactResults.get(j).mContactFirstLetter.compareToIgnoreCase(contactResults.get(j+1).mContactFirstLetter) > 0) {
					KcContactItem tmpContactItem = contactResults.get(j + 1);
					contactResults.set(j + 1, contactResults.get(j));
					contactResults.set(j, tmpContactItem);
				}
			}
		}
		// A new list is returned, but it holds the same item objects that were passed in.
		return contactResults;
	}
}
