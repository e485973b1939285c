/*
 * Stand-in for the Appnext ad service's banner request (an ad service, not rebuilt here). The app
 * sends it without options.
 */
package com.appnext.banners;

public class BannerAdRequest {
}
