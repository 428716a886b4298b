// Stand-in for Facebook Audience Network's SDK: the banner size that the app asks for.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
