package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu map SDK: search result callbacks. Only onGetAddrResult is ever called
 * by the stand-in MKSearch.
 */
public interface MKSearchListener {

	void onGetPoiResult(MKPoiResult res, int type, int error);

	void onGetPoiDetailSearchResult(int type, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

	void onGetTransitRouteResult(MKTransitRouteResult res, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);

	void onGetAddrResult(MKAddrInfo res, int error);

	void onGetBusDetailResult(MKBusLineResult res, int error);

	void onGetSuggestionResult(MKSuggestionResult res, int error);

	void onGetShareUrlResult(MKShareUrlResult res, int type, int error);
}
