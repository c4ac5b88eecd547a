// Stand-in for ShareSDK's view pager widget (m.framework.ui.widget.viewpager).
package m.framework.ui.widget.viewpager;

public abstract class ViewPagerAdapter {
}
