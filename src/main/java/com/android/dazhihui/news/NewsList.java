package com.android.dazhihui.news;

import com.android.dazhihui.model.NewsPage;

/**
 * The news page kept from the last run (the cached first home-page news page), read the same way
 * as any NewsPage.
 */
public class NewsList extends NewsPage {
}
