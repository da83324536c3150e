package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu map SDK: a search result type the listeners name. No such search is
 * rebuilt, so none is ever delivered and it holds nothing.
 */
public class MKSuggestionResult {
}
