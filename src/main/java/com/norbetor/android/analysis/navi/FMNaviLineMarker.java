/*
 * Extends the line marker with Across, a plain pair of int start and end values that defaults to
 * zero and prints as Across{start=.., end=..}.
 */
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.marker.FMLineMarker;

/**
 * 导航线标注
 *
 */
public class FMNaviLineMarker extends FMLineMarker {
	
	/**
	 * 跨层的起始和结束
	 *
	 */
	public static class Across {
		public int start = 0;
		public int end = 0;
		
		public Across() {
			start = 0;
			end = 0;
		}
		
		public Across(int start, int end) {
			this.start = start;
			this.end = end;
		}
		
		@Override
		public String toString() {
			return "Across{" +
				   "start=" + start + 
				   ", end=" + end + 
				   "}";
		}
	}
}
