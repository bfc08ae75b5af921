/*
 * Sorts City objects by comparing their getAllFristPY strings with String.compareTo, which is
 * case-sensitive; a null string throws.
 */
package com.quametor.shj.view;

import com.obrera.xiaorizi.view.City;

import java.util.Comparator;

public class PinyinComparator implements Comparator<City>{
	
	
	public int compare(City o1, City o2) {
		String str1 = o1.getAllFristPY();
		String str2 = o2.getAllFristPY();
		return str1.compareTo(str2);
		
	}

}
