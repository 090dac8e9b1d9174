// Stand-in for AppsFlyer's AppsFlyerConversionListener: the type init takes; the code passes none.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
