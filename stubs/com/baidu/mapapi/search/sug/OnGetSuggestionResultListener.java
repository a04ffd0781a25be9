/*
 * Stand-in for Baidu's search SDK (not served here): takes suggestion answers, on the main thread.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
