// Stand-in for the ad library's "ad is on screen" report (com.lz.lzadutis); no ad is shown.
package com.lz.lzadutis.bean;

/**
 * Reported when an ad comes on screen; it carries nothing.
 */
public class AdShowBean {
}
