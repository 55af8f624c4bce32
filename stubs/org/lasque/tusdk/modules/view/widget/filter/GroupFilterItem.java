// Stand-in for an entry of TuSDK's filter list.
package org.lasque.tusdk.modules.view.widget.filter;

import org.lasque.tusdk.core.seles.tusdk.FilterOption;

public class GroupFilterItem {
    public enum GroupFilterItemType {
        TypeFilter
    }

    public GroupFilterItemType type = GroupFilterItemType.TypeFilter;
    public FilterOption filterOption;

    public GroupFilterItem(FilterOption filterOption) {
        this.filterOption = filterOption;
    }
}
