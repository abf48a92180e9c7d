// Stand-in for the Audience Network SDK (an ad service).
package com.facebook.ads.internal.api;

public interface AdComponentViewApiProvider {
    AdComponentViewApi getAdComponentViewApi();
}
