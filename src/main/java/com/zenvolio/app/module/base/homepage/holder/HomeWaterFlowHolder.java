/*
 * Fills the waterfall section's TabLayout with one scrollable tab per content item, using an
 * uppercase title view for each item that has a title. Each tab's tag is its index into the
 * content list. updateTabName does nothing once tabs exist, so tabs are built only on the first
 * call for a holder. The layout stays hidden while it is rebuilt and is shown only if at least one
 * tab was added.
 */
package com.zenvolio.app.module.base.homepage.holder;

import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvolio.app.R;
import com.zenvolio.app.module.base.homepage.bean.HomeItemContent;
import com.zenvolio.app.module.base.homepage.bean.HomeTypeContent;
import com.zenvolio.app.module.base.homepage.util.IndicatorLineUtil;

public class HomeWaterFlowHolder extends OutDoorBaseHolder {
    public View rootView;
    public TabLayout tabLayout;

    public HomeWaterFlowHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.item_rootView);
        tabLayout = (TabLayout) itemView.findViewById(R.id.tab);
    }

    /**
     * Later calls with different data keep the first set of tabs, because any existing tab
     * triggers the early return.
     */
    public void updateTabName(HomeTypeContent data) {
        if (tabLayout.getTabCount() > 0) {
            return;
        }
        tabLayout.setVisibility(View.GONE);
        tabLayout.removeAllTabs();
        IndicatorLineUtil.setIndicator(tabLayout, 5, 5);
        // With null or empty content the TabLayout stays hidden, and the next call rebuilds it
        // since no tabs were added.
        if (data.getContent() == null || data.getContent().size() <= 0) {
            return;
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        for (int i = 0; i < data.getContent().size(); i++) {
            HomeItemContent content = data.getContent().get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            // Items with an empty title still get a tab, but without the custom text view.
            if (!TextUtils.isEmpty(content.getTitle())) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    customView = tab.setCustomView(R.layout.home_tab_layout_text).getCustomView();
                }
                TextView titleLabel = (TextView) customView.findViewById(R.id.title);
                if (!TextUtils.isEmpty(content.getTitle())) {
                    titleLabel.setText(content.getTitle().toUpperCase());
                }
                titleLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.gray_light));
            }

            // The integer tag lets selection handlers map a tab back to its content position.
            tab.setTag(i);
            // Passing false adds the tab without selecting it, so building the tabs does not
            // select one.
            tabLayout.addTab(tab, false);
        }
        tabLayout.setVisibility(View.VISIBLE);

    }


}
