// Stand-in for the Baidu route search SDK (TransitRouteResult; the stand-in plans no transit).
package com.baidu.mapapi.search.route;

public class TransitRouteResult {
}
