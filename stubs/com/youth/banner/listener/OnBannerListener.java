// Stand-in for the youth banner's OnBannerListener: a tap on the page at the given index.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
