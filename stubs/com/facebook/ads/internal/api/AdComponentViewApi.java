// Stand-in for the Audience Network SDK (an ad service): the served SDK declares AdComponentView as an
// interface, while the project's own com.facebook.ads.internal.api.AdComponentView is the view class
// these callbacks belong to. Only what that class calls.
package com.facebook.ads.internal.api;

public interface AdComponentViewApi extends AdComponentViewParentApi {
    void onAttachedToView(AdComponentView view, AdComponentViewParentApi parentApi);
}
