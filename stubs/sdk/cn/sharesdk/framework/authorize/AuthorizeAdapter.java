// Stand-in for ShareSDK (cn.sharesdk.framework.authorize); the stand-in shows no authorization page.
package cn.sharesdk.framework.authorize;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {
	private TitleLayout titleLayout;

	public void onCreate() {
	}

	/**
	 * Always null in this stub, unlike ShareSDK, where it returns the authorization page's title
	 * bar.
	 */
	public TitleLayout getTitleLayout() {
		return titleLayout;
	}
}
